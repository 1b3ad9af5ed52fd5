/*
 * Registers the heat capability with Forge's capability manager and supplies an NBT storage that
 * keeps an IHeat's temperature under the key "heat".
 */
package us.bridanix.supertech.capabilities.heat;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.INBT;
import net.minecraft.util.Direction;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityInject;
import net.minecraftforge.common.capabilities.CapabilityManager;

public class CapabilityHeat {
    /**
     * Filled in by Forge once IHeat is registered; null before that.
     */
    @CapabilityInject(IHeat.class)
    public static Capability<IHeat> ENTITY_HEAT_CAPABILITY = null;

    public static void register() {
        CapabilityManager.INSTANCE.register(IHeat.class, new IHeat.NBTStorage(), IHeat::createDefaultInstance);
    }

    /**
     * Saves only the temperature: writeNBT stores getTemp() as a double, and readNBT feeds it back
     * through setTemp.
     */
    public static class Storage implements Capability.IStorage<IHeat> {
        @Nullable
        @Override
        public INBT writeNBT(Capability<IHeat> capability, IHeat instance, Direction side) {
            final CompoundNBT tag = new CompoundNBT();
            tag.func_74780_a("heat", instance.getTemp());
            return tag;
        }

        @Override
        public void readNBT(Capability<IHeat> capability, IHeat instance, Direction side, INBT nbt) {
            // Assumes the tag is a CompoundNBT and throws ClassCastException for any other tag
            // type.
            double heat = ((CompoundNBT) nbt).func_74769_h("heat");
            instance.setTemp(heat);
        }
    }
}
