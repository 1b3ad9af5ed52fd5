/*
 * Scatters underground rock regions, each a Geome with a center, a rock type and the ore blocks
 * for its vein shapes, and picks which one owns a block position. Each chunk builds up to three
 * geomes from a Random seeded by the world seed and the chunk coordinates, so the same chunk
 * always gets the same geomes. The results are cached per chunk in geomes. getNearGeomes collects
 * them over a square of chunks, and getGeome chooses one for a position. Rocks and vein contents
 * come from the three static maps, which the mapVein overloads and other code must fill before
 * generation.
 */
package us.bridanix.supertech;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.state.BlockState;

import us.bridanix.supertech.blocks.SmoothRockBlock;
import us.bridanix.supertech.registration.ModGems;
import us.bridanix.supertech.registration.ModOres;
import us.bridanix.supertech.registration.ModRocks;
import us.bridanix.supertech.registration.ModVeinTypes;
import us.bridanix.supertech.util.SimplexNoise;
import us.bridanix.supertech.world.DistanceType;
import us.bridanix.supertech.world.Geome;

public class RockManager {
    /**
     * Rock lists keyed by a group name; createGeomesForChunk needs an "extrusive" entry to be
     * present.
     */
    public static final HashMap<String, ArrayList<ModRocks>> groupMap = new HashMap<>();
    /**
     * Rock lists keyed by the layer names "intrusive", "metamorphic", "extrusive" and
     * "sedimentary", all of which getRockLayer can request.
     */
    public static final HashMap<String, ArrayList<ModRocks>> layerMap = new HashMap<>();
    /**
     * Keyed by a rock name or group name, then by vein type; each list holds ModOres, ModGems or
     * BlockState entries as added by mapVein.
     */
    public static final HashMap<String, HashMap<ModVeinTypes, ArrayList<Object>>> veinMap = new HashMap<>();

    /**
     * Per-chunk cache of generated geomes; every read and write locks on this map.
     */
    public static final HashMap<ChunkPos, HashSet<Geome>> geomes = new HashMap<>();

    private static final int CHUNK_RANGE = 3;
    private static final double CUTOFF = 64;

    /**
     * Uses the same lock as getGeomesInChunk, so a clear cannot interleave with a
     * lookup-and-insert.
     */
    public static void resetGeomes(){
        synchronized (geomes) {
            geomes.clear();
        }
    }

    /**
     * Each candidate is drawn with equal chance, so an entry listed twice is twice as likely. Ores
     * and gems are resolved through the rock's own ores and gems maps. If the picked entry is of
     * another type it stays null, and the rock's smooth block is used instead.
     */
    public static BlockState getVeinBlock(Random r, ModRocks rock, ModVeinTypes vein) {
        List<Object> veinBlocks = getVeinBlocks(rock, vein);
        List<BlockState> retList = Lists.newArrayList();
        for(Object sel : veinBlocks) {
            BlockState ret = null;
            if(sel instanceof BlockState) ret = (BlockState) sel;
            if(sel instanceof ModOres) ret = rock.ores.get((ModOres) sel).m_49966_();
            if(sel instanceof ModGems) ret = rock.gems.get((ModGems) sel).m_49966_();
            retList.add(ret);
        }
        BlockState ret = retList.get(r.nextInt(retList.size()));
        return ret != null ? ret : rock.getSmooth().m_49966_();
    }

    /**
     * Gathers entries from every veinMap key that equals the rock's name or one of its groups,
     * ignoring case. Entries are not deduplicated, so a block mapped under both the name and a
     * group appears twice. If nothing matches, the result is a one-element list holding the smooth
     * block state, so callers never get an empty list.
     */
    public static List<Object> getVeinBlocks(ModRocks rock, ModVeinTypes vein) {
        ArrayList<Object> parse = new ArrayList<>();
        veinMap.forEach((type, typeVeins) -> {
            if(type.equalsIgnoreCase(rock.name()) || Arrays.stream(rock.groups).anyMatch(group -> group.equalsIgnoreCase(type))) {
                ArrayList<Object> objects = typeVeins.get(vein);
                if(objects != null) parse.addAll(objects);
            }
        });
        if(parse.size() == 0) return Lists.newArrayList(new Object[]{rock.getSmooth().m_49966_()});
        return parse;
    }

    public static Geome getGeome(BlockPos pos, List<Geome> near) {
        return getGeome(pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), near);
    }

    /**
     * The first geome closer than CUTOFF wins at once, even if a later one is closer, so the order
     * of near matters. Otherwise the nearest one is returned. An empty list gives null.
     */
    public static Geome getGeome(int x, int y, int z, List<Geome> near) {
        Geome closest = null;
        double dist = Integer.MAX_VALUE;

        for(Geome geome : near) {
            double distance = geome.getDistance(x, y, z);
            if(distance < CUTOFF) return geome;
            if(distance < dist) {
                closest = geome;
                dist = distance;
            }
        }

        return closest;
    }

    /**
     * Covers offsets -3 through 3 on both axes, which is 7 × 7 = 49 chunks. With at most three
     * geomes per chunk, that gives up to 147 candidates.
     */
    public static List<Geome> getNearGeomes(long seed, ChunkPos pos) {
        ArrayList<Geome> ret = new ArrayList<>();
        for(int x = -CHUNK_RANGE; x < CHUNK_RANGE + 1; x++) {
            for(int z = -CHUNK_RANGE; z < CHUNK_RANGE + 1; z++) {
                ret.addAll(getGeomesInChunk(seed, new ChunkPos(pos.f_45578_ + x, pos.f_45579_ + z)));
            }
        }
        return ret;
    }

    public static HashSet<? extends Geome> getGeomesInChunk(long seed, ChunkPos chunkPos) {

        // The cache is filled lazily and keyed only by ChunkPos, not by seed. Supertech calls
        // resetGeomes when a world's server starts, before it generates with another seed.
        synchronized (geomes) {
            // The check and the insert sit in one synchronized block, so each chunk is built only
            // once. The cached set itself is returned and shared with later callers.
            if(!geomes.containsKey(chunkPos)) geomes.put(chunkPos, createGeomesForChunk(seed, chunkPos));
            return geomes.get(chunkPos);
        }
    }

    private static HashSet<Geome> createGeomesForChunk(long seed, ChunkPos chunkPos) {
        HashSet<Geome> ret = new HashSet<>();
        // Example: seed 100 and chunk (2, 5) give 100 + 5 + 2 × 2 = 109.
        Random random = new Random(seed + chunkPos.f_45579_ + (long)chunkPos.f_45578_ * chunkPos.f_45578_);

        // nextDouble is evaluated first in every case, so the draws that follow stay in the same
        // sequence whether or not the grid test decides. In Java, negative multiples of 3 also
        // give a remainder of 0, so for example (-3, 6) qualifies.
        if(random.nextDouble() < 0.1 || (chunkPos.f_45578_ % 3 == 0 && chunkPos.f_45579_ % 3 == 0)) {
            // The height range is -40 to -1, which getRockLayer maps to its two lowest bands.
            int height = random.nextInt(40) - 40;
            // Each offset is from 0 to 14 blocks inside the chunk, added to the position returned
            // by m_45615_.
            BlockPos center = chunkPos.m_45615_().m_7918_(random.nextInt(15), height, random.nextInt(15));
            ModRocks rock = getRockLayer(random, height);

            Geome add;

            // Extrusive rocks get a TALL distance shape and all others get FULL; the arguments are
            // otherwise the same.
            if(RockManager.groupMap.get("extrusive").contains(rock)) {
                BlockState largeCluster = getVeinBlock(random, rock, ModVeinTypes.LARGE_CLUSTER);
                add = new Geome(
                        center,
                        DistanceType.TALL,
                        rock,
                        getVeinBlock(random, rock, ModVeinTypes.SMALL_CLUSTER),
                        getVeinBlock(random, rock, ModVeinTypes.SMALL_CLUSTER),
                        getVeinBlock(random, rock, ModVeinTypes.VEIN),
                        largeCluster,
                        getVeinBlock(random, rock, ModVeinTypes.SINGLE),
                        largeCluster.m_60734_() instanceof SmoothRockBlock
                                ? getVeinBlock(random, ((SmoothRockBlock) largeCluster.m_60734_()).type, ModVeinTypes.SMALL_CLUSTER)
                                : largeCluster,
                        (SimplexNoise.noise(center.m_123341_(), center.m_123343_()) * 75) + 30
                );
            } else {
                // If largeCluster's block is a SmoothRockBlock, the last vein pick uses the small
                // clusters of that block's own rock type; otherwise largeCluster is reused.
                BlockState largeCluster = getVeinBlock(random, rock, ModVeinTypes.LARGE_CLUSTER);
                add = new Geome(
                        center,
                        DistanceType.FULL,
                        rock,
                        getVeinBlock(random, rock, ModVeinTypes.SMALL_CLUSTER),
                        getVeinBlock(random, rock, ModVeinTypes.SMALL_CLUSTER),
                        getVeinBlock(random, rock, ModVeinTypes.VEIN),
                        largeCluster,
                        getVeinBlock(random, rock, ModVeinTypes.SINGLE),
                        largeCluster.m_60734_() instanceof SmoothRockBlock
                                ? getVeinBlock(random, ((SmoothRockBlock) largeCluster.m_60734_()).type, ModVeinTypes.SMALL_CLUSTER)
                                : largeCluster,
                        (SimplexNoise.noise(center.m_123341_(), center.m_123343_()) * 75) + 30
                );
            }


            ret.add(add);
        }

        // A 60% chance of a WIDE geome at height 40 to 79, which is extrusive-dominated up to 49
        // and sedimentary-dominated above.
        if(random.nextDouble() < 0.6) {
            int height = random.nextInt(40) + 40;
            BlockPos center = chunkPos.m_45615_().m_7918_(random.nextInt(15), height, random.nextInt(15));
            ModRocks rock = getRockLayer(random, height);

            BlockState largeCluster = getVeinBlock(random, rock, ModVeinTypes.LARGE_CLUSTER);
            Geome add = new Geome(
                    center,
                    DistanceType.WIDE,
                    rock,
                    getVeinBlock(random, rock, ModVeinTypes.SMALL_CLUSTER),
                    getVeinBlock(random, rock, ModVeinTypes.SMALL_CLUSTER),
                    getVeinBlock(random, rock, ModVeinTypes.VEIN),
                    largeCluster,
                    getVeinBlock(random, rock, ModVeinTypes.SINGLE),
                    largeCluster.m_60734_() instanceof SmoothRockBlock
                            ? getVeinBlock(random, ((SmoothRockBlock) largeCluster.m_60734_()).type, ModVeinTypes.SMALL_CLUSTER)
                            : largeCluster,
                    (SimplexNoise.noise(center.m_123341_(), center.m_123343_()) * 15) + 10
            );
            ret.add(add);
        }

        // A 30% chance of a WIDE geome at height 0 to 39. Here the noise is scaled by 30 and
        // offset by 20, between the other two scalings.
        if(random.nextDouble() < 0.3) {
            int height = random.nextInt(40);
            BlockPos center = chunkPos.m_45615_().m_7918_(random.nextInt(15), height, random.nextInt(15));
            ModRocks rock = getRockLayer(random, height);

            BlockState largeCluster = getVeinBlock(random, rock, ModVeinTypes.LARGE_CLUSTER);
            Geome add = new Geome(
                    center,
                    DistanceType.WIDE,
                    rock,
                    getVeinBlock(random, rock, ModVeinTypes.SMALL_CLUSTER),
                    getVeinBlock(random, rock, ModVeinTypes.SMALL_CLUSTER),
                    getVeinBlock(random, rock, ModVeinTypes.VEIN),
                    largeCluster,
                    getVeinBlock(random, rock, ModVeinTypes.SINGLE),
                    largeCluster.m_60734_() instanceof SmoothRockBlock
                            ? getVeinBlock(random, ((SmoothRockBlock) largeCluster.m_60734_()).type, ModVeinTypes.SMALL_CLUSTER)
                            : largeCluster,
                    (SimplexNoise.noise(center.m_123341_(), center.m_123343_()) * 30) + 20
            );
            ret.add(add);
        }

        return ret;
    }

    /**
     * Each height band picks a layer with fixed odds of 90%, then 4 to 6%, then 3 to 5%, with the
     * last 1% going to the remaining layer. Example: at height -30, a value of 0.97 falls in
     * [0.95, 0.99) and gives an extrusive rock.
     */
    private static ModRocks getRockLayer(Random r, int height) {
        double value = r.nextDouble();

        if(height < -20) {
            if(value < 0.9) {
                return randomFromLayerSet(r, "intrusive");
            } else if(value < 0.95) {
                return randomFromLayerSet(r, "metamorphic");
            } else if(value < 0.99) {
                return randomFromLayerSet(r, "extrusive");
            } else {
                return randomFromLayerSet(r, "sedimentary");
            }
        } else if(height < 10) {
            if(value < 0.9) {
                return randomFromLayerSet(r, "metamorphic");
            } else if(value < 0.94) {
                return randomFromLayerSet(r, "intrusive");
            } else if(value < 0.99) {
                return randomFromLayerSet(r, "sedimentary");
            } else {
                return randomFromLayerSet(r, "extrusive");
            }
        } else if(height < 50) {
            if(value < 0.9) {
                return randomFromLayerSet(r, "extrusive");
            } else if(value < 0.96) {
                return randomFromLayerSet(r, "sedimentary");
            } else if(value < 0.99) {
                return randomFromLayerSet(r, "metamorphic");
            } else {
                return randomFromLayerSet(r, "intrusive");
            }
        } else {
            if(value < 0.9) {
                return randomFromLayerSet(r, "sedimentary");
            } else if(value < 0.96) {
                return randomFromLayerSet(r, "extrusive");
            } else if(value < 0.99) {
                return randomFromLayerSet(r, "metamorphic");
            } else {
                return randomFromLayerSet(r, "intrusive");
            }
        }
    }

    /**
     * Chooses a rock uniformly from the named layer list. A missing layer key throws a
     * NullPointerException, and an empty list makes nextInt throw IllegalArgumentException.
     */
    private static ModRocks randomFromLayerSet(Random r, String type) {
        return layerMap.get(type).get(r.nextInt(layerMap.get(type).size()));
    }

    /**
     * Creates the nested map and list on first use and then appends. Repeated calls add
     * duplicates, which raises that entry's chance in getVeinBlock.
     */
    public static void mapVein(String type, ModVeinTypes vein, ModOres ore) {
        if(!veinMap.containsKey(type)) veinMap.put(type, new HashMap<>());
        if(!veinMap.get(type).containsKey(vein)) veinMap.get(type).put(vein, new ArrayList<>());
        veinMap.get(type).get(vein).add(ore);
    }

    /**
     * Gem entries are resolved later through the rock's gems map.
     */
    public static void mapVein(String type, ModVeinTypes vein, ModGems gem) {
        if(!veinMap.containsKey(type)) veinMap.put(type, new HashMap<>());
        if(!veinMap.get(type).containsKey(vein)) veinMap.get(type).put(vein, new ArrayList<>());
        veinMap.get(type).get(vein).add(gem);
    }

    /**
     * Block states are used as they are, whatever the rock is.
     */
    public static void mapVein(String type, ModVeinTypes vein, BlockState ore) {
        if(!veinMap.containsKey(type)) veinMap.put(type, new HashMap<>());
        if(!veinMap.get(type).containsKey(vein)) veinMap.get(type).put(vein, new ArrayList<>());
        veinMap.get(type).get(vein).add(ore);
    }
}
