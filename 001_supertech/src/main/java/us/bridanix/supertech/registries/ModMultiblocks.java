/*
 * Hands one instance of each basic multiblock type to MultiblockHandler, followed by the handler's
 * own EMPTY entry.
 */
package us.bridanix.supertech.registries;

import us.bridanix.supertech.multiblock.MultiblockHandler;
import us.bridanix.supertech.multiblock.basicboiler.MultiblockBasicBoiler;
import us.bridanix.supertech.multiblock.basiccrusher.MultiblockBasicCrusher;
import us.bridanix.supertech.multiblock.basicextruder.MultiblockBasicExtruder;
import us.bridanix.supertech.multiblock.basicpackager.MultiblockBasicPackager;
import us.bridanix.supertech.multiblock.basicroaster.MultiblockBasicRoaster;
import us.bridanix.supertech.multiblock.basicsmelter.MultiblockBasicSmelter;
import us.bridanix.supertech.multiblock.basicturbine.MultiblockBasicTurbine;

public class ModMultiblocks {

	/**
	 * Each call builds fresh instances, so calling register() twice would give the handler a
	 * second set of the seven multiblocks and EMPTY again.
	 */
	public static void register() {
		MultiblockHandler.registerMultiblock(new MultiblockBasicRoaster());
		MultiblockHandler.registerMultiblock(new MultiblockBasicSmelter());
		MultiblockHandler.registerMultiblock(new MultiblockBasicExtruder());
		MultiblockHandler.registerMultiblock(new MultiblockBasicBoiler());
		MultiblockHandler.registerMultiblock(new MultiblockBasicTurbine());
		MultiblockHandler.registerMultiblock(new MultiblockBasicCrusher());
		MultiblockHandler.registerMultiblock(new MultiblockBasicPackager());

		// EMPTY is the handler's shared constant rather than a new object, and it is registered
		// after all seven concrete types.
		MultiblockHandler.registerMultiblock(MultiblockHandler.EMPTY);
	}

}
