/*
 * Builds one ordered list of Substance definitions and offers lookups of per-substance blocks that
 * are already registered. The static block fills substances once, when the class loads.
 * findSubstance searches that list by name. Each get… method walks the list in order, turns every
 * name into a supertech registry path, and caches the blocks it resolves in its own array on the
 * first call. Every array follows list order, so index i of a substance-only array and index
 * prior.length + i of a multiblock array both belong to substances.get(i). The first call of each
 * getter fixes its array from whatever the Forge block registry holds at that moment.
 */
package us.bridanix.supertech.registration;

import com.google.common.collect.Lists;

import java.util.ArrayList;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;

import us.bridanix.supertech.substance.Substance;

public class ModSubstances
{
    /**
     * This list is the single ordered source for every lookup below. It is declared above the
     * static block because static initializers run in textual order; placed below, it would still
     * be null when the block's add calls run. Insertion order sets each substance's index in every
     * cached block array, so inserting or reordering entries shifts those indices.
     */
    public static final ArrayList<Substance> substances = new ArrayList<Substance>();

    /**
     * IRON, GLASS and FIRE_BRICK are kept as constants for direct reference and are also added to
     * the list first, which gives them indices 0, 1 and 2.
     */
    public static final Substance IRON = new Substance("iron", 0xD3AD90, null, 3, true, 170D, 82D, 211D, 11.8, 80.4, 96.1d, 1808, 7.847, 460.548, 1.1);
    public static final Substance GLASS = new Substance("glass", 0xB0B0B0, null, 0, false, 26.1D, 26.2D, 70D, 67D, 0.8d, Double.MAX_VALUE, 1773, 2.5, 840, 0.1);
    public static final Substance FIRE_BRICK = new Substance("firebrick", 0xB0B0B0, null, 0, false, 5.29D, 3.02D, 14D, 5.2d, 0.47, Double.MAX_VALUE, 3175, 0.705, 1050, 0.6);

    // decides the substance to be registered
    static {
        // The three constants are added before any inline entry; the inline entries can be reached
        // only through the list or findSubstance.
        substances.add(IRON);
        substances.add(GLASS);
        substances.add(FIRE_BRICK);
        // The first argument becomes a path segment in every registry id built below. It must stay
        // lowercase with no spaces to form a valid ResourceLocation. It should also be unique,
        // because findSubstance returns only the first case-insensitive match.
        substances.add(new Substance("grayiron", 0x676943, null, 3, false, 80.5, 45.5, 115D, 11.9, 56, 74, 1799, 7.125, 385, 1.1));
        // The third argument is either null or a namespaced string such as
        // supertech:crude_multiblock/basic_roaster, and it is passed to Substance unchanged here.
        substances.add(new Substance("arsenic", 0xB4B876, "supertech:crude_multiblock/basic_roaster", 0, false, 22D, 30D, 8D, 5.6, 50.2, 333d, 1089, 5.727, 328, 1));
        substances.add(new Substance("antimony", 0xFADA5E, "supertech:crude_multiblock/basic_roaster", 0, false, 42D, 20D, 55D, 11, 24.4, 417, 904, 6.697, 209.34, 1));
        substances.add(new Substance("molybdenum", 0xBAB2D1, "supertech:crude_multiblock/basic_roaster", 0, false, 230D, 126D, 329D, 4.8, 138, 53.4, 2896,   10.28, 250, 1));
        substances.add(new Substance("bismuth", 0xED7D92, "supertech:advanced_processing", 0, false, 31D, 12D, 32D, 13.4, 7.97, 1290, 544,   9.78, 125.604, 1));
        substances.add(new Substance("cadmium", 0xED872D, "supertech:advanced_processing", 0, false, 42D, 19D, 50D, 32.8, 96.6, 72.7, 594, 8.65, 230.274, 0.5));
        substances.add(new Substance("cobalt", 0x2828E7, "supertech:crude_multiblock/basic_roaster", 0, false, 180D, 75D, 209D, 13D, 100, 62.4, 1768, 8.9, 420, 0.25));
        substances.add(new Substance("mercury", 0x751F27, "supertech:advanced_processing", 0, false, 0D, 0D, 0D, 60.4, 8.3, 961d, 234, 13.546, 125.604, 999));

        substances.add(new Substance("copper", 0xB4713D, null, 2, true, 140D, 48D, 119D, 16.5, 401, 16.78, 1356, 8.96, 376.812, 1.6));
        substances.add(new Substance("zinc", 0xBAC4CB, null, 0, false, 70D, 43D, 108D,30.2, 116, 59, 693, 7.14, 376.812, 0.6));
        substances.add(new Substance("chromium", 0x18391E, "supertech:advanced_processing", 0, false, 160D, 115D, 279D, 4.9, 93.9, 125, 2130, 7.19, 460.548, 0.41));
        substances.add(new Substance("aluminum", 0xE0D9CD, "supertech:advanced_processing", 0, false, 79D, 26D, 70d, 23.1, 237, 28.2, 933, 2.7, 921.096, 1.05));
        substances.add(new Substance("silver", 0xB5B5BD, "supertech:crude_multiblock/advanced_processing", 0, false, 100D, 30D, 83D, 18.9, 429, 15.87, 1235, 10.49, 238.6476, 1.4));
        substances.add(new Substance("tellurium", 0xB5B5BD, "supertech:advanced_processing", 0, false, 65D, 16D, 43D, 18d, 2.5, 10000, 722, 6.24, 201, 1));

        substances.add(new Substance("tin", 0x726A78, null, 0, false, 58D, 18D, 50D, 22d, 66.8, 115d, 505, 7.265, 217.7136, 0.6));
        substances.add(new Substance("gold", 0xCCCCC33, "supertech:crude_multiblock/basic_roaster", 0, true, 180.0, 27D, 79D, 14.2, 318.0, 22.14, 1337, 19.3, 126.604, 0.5));
        substances.add(new Substance("lead", 0x474C4D, null, 0, false, 46D, 6D, 16D, 28.9, 35.3d, 208.0, 600, 11.34, 126.604, 0.43));
        substances.add(new Substance("palladium", 0xCED0DD, "supertech:advanced_processing", 0, false, 180D, 44D, 121d, 11.8, 71.8, 105.4, 1825, 12.023, 238.7476, 1));
        substances.add(new Substance("nickel", 0xCCD3D8, null, 0, false, 180D, 76D, 200D, 13.4, 90.9, 69.3, 1726, 8.908, 502.416, 0.7));
        substances.add(new Substance("osmium", 0x9090A3, "supertech:advanced_processing", 0, false, 462D, 222D, 565D, 5.1, 87.6, 81.2, 3300, 22.59, 129.7906, 1));
        substances.add(new Substance("manganese", 0x242D36, "supertech:advanced_processing", 0, false, 120D, 74D, 198D, 21.7, 7.81, 1440, 1518, 7.21, 477.2952, 1));
        substances.add(new Substance("uranium", 0x329832, "supertech:advanced_processing", 0, false, 100D, 111D, 208D, 13.9, 27.5, 280, 1408, 19.1, 177.2304, 1));
        substances.add(new Substance("platinum", 0xB8B7B2, "supertech:advanced_processing", 0, false, 230D, 61D, 168D, 8.8, 71.6, 105, 2042, 21.45, 125.604, 1.2));

        substances.add(new Substance("iridium", 0xE0E2DD, "supertech:advanced_processing", 0, false, 320D, 210D, 528D, 6.4, 147.0, 47.1, 2720, 22.56, 129.7908, 1));
        substances.add(new Substance("titanium", 0x323230, "supertech:advanced_processing", 0, false, 110D, 44D, 116D, 8.6, 21.9, 420, 1945, 4.506, 544.284, 0.3));
        substances.add(new Substance("electrum", 0x928729, "supertech:basic_multiblock/basic_crusher", 0, false, 140D, 35D, 80D, 20D, 400, 24.67, 1305, 14.2, 150, 1.1));
        substances.add(new Substance("brass", 0xE4AD5B, "supertech:basic_multiblock/basic_crusher", 0, false, 108D, 40D, 112D, 20.5, 15, 109, 1203, 8.78, 401.9328, 0.3));
        substances.add(new Substance("constantan", 0xE0A050, "supertech:basic_multiblock/basic_crusher", 0, false, 130D, 62D, 162D, 14.9, 21.2, 490, 1493, 8.885, 390, 0.7));
        substances.add(new Substance("bronze", 0xE69E2F, "supertech:basic_multiblock/basic_crusher", 4, false, 112D, 44D, 107D, 18.2, 26, 111.86, 1183, 8.73, 435, 0.22));
        
        substances.add(new Substance("steel", 0xDFDFDF, "supertech:alloys", 5, false, 139D, 79D, 200D, 72.0, 50.2, 169.0, 1783, 7.9, 510.7896, 0.5));
        substances.add(new Substance("mithril", 0xAEBBDB, "supertech:mythical_alloys", 0, false, 400D, 200D, 387D, 20D, 521, 14.3, 1974, 3D, 9999D, 0.01));
        substances.add(new Substance("adamantine", 0xB30000, "supertech:mythical_alloys", 0, false, 1000D, 1000D, 1000d, 1.0, 50.0d, 400, 25000, 24d, 9999D, 3.6));

        substances.add(new Substance("alubrass", 0xCAA585, "supertech:advanced_alloys", 0, false, 70D, 30D, 120D, 17.8, 65D, 115D, 1300,7.78, 380, 0.223));
        substances.add(new Substance("invar", 0xD0C0B3, "supertech:basic_multiblock/basic_crusher", 0, false, 109.0, 326D, 141D, 7.3, 13D, 80.0, 1963, 8.1, 512.5, 1));
        substances.add(new Substance("nichrome", 0x858F80, "supertech:basic_multiblock/basic_crusher", 0, false, 160.0, 100D, 200D, 14.0, 11.3, 1250, 1673, 8.4, 460.548, 1));
        substances.add(new Substance("stainlesssteel", 0xE0DFDB, "supertech:advanced_alloys", 0, false, 143.0, 86.0, 198.0, 17.3, 16.2, 720, 1733, 8.0, 480.618, 0.5));

        substances.add(new Substance("thorium", 0xD3D3D3, "supertech:advanced_processing", 0, false, 54D, 31D, 79D, 11.0, 54, 157, 2028, 11.7, 125.604, 1));
        substances.add(new Substance("lithium", 0xD3D3C0, "supertech:advanced_processing", 0, false, 11D, 4D, 5D, 46.0, 84.8, 92.8, 454, 0.534, 3558.78, 1));
        substances.add(new Substance("boron", 0x0BC8F8, "supertech:advanced_processing", 0, false, 150D, 30D, 200D, 6.0, 27.4, 1_000_000D, 2365, 2.37, 1020, 1));
        substances.add(new Substance("magnesium", 0xD3D3E5, "supertech:advanced_processing", 0, false, 35D, 17D, 45D, 24.8, 156, 43.9, 922, 1.738, 1046.7, 0.6));
        
        substances.add(new Substance("rosegold", 0xB76E79, "supertech:advanced_alloys", 0, false, 163D, 28D, 77D, 14.0, 300, 20D, 1170, 12.9, 230, 0.7));
        substances.add(new Substance("kanthal", 0x707578, "supertech:advanced_alloys", 3, false, 183.3, 84.6, 220D, 11.00, 11.00, 1400, 1773 , 7.25, 560, 1));
        substances.add(new Substance("manganin", 0x7F5628, "supertech:advanced_alloys", 3, false, 138.7, 53.2, 141.5, 17.0, 22, 400, 1293, 8.4, 406, 1));
        substances.add(new Substance("duralumin", 0xABA89F, "supertech:advanced_alloys", 3, false, 71.66, 28.11, 73.1, 23.2, 193, 34.9, 900, 2.78, 875, 1));
        // After this line the list holds 48 entries, which is the length of each substance-only
        // block array built below.
        substances.add(new Substance("alnico", 0xBAB78E, "supertech:advanced_alloys", 3, false, 66.66, 60, 150, 11.4, 75, 750, 1723, 7.3, 400, 1));  
    }


    /**
     * Returns the first substance with the provided substance as its name
     */
    public static Substance findSubstance(String substance)
    {
        // The search is a linear scan in list order. equalsIgnoreCase makes "IRON" and "iron"
        // match the same entry, and a null argument matches nothing because equalsIgnoreCase(null)
        // returns false.
        for(Substance s : substances)
        {
            if(s.name().equalsIgnoreCase(substance))
                return s;
        }
        // The method returns null when no name matches, so callers must handle a missing
        // substance.
        return null;
    }

    /**
     * These are lazily filled caches, one per getter below. Each stays null until its getter's
     * first call and is never reset, so every later call returns that same array.
     */
    private static Block[] basicWalls;
    private static Block[] crates;
    private static Block[] rails;
    private static Block[] axles;
    private static Block[] pipes;
    private static Block[] basicCouplings;
    private static Block[] basicVents;
    private static Block[] basicIos;
    private static Block[] basicSqueezers;
    private static Block[] basicHeaters;
    private static Block[] basicFluidIos;
    private static Block[] basicMechanicalIos;

    /**
     * Resolves supertech:substance/<name>/pipe for each substance; iron, for example, becomes
     * supertech:substance/iron/pipe at index 0. The array is built once, so substances added to
     * the list after the first call do not appear in it.
     */
    public static Block[] getFluidPipes()
    {
        // This null check limits the registry lookups to the first call.
        if (pipes == null)
        {
            ArrayList<Block> pipe = Lists.newArrayList();
            for (Substance s : substances)
                pipe.add(ForgeRegistries.BLOCKS.getValue(new ResourceLocation("supertech", "substance/" + s.name() + "/pipe")));
            // toArray with a zero-length Block array gives a Block[] exactly the size of the list.
            pipes = pipe.toArray(new Block[0]);
        }
        return pipes;
    }

    /**
     * Same pattern as getFluidPipes with the /axle suffix; copper, for example, resolves to
     * supertech:substance/copper/axle at index 11.
     */
    public static Block[] getAxles() {
        if (axles == null) {
            ArrayList<Block> axle = Lists.newArrayList();
            for (Substance s : substances)
                axle.add(ForgeRegistries.BLOCKS.getValue(new ResourceLocation("supertech", "substance/" + s.name() + "/axle")));
            axles = axle.toArray(new Block[0]);
        }
        return axles;
    }

    /**
     * Same pattern with the /rail suffix; index i holds the block found for substances.get(i).
     */
    public static Block[] getItemRails() {
        if (rails == null) {
            ArrayList<Block> rail = Lists.newArrayList();
            for (Substance s : substances)
                rail.add(ForgeRegistries.BLOCKS.getValue(new ResourceLocation("supertech", "substance/" + s.name() + "/rail")));
            rails = rail.toArray(new Block[0]);
        }
        return rails;
    }

    /**
     * Same pattern with the /crate suffix, cached after the first call.
     */
    public static Block[] getCrates() {
        if (crates == null) {
            ArrayList<Block> crate = Lists.newArrayList();
            for (Substance s : substances)
                crate.add(ForgeRegistries.BLOCKS.getValue(new ResourceLocation("supertech", "substance/" + s.name() + "/crate")));
            crates = crate.toArray(new Block[0]);
        }
        return crates;
    }

    /**
     * Puts the blocks passed in prior first, then supertech:multiblock/basic/<name>/wall for each
     * substance. For example, getBasicWalls(a, b) yields [a, b, iron wall, glass wall, firebrick
     * wall, ...] with length 2 + 48. Because the array is cached, prior is used only on the first
     * call; later calls return that first array whatever they pass.
     */
    public static Block[] getBasicWalls(Block... prior)
    {
        if(basicWalls == null)
        {
            // Lists.newArrayList copies the vararg elements into a new list, so the caller's array
            // is left unchanged; with no arguments the list starts empty.
            ArrayList<Block> walls = Lists.newArrayList(prior);
            for(Substance s : substances)
                walls.add(ForgeRegistries.BLOCKS.getValue(new ResourceLocation("supertech", "multiblock/basic/" + s.name() + "/wall")));
            basicWalls = walls.toArray(new Block[0]);
        }
        return basicWalls;
    }

    /**
     * Same layout as getBasicWalls with the /coupling suffix; the prior blocks from the first call
     * stay at the front for good.
     */
    public static Block[] getBasicCouplings(Block... prior)
    {
        if(basicCouplings == null)
        {
            ArrayList<Block> walls = Lists.newArrayList(prior);
            for(Substance s : substances)
                walls.add(ForgeRegistries.BLOCKS.getValue(new ResourceLocation("supertech", "multiblock/basic/" + s.name() + "/coupling")));
            basicCouplings = walls.toArray(new Block[0]);
        }
        return basicCouplings;
    }

    /**
     * Same layout with the /vent suffix, under the same first-call rule for prior.
     */
    public static Block[] getBasicVents(Block... prior)
    {
        if(basicVents == null)
        {
            ArrayList<Block> walls = Lists.newArrayList(prior);
            for(Substance s : substances)
                walls.add(ForgeRegistries.BLOCKS.getValue(new ResourceLocation("supertech", "multiblock/basic/" + s.name() + "/vent")));
            basicVents = walls.toArray(new Block[0]);
        }
        return basicVents;
    }

    /**
     * Same layout with the /heater suffix, substance blocks following the prior ones in list
     * order.
     */
    public static Block[] getBasicHeaters(Block... prior)
    {
        if(basicHeaters == null)
        {
            ArrayList<Block> walls = Lists.newArrayList(prior);
            for(Substance s : substances)
                walls.add(ForgeRegistries.BLOCKS.getValue(new ResourceLocation("supertech", "multiblock/basic/" + s.name() + "/heater")));
            basicHeaters = walls.toArray(new Block[0]);
        }
        return basicHeaters;
    }

    /**
     * Same layout with the /squeezer suffix.
     */
    public static Block[] getBasicSqueezers(Block... prior)
    {
        if(basicSqueezers == null)
        {
            ArrayList<Block> walls = Lists.newArrayList(prior);
            for(Substance s : substances)
                walls.add(ForgeRegistries.BLOCKS.getValue(new ResourceLocation("supertech", "multiblock/basic/" + s.name() + "/squeezer")));
            basicSqueezers = walls.toArray(new Block[0]);
        }
        return basicSqueezers;
    }

    /**
     * Same layout with the /io suffix; for example, supertech:multiblock/basic/iron/io comes
     * directly after the prior blocks.
     */
    public static Block[] getBasicIos(Block... prior)
    {
        if(basicIos == null)
        {
            ArrayList<Block> walls = Lists.newArrayList(prior);
            for(Substance s : substances)
                walls.add(ForgeRegistries.BLOCKS.getValue(new ResourceLocation("supertech", "multiblock/basic/" + s.name() + "/io")));
            basicIos = walls.toArray(new Block[0]);
        }
        return basicIos;
    }

    /**
     * Same layout with the /fluid_io suffix.
     */
    public static Block[] getBasicFluidIos(Block... prior)
    {
        if(basicFluidIos == null)
        {
            ArrayList<Block> walls = Lists.newArrayList(prior);
            for(Substance s : substances)
                walls.add(ForgeRegistries.BLOCKS.getValue(new ResourceLocation("supertech", "multiblock/basic/" + s.name() + "/fluid_io")));
            basicFluidIos = walls.toArray(new Block[0]);
        }
        return basicFluidIos;
    }

    /**
     * Same layout with the /mechanical_io suffix; like the others, the array is fixed by its first
     * call.
     */
    public static Block[] getBasicMechanicalIos(Block... prior)
    {
        if(basicMechanicalIos == null)
        {
            ArrayList<Block> walls = Lists.newArrayList(prior);
            for(Substance s : substances)
                walls.add(ForgeRegistries.BLOCKS.getValue(new ResourceLocation("supertech", "multiblock/basic/" + s.name() + "/mechanical_io")));
            basicMechanicalIos = walls.toArray(new Block[0]);
        }
        return basicMechanicalIos;
    }
}
