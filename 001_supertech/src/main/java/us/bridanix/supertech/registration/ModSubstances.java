/*
 * Holds the mod's catalogue of substances and turns it into arrays of per-substance blocks. A
 * static list is filled once when the class loads, with IRON and FIRE_BRICK first and the rest in
 * written order, and that order decides where each substance's block lands in every array below.
 * findSubstance looks an entry up by name. Each getter builds its array on its first call by
 * asking the Forge block registry for a path formed from the substance name, then keeps it in a
 * private static field. The multiblock getters skip FIRE_BRICK and put any caller-supplied blocks
 * ahead of the substance blocks.
 */
package us.bridanix.supertech.registration;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;

import us.bridanix.supertech.substance.Substance;

public class ModSubstances {
    /**
     * Public and mutable, so other code can add to it. findSubstance and every getter walk it in
     * order, so an entry's position here is its index in getFluidPipes, getAxles, getItemRails and
     * getCrates. Entries added after a getter's first call never appear in that getter's cached
     * array.
     */
    public static final ArrayList<Substance> substances = new ArrayList<>();

    /**
     * Named constants that are also put into the list. FIRE_BRICK's reference is what
     * basicSubstances compares against. Each constructor call takes a name, an int, a string or
     * null, an int, a boolean and ten numbers, whose meaning is defined in Substance.
     */
    public static final Substance IRON = new Substance("iron", 0xD3AD90, null, 3, true, 170d, 82d, 211d, 11.8, 80.4, 96.1, 1808d, 7.847, 460.548, 1.1);
    public static final Substance FIRE_BRICK = new Substance("firebrick", 0, null, 0, false, 5.29, 3.02, 14, 5.2, 0.47, Double.MAX_VALUE, 3175, .705, 1050, 0.6);

    static {
        // Added first, so IRON is index 0 and FIRE_BRICK index 1 in the full list. basicSubstances
        // drops FIRE_BRICK, so there grayiron moves up to index 1.
        substances.add(IRON);
        substances.add(FIRE_BRICK);
        // The remaining entries have no named field, so code reaches them only through this list
        // or findSubstance. For example, findSubstance("COPPER") returns the copper entry.
        substances.add(new Substance("grayiron", 0x676943, null, 3, false, 80.5,45.5, 115, 11.9, 56, 74, 1799, 7.125, 385, 1.1));
        substances.add(new Substance("arsenic", 0xB4B876, "supertech:crude_multiblock/basic_roaster", 0, false,22,30,8,5.6, 50.2, 333, 1089, 5.727,328,1));
        substances.add(new Substance("antimony", 0xFADA5E, "supertech:crude_multiblock/basic_roaster", 0, false,42,20,55,11,24.4,417,904,6.697,209.34, 1));
        substances.add(new Substance("molybdenum", 0xBAB2D1, "supertech:crude_multiblock/basic_roaster", 0, false, 230,126,329,4.8,138,53.4,2896,10.28,250,1));
        substances.add(new Substance("bismuth", 0xED7D92, "supertech:advanced_processing", 0, false, 31,12,32,13.4,7.97,1290,544,9.78,125.604, 1));
        substances.add(new Substance("cadmium", 0xED872D, "supertech:advanced_processing", 0, false, 42,19,50,32.8,96.6,72.7,594,8.65,230.274, 0.5));
        substances.add(new Substance("cobalt", 0x2828E7, "supertech:crude_multiblock/basic_roaster", 0, false, 180,75,209,13,100,62.4,1768,8.9,420,0.25));
        substances.add(new Substance("copper", 0xB4713D, null, 2, true, 140,48,119,16.5, 401, 16.78, 1356, 8.96, 376.812, 1.6));
        substances.add(new Substance("zinc", 0xBAC4CB, null, 0, false, 70,43,108,30.2, 116, 59, 693, 7.14, 376.812, 0.6));
        substances.add(new Substance("chromium", 0x18391E, "supertech:advanced_processing", 0, false, 160,115,279,4.9, 93.9,125,2130,7.19, 460.548, 0.41));
        substances.add(new Substance("aluminum", 0xE0D9CD, "supertech:advanced_processing", 0, false, 79,26,70,23.1, 237,28.2,933,2.7, 921.096, 1.05));
        substances.add(new Substance("silver", 0xB5B5BD, "supertech:crude_multiblock/advanced_processing", 0, false, 100,30,83,18.9, 429,15.87,1235,10.49, 238.6476, 1.4));
        substances.add(new Substance("tellurium", 0xB5B5BD, "supertech:advanced_processing", 0, false, 65,16,43,18, 2.5,10000,722,6.24, 201, 1));
        substances.add(new Substance("tin", 0x726A78, null, 0, false, 58,18,50,22, 66.8, 115, 505, 7.265, 217.7136, 0.6));
        substances.add(new Substance("gold", 0xCCCCC33, "supertech:crude_multiblock/basic_roaster", 0, true, 180,27,79,14.2, 318, 22.14, 1337, 19.3, 126.604, 0.5));
        substances.add(new Substance("lead", 0x474C4D, null, 0, false, 46,6,16,28.9, 35.3, 208, 600, 11.34, 126.604, 0.43));
        substances.add(new Substance("palladium", 0xCED0DD, "supertech:advanced_processing", 0, false, 180,44,121,11.8, 71.8, 105.4, 1825, 12.023, 238.7476, 1));
        substances.add(new Substance("nickel", 0xCCD3D8, null, 0, false, 180,76,200,13.4, 90.9, 69.3, 1726, 8.908, 502.416, 0.7));
        substances.add(new Substance("osmium", 0x9090A3, "supertech:advanced_processing", 0, false, 462,222,565,5.1, 87.6, 81.2, 3300, 22.59, 129.7906, 1));
        substances.add(new Substance("manganese", 0x242D36, "supertech:advanced_processing", 0, false, 120,74,198,21.7, 7.81, 1440, 1518, 7.21, 477.2952, 1));
        substances.add(new Substance("uranium", 0x329832, "supertech:advanced_processing", 0, false, 100,111,208,13.9, 27.5, 280, 1408, 19.1, 177.2304, 1));
        substances.add(new Substance("platinum", 0xB8B7B2, "supertech:advanced_processing", 0, false, 230,61,168,8.8, 71.6, 105, 2042, 21.45, 125.604, 1.2));
        substances.add(new Substance("iridium", 0xE0E2DD, "supertech:advanced_processing", 0, false, 320,210,528,6.4, 147, 47.1, 2720, 22.56, 129.7908, 1));
        substances.add(new Substance("titanium", 0x323230, "supertech:advanced_processing", 0, false, 110,44,116,8.6, 21.9, 420, 1945, 4.506, 544.284, 0.3));

        substances.add(new Substance("electrum", 0x928729, "supertech:basic_multiblock/basic_crusher", 0, false, 140,35,80,20, 400, 24.67, 1305, 14.2, 150, 1.1));
        substances.add(new Substance("brass", 0xe4ad5b, "supertech:basic_multiblock/basic_crusher", 0, false, 108,40,112,20.5, 15, 109, 1203, 8.78, 401.9328, 0.3));
        substances.add(new Substance("constantan", 0xe0a050, "supertech:basic_multiblock/basic_crusher", 0, false, 130,62,162,14.9, 21.2, 490, 1493, 8.885, 390, 0.7));
        substances.add(new Substance("bronze", 0xe69e2f, "supertech:basic_multiblock/basic_crusher", 4, false, 112,44,107,18.2, 26, 111.86, 1183, 8.73, 435, 0.22));

        substances.add(new Substance("steel", 0xdfdfdf, "supertech:alloys", 5, false, 139,79,200,72, 50.2, 169, 1783, 7.9, 510.7896, 0.5));
        substances.add(new Substance("mithril", 0xaebbdb, "supertech:mythical_alloys", 0, false, 400,200,387,20, 521,8.3,1974,3, 9999, 0.01));
        substances.add(new Substance("adamantine", 0xb30000, "supertech:mythical_alloys", 0, false, 1000,1000,1000,1,50,400,25000,24, 9999, 3.6));

        substances.add(new Substance("alubrass", 0xcaa585, "supertech:advanced_alloys", 0, false, 70,30,120,17.8, 65, 115, 1300, 7.78, 380, 0.223));
        substances.add(new Substance("invar", 0xd0c0b3, "supertech:basic_multiblock/basic_crusher", 0, false, 109,326,141, 7.3, 13, 80, 1963, 8.1, 512.5, 1));
        substances.add(new Substance("nichrome", 0x858f80, "supertech:basic_multiblock/basic_crusher", 0, false, 160, 100, 200, 14, 11.3, 1250, 1673, 8.4, 460.548, 1));
        substances.add(new Substance("stainlesssteel", 0xe0dfdb, "supertech:advanced_alloys", 0, false, 143, 86, 198, 17.3, 16.2, 720, 1733, 8, 480.618, 0.5));
        substances.add(new Substance("thorium", 0xd3d3d3, "supertech:advanced_processing", 0, false, 54, 31, 79, 11, 54, 157, 2028, 11.7, 125.604, 1));

        substances.add(new Substance("lithium", 0xd3d3c0, "supertech:advanced_processing", 0, false, 11, 4, 5, 46, 84.8, 92.8, 454, .534, 3558.78, 1));
        substances.add(new Substance("boron", 0x0BC8F8, "supertech:advanced_processing", 0, false, 150, 30, 200, 6, 27.4, 1000000, 2365, 2.37, 1020, 1));
        substances.add(new Substance("magnesium", 0xd3d3e5, "supertech:advanced_processing", 0, false, 35, 17, 45, 24.8, 156, 43.9, 922, 1.738, 1046.7, 0.6));

        substances.add(new Substance("rosegold", 0xb76e79, "supertech:advanced_alloys", 0, false, 163, 28, 77, 14, 300, 20, 1170, 12.9, 230, 0.7));
        substances.add(new Substance("kanthal", 0x707578, "supertech:advanced_alloys", 3, false, 183.3, 84.6, 220, 11, 11, 1400, 1773, 7.25, 560, 1));
        substances.add(new Substance("manganin", 0x7f5628, "supertech:advanced_alloys", 3, false, 138.7, 53.2, 141.5, 17, 22, 400, 1293, 8.4, 406, 1));
        substances.add(new Substance("duralumin", 0xaba89f, "supertech:advanced_alloys", 3, false, 71.66, 28.11, 73.1, 23.2, 193, 34.9, 900, 2.78, 875, 1));
        substances.add(new Substance("alnico", 0xbab78e, "supertech:advanced_alloys", 3, false, 66.66, 60, 150, 11.4, 75, 750, 1723, 7.3, 400, 1));
        substances.add(new Substance("tungsten", 0x767980, "supertech:advanced_processing", 3, false, 310, 161, 411, 4.5, 173, 52.8, 3695, 19.3, 134, 1));
    }

    /**
     * Finds a substance based on name, or null if not found.
     */
    public static Substance findSubstance(String substance) {
        // Linear scan in list order, so if two names differ only by case, the earlier entry wins.
        // A null argument matches nothing, because equalsIgnoreCase returns false for null, so the
        // method returns null.
        for(Substance s : substances) {
            if(s.name().equalsIgnoreCase(substance))
                return s;
        }
        return null;
    }

    /**
     * Each array starts as null and is filled by the first call to its getter; null is the only
     * sign that it has not been built yet.
     */
    private static Block[] basicWalls;
    private static Block[] crates;
    private static Block[] rails;
    private static Block[] axles;
    private static Block[] pipes;
    private static Block[] basicCouplings;
    private static Block[] basicVents;
    private static Block[] basicIos;
    private static Block[] basicPowerIos;
    private static Block[] basicPoweredHeaters;
    private static Block[] basicSqueezers;
    private static Block[] basicHeaters;
    private static Block[] basicFluidIos;
    private static Block[] basicMechanicalIos;


    public static Block[] getFluidPipes() {
        // Only the first call reads the registry. Whatever the registry holds at that moment is
        // cached, so a call made before the blocks exist would fix that result for every later
        // caller.
        if(pipes == null) {
            ArrayList<Block> pipe = Lists.newArrayList();
            // One registry lookup per substance, FIRE_BRICK included, keyed
            // supertech:substance/<name>/pipe. For IRON that is supertech:substance/iron/pipe,
            // which lands at index 0.
            for(Substance s : substances)
                pipe.add(ForgeRegistries.BLOCKS.getValue(new ResourceLocation("supertech","substance/"+s.name()+"/pipe")));
            // toArray with an empty Block array yields a Block[] sized exactly to the list.
            pipes = pipe.toArray(new Block[0]);
        }
        // The cached array itself is returned, so a caller writing into it changes what every
        // other caller sees.
        return pipes;
    }

    public static Block[] getAxles() {
        // Same lazy pattern as getFluidPipes with the axle suffix; index i holds the axle of
        // substances entry i.
        if(axles == null) {
            ArrayList<Block> axle = Lists.newArrayList();
            for(Substance s : substances)
                axle.add(ForgeRegistries.BLOCKS.getValue(new ResourceLocation("supertech","substance/"+s.name()+"/axle")));
            axles = axle.toArray(new Block[0]);
        }
        return axles;
    }

    public static Block[] getItemRails() {
        // Rails follow the full list order. Copper is tenth in the list, so its rail,
        // supertech:substance/copper/rail, is at index 9.
        if(rails == null) {
            ArrayList<Block> rail = Lists.newArrayList();
            for(Substance s : substances)
                rail.add(ForgeRegistries.BLOCKS.getValue(new ResourceLocation("supertech","substance/"+s.name()+"/rail")));
            rails = rail.toArray(new Block[0]);
        }
        return rails;
    }

    public static Block[] getCrates() {
        // FIRE_BRICK is not filtered here, so index 1 holds the block looked up at
        // supertech:substance/firebrick/crate.
        if(crates == null) {
            ArrayList<Block> crate = Lists.newArrayList();
            for(Substance s : substances)
                crate.add(ForgeRegistries.BLOCKS.getValue(new ResourceLocation("supertech","substance/"+s.name()+"/crate")));
            crates = crate.toArray(new Block[0]);
        }
        return crates;
    }

    /**
     * The substances with basic multiblock parts: all but FIRE_BRICK, which DeferredRegisration
     * gives none.
     */
    private static List<Substance> basicSubstances() {
        // Rebuilt from substances on every call, so it reflects the list at that moment.
        // Stream.toList returns an unmodifiable list, which holds one entry fewer than substances
        // as long as exactly one entry equals FIRE_BRICK.
        return substances.stream().filter(s -> !s.equals(FIRE_BRICK)).toList();
    }

    /**
     * The prior blocks come first and the substance blocks follow, so the i-th of basicSubstances
     * sits at index prior.length + i. With two prior blocks, IRON is at index 2. Only the first
     * call's prior is used; later calls return the cached array and ignore their arguments. With no prior blocks,
     * the array holds only the substance blocks.
     */
    public static Block[] getBasicWalls(Block ...prior) {
        if(basicWalls == null) {
            // Guava copies the prior blocks into a fresh mutable list, so the substance blocks can
            // be appended without touching the caller's array.
            ArrayList<Block> walls = Lists.newArrayList(prior);
            // The key is supertech:multiblock/basic/<name>/wall, for example
            // supertech:multiblock/basic/grayiron/wall.
            for(Substance s : basicSubstances())
                walls.add(ForgeRegistries.BLOCKS.getValue(new ResourceLocation("supertech","multiblock/basic/"+s.name()+"/wall")));
            basicWalls = walls.toArray(new Block[0]);
        }
        return basicWalls;
    }

    public static Block[] getBasicCouplings(Block ...prior) {
        // Built exactly like getBasicWalls but with the coupling suffix. Substance i of
        // basicSubstances sits at prior.length + i, and arguments to later calls are ignored. Each
        // getter has its own cache, so blocks passed as prior to one getter never appear in
        // another's array.
        if(basicCouplings == null) {
            ArrayList<Block> walls = Lists.newArrayList(prior);
            for(Substance s : basicSubstances())
                walls.add(ForgeRegistries.BLOCKS.getValue(new ResourceLocation("supertech","multiblock/basic/"+s.name()+"/coupling")));
            basicCouplings = walls.toArray(new Block[0]);
        }
        return basicCouplings;
    }

    public static Block[] getBasicVents(Block ...prior) {
        // Same layout and first-call-only use of prior as getBasicWalls; the keys end in /vent.
        if(basicVents == null) {
            ArrayList<Block> walls = Lists.newArrayList(prior);
            for(Substance s : basicSubstances())
                walls.add(ForgeRegistries.BLOCKS.getValue(new ResourceLocation("supertech","multiblock/basic/"+s.name()+"/vent")));
            basicVents = walls.toArray(new Block[0]);
        }
        return basicVents;
    }

    public static Block[] getBasicHeaters(Block ...prior) {
        // Same layout as getBasicWalls; the keys end in /heater, which is separate from the
        // /powered_heater keys that getBasicPoweredHeaters looks up.
        if(basicHeaters == null) {
            ArrayList<Block> walls = Lists.newArrayList(prior);
            for(Substance s : basicSubstances())
                walls.add(ForgeRegistries.BLOCKS.getValue(new ResourceLocation("supertech","multiblock/basic/"+s.name()+"/heater")));
            basicHeaters = walls.toArray(new Block[0]);
        }
        return basicHeaters;
    }

    public static Block[] getBasicSqueezers(Block ...prior) {
        // Same layout as getBasicWalls; the keys end in /squeezer.
        if(basicSqueezers == null) {
            ArrayList<Block> walls = Lists.newArrayList(prior);
            for(Substance s : basicSubstances())
                walls.add(ForgeRegistries.BLOCKS.getValue(new ResourceLocation("supertech","multiblock/basic/"+s.name()+"/squeezer")));
            basicSqueezers = walls.toArray(new Block[0]);
        }
        return basicSqueezers;
    }

    public static Block[] getBasicIos(Block ...prior) {
        // Same layout as getBasicWalls; the keys end in /io, which differs from the powerio,
        // fluidio and mechanicalio keys used by the getters below.
        if(basicIos == null) {
            ArrayList<Block> walls = Lists.newArrayList(prior);
            for(Substance s : basicSubstances())
                walls.add(ForgeRegistries.BLOCKS.getValue(new ResourceLocation("supertech","multiblock/basic/"+s.name()+"/io")));
            basicIos = walls.toArray(new Block[0]);
        }
        return basicIos;
    }

    public static Block[] getBasicPowerIos(Block ...prior) {
        // Same layout as getBasicWalls; the keys end in /powerio.
        if(basicPowerIos == null) {
            ArrayList<Block> walls = Lists.newArrayList(prior);
            for(Substance s : basicSubstances())
                walls.add(ForgeRegistries.BLOCKS.getValue(new ResourceLocation("supertech","multiblock/basic/"+s.name()+"/powerio")));
            basicPowerIos = walls.toArray(new Block[0]);
        }
        return basicPowerIos;
    }

    public static Block[] getBasicPoweredHeaters(Block ...prior) {
        // Same layout as getBasicWalls; the keys end in /powered_heater, with the underscore kept
        // in the path.
        if(basicPoweredHeaters == null) {
            ArrayList<Block> walls = Lists.newArrayList(prior);
            for(Substance s : basicSubstances())
                walls.add(ForgeRegistries.BLOCKS.getValue(new ResourceLocation("supertech","multiblock/basic/"+s.name()+"/powered_heater")));
            basicPoweredHeaters = walls.toArray(new Block[0]);
        }
        return basicPoweredHeaters;
    }

    public static Block[] getBasicFluidIos(Block ...prior) {
        // Same layout as getBasicWalls; the keys end in /fluidio.
        if(basicFluidIos == null) {
            ArrayList<Block> walls = Lists.newArrayList(prior);
            for(Substance s : basicSubstances())
                walls.add(ForgeRegistries.BLOCKS.getValue(new ResourceLocation("supertech","multiblock/basic/"+s.name()+"/fluidio")));
            basicFluidIos = walls.toArray(new Block[0]);
        }
        return basicFluidIos;
    }

    public static Block[] getBasicMechanicalIos(Block ...prior) {
        // Same layout as getBasicWalls; the keys end in /mechanicalio.
        if(basicMechanicalIos == null) {
            ArrayList<Block> walls = Lists.newArrayList(prior);
            for(Substance s : basicSubstances())
                walls.add(ForgeRegistries.BLOCKS.getValue(new ResourceLocation("supertech","multiblock/basic/"+s.name()+"/mechanicalio")));
            basicMechanicalIos = walls.toArray(new Block[0]);
        }
        // Every call returns the same shared array. With one prior block, copper is index 8 in
        // basicSubstances, so its mechanical io sits at index 1 + 8 = 9.
        return basicMechanicalIos;
    }
}
