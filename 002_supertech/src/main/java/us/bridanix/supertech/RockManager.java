/*
 * Picks which rock and mineral blocks fill the regions ("geomes") placed around chunks. Setup code
 * fills groupMap and layerMap with rocks by category, and calls mapVein to list the ores, gems or
 * block states that each rock or group can carry per vein type. getNearGeomes gathers geomes from
 * the 7 by 7 chunks around a chunk. Each chunk's set is built once by createGeomesForChunk from
 * the seed and kept in geomes under that map's lock. getGeome then picks one geome for a block
 * position, and resetGeomes empties the cache.
 */
package us.bridanix.supertech;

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
import us.bridanix.supertech.world.DistanceType;
import us.bridanix.supertech.world.Geome;

public class RockManager {

    public static final HashMap<String, ArrayList<ModRocks>> groupMap = new HashMap<>();
    public static final HashMap<String, ArrayList<ModRocks>> layerMap = new HashMap<>();
    /**
     * The outer key is a rock name or group name, matched ignoring case. The inner lists hold
     * ModOres, ModGems or BlockState entries and keep duplicates, so an entry added twice is
     * picked twice as often.
     */
    public static final HashMap<String, HashMap<ModVeinTypes, ArrayList<Object>>> veinMap = new HashMap<>();
    private static final int CHUNK_RANGE = 3;
    /**
     * Below this distance getGeome takes a geome at once, even if a later one is nearer.
     */
    private static final double CUTOFF = 7;
    public static final HashMap<ChunkPos, HashSet<Geome>> geomes = new HashMap<>();

    /**
     * A cached set ignores the seed passed on later lookups, so clearing is what lets a new seed
     * take effect.
     */
    public static void resetGeomes(){
        synchronized (geomes) {
            geomes.clear();
        }
    }

    /**
     * Pools every entry for this vein under the rock's own name or any of its groups and picks one
     * uniformly. An entry listed under both counts twice. An empty pool, or a pick of none of the
     * three handled types, falls back to the rock's smooth block.
     */
    public static BlockState getVeinBlock(Random r, ModRocks rock, ModVeinTypes vein){
        ArrayList<Object> parse = new ArrayList<>();
        veinMap.forEach((t, m) -> {
            if (t.equalsIgnoreCase(rock.name()) || Arrays.stream(rock.groups).anyMatch(s -> s.equalsIgnoreCase(t))){
                ArrayList<Object> objects = m.get(vein);
                if (objects != null)
                    parse.addAll(objects);
            }
        });
        if (parse.size() == 0) return rock.getSmooth().m_49966_();
        Object sel = parse.get(r.nextInt(parse.size()));
        BlockState ret = null;
        if (sel instanceof BlockState) ret = (BlockState) sel;
        if (sel instanceof ModOres){
            ret = rock.ores.get((ModOres)sel).m_49966_();
        }
        if (sel instanceof ModGems){
            ret = rock.gems.get((ModGems) sel).m_49966_();
        }
        return ret != null ? ret : rock.getSmooth().m_49966_();
    }

    /**
     * Returns the first geome in list order closer than CUTOFF, otherwise the nearest, or null for
     * an empty list. For distances 9, 5 and 3 it returns the one at 5.
     */
    public static Geome getGeome(BlockPos pos, List<Geome> near){
        Geome closest = null;
        double dist = Integer.MAX_VALUE;
        for (Geome geome : near){
            double distance = geome.getDistance(pos);
            if (distance < CUTOFF) return geome;
            if (distance < dist) {
                closest = geome;
                dist = distance;
            }
        }
        return closest;
    }

    public static List<Geome> getNearGeomes(long seed, ChunkPos pos){
        ArrayList<Geome> ret = new ArrayList<Geome>();
        for (int x = -CHUNK_RANGE; x < CHUNK_RANGE + 1; x++){
            for (int z = -CHUNK_RANGE; z < CHUNK_RANGE + 1; z++){
                ret.addAll(getGeomesInChunk(seed, new ChunkPos(pos.f_45578_ + x, pos.f_45579_ + z)));
            }
        }
        return ret;
    }

    /**
     * Returns the cached set itself, and builds it inside the lock so concurrent callers never
     * build one chunk twice.
     */
    public static HashSet<? extends Geome> getGeomesInChunk(long seed, ChunkPos chunkPos) {
        synchronized (geomes) {
            return geomes.computeIfAbsent(chunkPos, c -> createGeomesForChunk(seed, chunkPos));
        }
    }

    private static HashSet<Geome> createGeomesForChunk(long seed, ChunkPos chunkPos) {
        HashSet<Geome> ret = new HashSet<>();
        Random r = new Random(seed);
        // advance the seeded generator by a chunk-dependent amount so each chunk gets its own sequence
        for (int i = 0; i < Math.abs(chunkPos.f_45579_ + chunkPos.f_45578_ * chunkPos.f_45578_); i++){
            // For f_45578_ 2 and f_45579_ 3 this skips |3 + 2*2| = 7 values.
            r.nextDouble();
        }
        // The double is drawn before the grid test, so grid chunks draw the same count as other
        // chunks. Chunks whose coordinates are both multiples of 3, including negative ones,
        // always get this geome; others get it 10% of the time.
        if (r.nextDouble() < 0.1 || (chunkPos.f_45578_ % 3 == 0 && chunkPos.f_45579_ % 3 == 0)){
            // nextInt(40) gives 0 to 39, so the height runs from -40 to -1.
            int height = r.nextInt(40) - 40;
            ModRocks t = getRockLayer(r, height);
            Geome add;
            // Extrusive rocks get TALL and all others get FULL. Both branches draw from r in the
            // same left-to-right argument order, and reordering the arguments would change every
            // chunk's result.
            if (groupMap.get("extrusive").contains(t)){
                BlockState l = getVeinBlock(r, t, ModVeinTypes.LARGE_CLUSTER);
                // The arguments after the rock are two small-cluster picks, a vein pick, l, a
                // single pick, and then a small cluster for the type of l's SmoothRockBlock, or l
                // itself if it is not one. The offsets run from 0 to 14.
                add = new Geome(chunkPos.m_45615_().m_142082_(r.nextInt(15), height, r.nextInt(15)), DistanceType.TALL, t,
                        getVeinBlock(r, t, ModVeinTypes.SMALL_CLUSTER), getVeinBlock(r, t, ModVeinTypes.SMALL_CLUSTER), getVeinBlock(r, t, ModVeinTypes.VEIN),
                        l, getVeinBlock(r, t, ModVeinTypes.SINGLE), l.m_60734_() instanceof SmoothRockBlock ? getVeinBlock(r, ((SmoothRockBlock)l.m_60734_()).type, ModVeinTypes.SMALL_CLUSTER) : l);
            } else {
                BlockState l = getVeinBlock(r, t, ModVeinTypes.LARGE_CLUSTER);
                add = new Geome(chunkPos.m_45615_().m_142082_(r.nextInt(15), height, r.nextInt(15)), DistanceType.FULL, t,
                        getVeinBlock(r, t, ModVeinTypes.SMALL_CLUSTER), getVeinBlock(r, t, ModVeinTypes.SMALL_CLUSTER), getVeinBlock(r, t, ModVeinTypes.VEIN),
                        l, getVeinBlock(r, t, ModVeinTypes.SINGLE), l.m_60734_() instanceof SmoothRockBlock ? getVeinBlock(r, ((SmoothRockBlock)l.m_60734_()).type, ModVeinTypes.SMALL_CLUSTER) : l);
            }
            ret.add(add);
        }
        if (r.nextDouble() < 0.3){
            // Heights of 40 to 79 give a WIDE geome in 30% of chunks, independent of the deeper
            // one.
            int height = r.nextInt(40) + 40;
            ModRocks t = getRockLayer(r, height);
            BlockState l = getVeinBlock(r, t, ModVeinTypes.LARGE_CLUSTER);
            Geome add = new Geome(chunkPos.m_45615_().m_142082_(r.nextInt(15), height, r.nextInt(15)), DistanceType.WIDE, t,
                    getVeinBlock(r, t, ModVeinTypes.SMALL_CLUSTER), getVeinBlock(r, t, ModVeinTypes.SMALL_CLUSTER), getVeinBlock(r, t, ModVeinTypes.VEIN),
                    l, getVeinBlock(r, t, ModVeinTypes.SINGLE), l.m_60734_() instanceof SmoothRockBlock ? getVeinBlock(r, ((SmoothRockBlock)l.m_60734_()).type, ModVeinTypes.SMALL_CLUSTER) : l);
            ret.add(add);
        }
        return ret;
    }

    /**
     * One draw v picks the category by cumulative thresholds. Below -20 the split is 90%
     * intrusive, 5% metamorphic, 4% extrusive and 1% sedimentary, so v = 0.97 gives extrusive. The
     * bands are below -20, -20 to 9, 10 to 49, and 50 up.
     */
    private static ModRocks getRockLayer(Random r, int height) {
        double v = r.nextDouble();
        if (height < -20){
            if (v < 0.9) return randomFromLayerSet(r, "intrusive");
            if (v < 0.95) return randomFromLayerSet(r, "metamorphic");
            if (v < 0.99) return randomFromLayerSet(r, "extrusive");
            return randomFromLayerSet(r, "sedimentary");
        } else if (height < 10){
            if (v < 0.9) return randomFromLayerSet(r, "metamorphic");
            if (v < 0.94) return randomFromLayerSet(r, "intrusive");
            if (v < 0.99) return randomFromLayerSet(r, "sedimentary");
            return randomFromLayerSet(r, "extrusive");
        } else if (height < 50){
            if (v < 0.9) return randomFromLayerSet(r, "extrusive");
            if (v < 0.96) return randomFromLayerSet(r, "sedimentary");
            if (v < 0.99) return randomFromLayerSet(r, "metamorphic");
            return randomFromLayerSet(r, "intrusive");
        } else {
            if (v < 0.9) return randomFromLayerSet(r, "sedimentary");
            if (v < 0.96) return randomFromLayerSet(r, "extrusive");
            if (v < 0.99) return randomFromLayerSet(r, "metamorphic");
            return randomFromLayerSet(r, "intrusive");
        }
    }

    private static ModRocks randomFromLayerSet(Random r, String type){
        return layerMap.get(type).get(r.nextInt(layerMap.get(type).size()));
    }

    /**
     * Creates the inner map and list on first use, then appends the entry.
     */
    public static void mapVein(String type, ModVeinTypes vein, ModOres ore){
        if (!veinMap.containsKey(type)) veinMap.put(type, new HashMap<>());
        if (!veinMap.get(type).containsKey(vein)) veinMap.get(type).put(vein, new ArrayList<>());
        veinMap.get(type).get(vein).add(ore);
    }

    public static void mapVein(String type, ModVeinTypes vein, ModGems gem){
        if (!veinMap.containsKey(type)) veinMap.put(type, new HashMap<>());
        if (!veinMap.get(type).containsKey(vein)) veinMap.get(type).put(vein, new ArrayList<>());
        veinMap.get(type).get(vein).add(gem);
    }

    public static void mapVein(String type, ModVeinTypes vein, BlockState ore){
        if (!veinMap.containsKey(type)) veinMap.put(type, new HashMap<>());
        if (!veinMap.get(type).containsKey(vein)) veinMap.get(type).put(vein, new ArrayList<>());
        veinMap.get(type).get(vein).add(ore);
    }
}
