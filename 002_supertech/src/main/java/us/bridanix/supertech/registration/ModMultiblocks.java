/*
 * Gives MultiblockHandler one new instance of each multiblock structure when register() is called,
 * in the order written. Nothing runs at class load. Each call to register() constructs and hands
 * over a new set of instances, so calling it twice would register a second set.
 */
package us.bridanix.supertech.registration;

import us.bridanix.supertech.multiblock.MultiblockHandler;
import us.bridanix.supertech.multiblock.advancedfoundry.MultiblockAdvancedFoundry;
import us.bridanix.supertech.multiblock.basicboiler.MultiblockBasicBoiler;
import us.bridanix.supertech.multiblock.basiccrusher.MultiblockBasicCrusher;
import us.bridanix.supertech.multiblock.basicextruder.MultiblockBasicExtruder;
import us.bridanix.supertech.multiblock.basicpackager.MultiblockBasicPackager;
import us.bridanix.supertech.multiblock.basicroaster.MultiblockCrudeRoaster;
import us.bridanix.supertech.multiblock.basicsmelter.MultiblockBasicSmelter;
import us.bridanix.supertech.multiblock.basicturbine.MultiblockBasicTurbine;
import us.bridanix.supertech.multiblock.catalyticreactionchamber.MultiblockCatalyticReactionChamber;
import us.bridanix.supertech.multiblock.chemicalmixer.MultiblockChemicalMixer;
import us.bridanix.supertech.multiblock.chemicaloven.MultiblockChemicalOven;
import us.bridanix.supertech.multiblock.gascollector.MultiblockGasCollector;
import us.bridanix.supertech.multiblock.tank.MultiblockBigTank;
import us.bridanix.supertech.multiblock.unpackager.MultiblockUnpackager;

public class ModMultiblocks {
    public static void register() {
        MultiblockHandler.registerMultiblock(new MultiblockCrudeRoaster());
        MultiblockHandler.registerMultiblock(new MultiblockBasicSmelter());
        MultiblockHandler.registerMultiblock(new MultiblockBasicExtruder());

        // Power Generation
        MultiblockHandler.registerMultiblock(new MultiblockBasicBoiler());
        MultiblockHandler.registerMultiblock(new MultiblockBasicTurbine());

        // A new multiblock needs only its own registerMultiblock line here, placed before the
        // EMPTY line so that entry stays last.
        MultiblockHandler.registerMultiblock(new MultiblockBasicCrusher());
        MultiblockHandler.registerMultiblock(new MultiblockAdvancedFoundry());
        MultiblockHandler.registerMultiblock(new MultiblockBasicPackager());
        MultiblockHandler.registerMultiblock(new MultiblockUnpackager());
        MultiblockHandler.registerMultiblock(new MultiblockChemicalMixer());
        MultiblockHandler.registerMultiblock(new MultiblockChemicalOven());

        MultiblockHandler.registerMultiblock(new MultiblockCatalyticReactionChamber());
        MultiblockHandler.registerMultiblock(new MultiblockGasCollector());
        MultiblockHandler.registerMultiblock(new MultiblockBigTank());

        // EMPTY is MultiblockHandler's own shared instance rather than one built here, and it is
        // added after every concrete structure.
        MultiblockHandler.registerMultiblock(MultiblockHandler.EMPTY);
    }
}
