/*
 * Registers one instance of each multiblock implementation with MultiblockHandler in a single
 * static call, finishing with the handler's own EMPTY entry. The class holds no state, and every
 * call to register builds new instances, so a second call would hand the handler a second full set
 * of fresh objects.
 */
package us.bridanix.supertech.registration;

import us.bridanix.supertech.multiblock.MultiblockHandler;
import us.bridanix.supertech.multiblock.impl.MultiblockAdvancedFoundry;
import us.bridanix.supertech.multiblock.impl.MultiblockBasicBoiler;
import us.bridanix.supertech.multiblock.impl.MultiblockBasicCrusher;
import us.bridanix.supertech.multiblock.impl.MultiblockBasicExtruder;
import us.bridanix.supertech.multiblock.impl.MultiblockBasicPackager;
import us.bridanix.supertech.multiblock.impl.MultiblockBasicSmelter;
import us.bridanix.supertech.multiblock.impl.MultiblockBasicTurbine;
import us.bridanix.supertech.multiblock.impl.MultiblockBigTank;
import us.bridanix.supertech.multiblock.impl.MultiblockCatalyticReactionChamber;
import us.bridanix.supertech.multiblock.impl.MultiblockChemicalMixer;
import us.bridanix.supertech.multiblock.impl.MultiblockChemicalOven;
import us.bridanix.supertech.multiblock.impl.MultiblockCrudeRoaster;
import us.bridanix.supertech.multiblock.impl.MultiblockGasCollector;
import us.bridanix.supertech.multiblock.impl.MultiblockUnpackager;

/**
 * The multiblocks dictionary.
 */
public class ModMultiblocks {
    /**
     * The calls run in the order written, so the handler receives the fourteen concrete
     * multiblocks first and EMPTY last; any code there that depends on registration order sees
     * exactly this sequence.
     */
    public static void register() {
        MultiblockHandler.registerMultiblock(new MultiblockCrudeRoaster());
        MultiblockHandler.registerMultiblock(new MultiblockBasicSmelter());
        MultiblockHandler.registerMultiblock(new MultiblockBasicExtruder());
        MultiblockHandler.registerMultiblock(new MultiblockBasicBoiler());
        MultiblockHandler.registerMultiblock(new MultiblockBasicTurbine());
        MultiblockHandler.registerMultiblock(new MultiblockBasicCrusher());
        MultiblockHandler.registerMultiblock(new MultiblockAdvancedFoundry());
        MultiblockHandler.registerMultiblock(new MultiblockBasicPackager());
        MultiblockHandler.registerMultiblock(new MultiblockUnpackager());
        MultiblockHandler.registerMultiblock(new MultiblockChemicalMixer());
        MultiblockHandler.registerMultiblock(new MultiblockChemicalOven());
        MultiblockHandler.registerMultiblock(new MultiblockCatalyticReactionChamber());
        MultiblockHandler.registerMultiblock(new MultiblockGasCollector());
        MultiblockHandler.registerMultiblock(new MultiblockBigTank());
        // EMPTY is a shared constant taken from the handler itself rather than a new instance, so
        // it is registered once per call alongside the concrete multiblocks.
        MultiblockHandler.registerMultiblock(MultiblockHandler.EMPTY);
    }
}
