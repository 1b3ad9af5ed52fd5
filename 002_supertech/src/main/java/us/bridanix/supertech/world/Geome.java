/*
 * Chooses the block to place at a world position from a center point, an axis weighting, a rock
 * and several block states. getDistance gives a weighted squared distance from the center, and
 * generateBlock compares it with a noise-scaled radius to pick an inner zone of large and sub
 * clusters or an outer zone of high and low clusters, rare single blocks and thin veins. Any
 * position left unassigned gets the rock's smooth block.
 */
package us.bridanix.supertech.world;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

import us.bridanix.supertech.registration.ModRocks;
import us.bridanix.supertech.util.SimplexNoise;

public record Geome(BlockPos center, DistanceType type, ModRocks rock, BlockState high_cluster, BlockState low_cluster, BlockState vein, BlockState large_cluster, BlockState single_1, BlockState sub_cluster) {

    public double getDistance(BlockPos from) {
        int xDiff = from.m_123341_() - center.m_123341_();
        int yDiff = from.m_123342_() - center.m_123342_();
        int zDiff = from.m_123343_() - center.m_123343_();

        return switch (type) {
            case FULL -> (xDiff * xDiff) + (yDiff * yDiff) + (zDiff * zDiff);
            // An x offset of 4 adds only 16/8 = 2 here, so the shape reaches further sideways than
            // up or down.
            case FLAT -> ((xDiff * xDiff) / 8.0) + (yDiff * yDiff) + ((zDiff * zDiff) / 8.0);
            case WIDE -> ((xDiff * xDiff) / 2.0) + (yDiff * yDiff) + ((zDiff * zDiff) / 2.0);
            case TALL -> (xDiff * xDiff) + ((yDiff * yDiff) / 2.0) + (zDiff * zDiff);
            case SHARP -> (xDiff * xDiff) + ((yDiff * yDiff) / 8.0) + (zDiff * zDiff);
        };
    }

    public BlockState generateBlock(BlockPos pos) {
        // Samples noise at a tenth of block scale, with the rock's ordinal times 4 as the last
        // argument so each rock gets a different pattern.
        double val = SimplexNoise.noise(pos.m_123341_() / 10.0, pos.m_123342_() / 10.0, pos.m_123343_() / 10.0, rock.ordinal() * 4);
        BlockState state = null;
        // The radius depends only on the center, so it is fixed for each Geome and is compared
        // against a squared distance.
        if (getDistance(pos) < SimplexNoise.noise(center.m_123341_(), center.m_123342_(), center.m_123343_()) * 75 + 30) {
            if (val > 0.75 || val < -0.75) state = sub_cluster;
            else state = large_cluster;
        } else {
            if (val > 0.75) state = high_cluster;
            else if (val < -0.75) state = low_cluster;
            else if ((int) (Math.random() * 500) == 1) state = single_1;
            else {
                double d = SimplexNoise.noise(pos.m_123341_() / 10.0, pos.m_123342_() / 10.0, pos.m_123343_() / 10.0, rock.ordinal() * -4);
                // Negating the rock offset gives a second pattern, and only a thin band just above
                // zero becomes vein.
                if (d < 0.03 && d > -0.01) state = vein;
            }
        }
        if (state == null) state = rock.getSmooth().m_49966_();
        return state;
    }
}
