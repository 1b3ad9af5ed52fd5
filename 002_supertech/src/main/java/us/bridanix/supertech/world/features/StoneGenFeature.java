/*
 * Rewrites the full height of the chunk at the placement origin. Each block whose tags include one
 * of the listed tags is replaced with the block that the Geome from RockManager.getGeome chooses
 * for that position. Nearby Geomes are fetched once per chunk from a level value and the chunk
 * position, then reused for every block.
 */
package us.bridanix.supertech.world.features;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

import us.bridanix.supertech.RockManager;
import us.bridanix.supertech.world.Geome;

public class StoneGenFeature extends Feature<NoneFeatureConfiguration> {

    /**
     * Tag ids a block must carry to be replaced; lookup is a linear list search.
     */
    static final ArrayList<ResourceLocation> replace = new ArrayList<>();

    static {
        replace.add(new ResourceLocation("forge:stone"));
        replace.add(new ResourceLocation("forge:ores"));
        replace.add(new ResourceLocation("minecraft:base_stone_overworld"));
    }

    public StoneGenFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.m_159774_();
        ChunkAccess chunk = level.m_46865_(context.m_159777_());
        BlockPos.MutableBlockPos mutablePos = new BlockPos.MutableBlockPos();
        List<Geome> nearGeomes = RockManager.getNearGeomes(level.m_7328_(), chunk.m_7697_());
        for (int i = 0; i < 16; i++) {
            for (int j = 0; j < 16; j++) {
                // Covers every y from the level's lower bound up to, but excluding, its upper
                // bound.
                for (int y = level.m_141937_(); y < level.m_151558_(); y++) {
                    // Chunk coordinate times 16 gives the chunk's first block, e.g. chunk x 3 with
                    // i 5 gives block x 53.
                    mutablePos.m_122178_(i + (chunk.m_7697_().f_45578_ * 16), y, j + (chunk.m_7697_().f_45579_ * 16));
                    // Reads the block from the chunk, not the level, before replacing it through
                    // the feature.
                    if (chunk.m_8055_(mutablePos).m_60734_().getTags().stream().distinct().anyMatch(replace::contains)) {
                        this.m_5974_(level, mutablePos, RockManager.getGeome(mutablePos, nearGeomes).generateBlock(mutablePos));
                    }
                }
            }
        }
        // Reports success even when no block was replaced.
        return true;
    }
}
