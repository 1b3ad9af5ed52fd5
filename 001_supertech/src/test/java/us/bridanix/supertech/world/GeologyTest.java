/*
 * Checks that world generation turns a chunk's fill below y 0 into geome rocks, and that
 * RockManager drops geomes kept from another seed when a server starts. The first test generates
 * one chunk and looks up the geomes near it once. For each block it asks RockManager.getGeome
 * which of them owns the block, and it compares blocks only where the owner's noise alone decides
 * the result. The second test posts ServerAboutToStartEvent between lookups for two seeds.
 */
package us.bridanix.supertech.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.stand_in.Launcher;
import org.junit.jupiter.api.Test;
import us.bridanix.supertech.RockManager;

/** The geology feature, added to the overworld's biomes by the mod's biome modifier, as a chunk generates. */
class GeologyTest {
    private final Launcher game = Launcher.get();

    @Test
    void aNewChunksStoneBecomesTheRocksOfTheNearestGeomes() {
        ServerLevel level = game.newLevel(42);
        ChunkPos chunk = new ChunkPos(3, -3);
        // The chunk is generated full of the same block the loop then must not find, so any block
        // the feature skipped fails the first assertion.
        game.generateChunk(level, chunk, Blocks.f_50069_.m_49966_(), 0);

        List<Geome> near = RockManager.getNearGeomes(level.m_7328_(), chunk);
        int centres = 0;
        // The scan stops below y 0; the last assertion checks that y 0 is still a hole, so the
        // feature must not reach it.
        for (int y = level.m_141937_(); y < 0; y++) {
            for (int x = chunk.m_45604_(); x < chunk.m_45604_() + 16; x++) {
                for (int z = chunk.m_45605_(); z < chunk.m_45605_() + 16; z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    assertNotEquals(Blocks.f_50069_, level.m_8055_(pos).m_60734_(), "stone left at " + pos);
                    assertFalse(level.m_8055_(pos).m_60795_(), "hole at " + pos);
                    // Owners are chosen from the one list fetched before the loop, the same list
                    // the generator is expected to have used for this chunk.
                    Geome geome = RockManager.getGeome(pos, near);
                    // inside a geome's centre the block it gives is fixed by the noise alone
                    if (geome.getDistance(pos) < geome.noiseCenter()) {
                        centres++;
                        assertEquals(geome.generateBlock(pos), level.m_8055_(pos), "at " + pos);
                    }
                }
            }
        }
        // Without at least one centre block, the exact comparison would never run and the test
        // would pass on any block placement.
        assertTrue(centres > 0);
        assertTrue(level.m_8055_(new BlockPos(chunk.m_45604_(), 0, chunk.m_45605_())).m_60795_());
    }

    /** a world started after another, without restarting the game, gets the geomes of its own seed */
    @Test
    void aServerStartingDropsTheGeomesOfAnotherSeed() {
        ChunkPos chunk = new ChunkPos(40, 40);
        Set<BlockPos> first = centres(RockManager.getNearGeomes(880301L, chunk));
        MinecraftForge.EVENT_BUS.post(new ServerAboutToStartEvent()); // as the game starts the next world's server
        Set<BlockPos> second = centres(RockManager.getNearGeomes(892646L, chunk));
        // The two seeds must give different centres; otherwise the next check could not tell a
        // dropped cache from a kept one.
        assertNotEquals(first, second);
        MinecraftForge.EVENT_BUS.post(new ServerAboutToStartEvent());
        // A second reset followed by a fresh lookup for the same seed must give the same centres,
        // so the result depends only on the seed and not on what was cached.
        assertEquals(second, centres(RockManager.getNearGeomes(892646L, chunk)));
    }

    /**
     * Comparing centre sets ignores the order of the list and any other geome fields.
     */
    private static Set<BlockPos> centres(List<Geome> geomes) {
        return geomes.stream().map(Geome::center).collect(Collectors.toSet());
    }
}
