/*
 * Replaces blocks across one chunk column: each cell whose tag stream contains an entry of replace
 * receives the block that the nearby Geome chosen for its absolute position generates. The loop
 * walks every height of the level and covers a 16 by 16 area starting at the context origin.
 */
package us.bridanix.supertech.world.features;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

import us.bridanix.supertech.RockManager;
import us.bridanix.supertech.world.Geome;

public class StoneGenFeature extends Feature<NoneFeatureConfiguration> {

    // Blocks carrying any of these tags are replaced with the geome's generated block
    static final ArrayList<TagKey<Block>> replace = new ArrayList<>();
    static {
        replace.add(BlockTags.create(new ResourceLocation("forge:stone")));
        replace.add(BlockTags.create(new ResourceLocation("forge:ores")));
    }

    public StoneGenFeature(Codec<NoneFeatureConfiguration> tCodec) {
        super(tCodec);
    }

    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> ctx) {
        WorldGenLevel level = ctx.m_159774_();
        ChunkAccess chunkAccess = level.m_46865_(ctx.m_159777_());
        // One mutable position is refilled for each cell rather than allocating a new one per
        // block.
        var pos = new BlockPos.MutableBlockPos();
        long seed = level.m_7328_();
        // The seed and chunk lookup happens once per call, so every cell in the loops below
        // chooses from the same candidate list.
        List<Geome> geomes = RockManager.getNearGeomes(seed, chunkAccess.m_7697_());
        for (int y = level.m_141937_(); y < level.m_151558_(); ++y) {
            LevelChunkSection section = chunkAccess.m_183278_(chunkAccess.m_151564_(y));
            // Sections for which m_188008_ is true are skipped whole, and none of their cells is
            // tested.
            if (section.m_188008_()) {
                continue;
            }
            for (int x = 0; x < 16; ++x) {
                for (int z = 0; z < 16; ++z) {
                    // x and z are offsets 0 to 15 added to the origin to form the absolute
                    // position given to the geome lookup, while the section itself is read and
                    // written with the local offsets.
                    pos.m_122178_(ctx.m_159777_().m_123341_() + x, y, ctx.m_159777_().m_123343_() + z);

                    // y&15 gives the row within its 16-high section, negative heights included: y
                    // = -37 yields 11, since -37 = -48 + 11.
                    if (section.m_62982_(x, y&15, z).m_204343_().anyMatch(replace::contains)) {
                        section.m_62991_(x, y&15, z, RockManager.getGeome(pos, geomes).generateBlock(pos), true);
                    }
                }
            }
        }
        // Returns true whether or not any cell was replaced.
        return true;
    }
}
