package us.bridanix.supertech.world;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

import us.bridanix.supertech.registration.ModRocks;
import us.bridanix.supertech.util.SimplexNoise;

/**
 * Objects that hold information about a geode
 * @param center Center of the geode in the world
 * @param type The type of gradient to use for the fade of the blocks
 * @param rock rock the geode belongs to affects the blocks stored in the geode
 * @param high_cluster state placed outside the center where the noise is high
 * @param low_cluster state placed outside the center where the noise is low
 * @param vein state placed along thin bands of a second noise
 * @param large_cluster state placed in the center where the noise is moderate
 * @param single_1 state rarely placed at random
 * @param sub_cluster state placed in the center where the noise is extreme
 * @param noiseCenter distance below which a position counts as the center
 */
public record Geome(BlockPos center, DistanceType type, ModRocks rock, BlockState high_cluster, BlockState low_cluster, BlockState vein, BlockState large_cluster, BlockState single_1, BlockState sub_cluster, double noiseCenter) {

    /**
     * Get the distance from a certain blockpos
     * @param from block pos to do from
     * @return the distance
     */
    public double getDistance(BlockPos from) { return getDistance(from.m_123341_(), from.m_123342_(), from.m_123343_()); }

    /**
     * Gets the squared, axis-weighted distance to the center based off of 3 coordinates
     * @param x x of block
     * @param y y of Block
     * @param z z of block
     * @return the distance
     */
    public double getDistance(int x, int y, int z) {
        // Distances stay squared, so noiseCenter is a squared value. For example, a radius of 4 on
        // FULL needs noiseCenter 16.
        int xDiff = x - center.m_123341_(), yDiff = y - center.m_123342_(), zDiff = z - center.m_123343_();

        // Dividing an axis by d stretches the shape along it by sqrt(d). FLAT reaches about 2.83
        // times farther on x and z. The switch expression covers every DistanceType, so a new
        // constant needs a case here.
        return switch (type) { // each type weights the axes differently
            case FULL -> (xDiff*xDiff + yDiff*yDiff + zDiff*zDiff);
            case FLAT -> (xDiff*xDiff/8.0 + yDiff*yDiff + zDiff*zDiff/8.0);
            case WIDE -> (xDiff*xDiff/2.0 + yDiff*yDiff + zDiff*zDiff/2.0);
            case TALL -> (xDiff*xDiff + yDiff*yDiff/2.0 + zDiff*zDiff);
            case SHARP -> (xDiff*xDiff + yDiff*yDiff/8.0 + zDiff*zDiff);
        };

    }

    /**
     * Generates a block for the blockstate in the world
     * @param pos BlockPos of the new BlockState
     * @return Block to generate at that position
     */
    public BlockState generateBlock(BlockPos pos) {
        BlockState state = null;

        // The rock ordinal shifts x and z in opposite directions so different rocks sample
        // different noise. Dividing by 10 sets features roughly ten blocks across. The vein noise
        // below uses the reversed shifts to stay independent of this one.
        double val = SimplexNoise.noise(((double) pos.m_123341_()+ rock.ordinal())/10,pos.m_123342_()/10.0,((double) pos.m_123343_()-rock.ordinal())/10);

        // Inside the center, noise beyond ±0.75 gives sub_cluster and everything else gives
        // large_cluster. Outside, the order is high, low, random single, then vein.
        if (getDistance(pos) < noiseCenter) {
            if (val > 0.75 || val < -0.75) {
                state = sub_cluster;
            } else {
                state = large_cluster;
            }
        } else {
            if (val > 0.75) {
                state = high_cluster;
            } else if (val < -0.75) {
                state = low_cluster;
            } else if ((int)(Math.random() * (500)) == 1) {
                state = single_1;

            } else {
                double d = SimplexNoise.noise(((double) pos.m_123341_()- rock.ordinal())/10,pos.m_123342_()/10.0,((double) pos.m_123343_()+ rock.ordinal())/10);
                // The band is asymmetric, reaching 0.03 above zero but only 0.01 below.
                if (d < 0.03 && d > -0.01) {
                    state = vein;

                }
            }
        }

        // Positions matching no rule fall back to the rock's smooth block.
        if (state == null) {
            state = rock.getSmooth().m_49966_();
        }

        return state;
    }
}
