/*
 * Declares the deferred container-type register for the "supertech" namespace and adds three menu
 * container types to it, for the item IO, coupling and heater containers. Each supplier runs only
 * when Forge fires the container registry event, so the RegistryObject fields can be read only
 * after that event.
 */
package us.bridanix.supertech.registration;

import net.minecraft.inventory.container.ContainerType;
import net.minecraftforge.common.extensions.IForgeContainerType;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

import us.bridanix.supertech.blocks.coupling.CouplingContainer;
import us.bridanix.supertech.blocks.heater.HeaterContainer;
import us.bridanix.supertech.blocks.itemio.IOContainer;

public class ContainerRegistration {

    public static final DeferredRegister<ContainerType<?>> CONTAINERS = DeferredRegister.create(
            ForgeRegistries.CONTAINERS, "supertech");

    /**
     * IForgeContainerType.create lets the client rebuild the container from the window id, the
     * player inventory and the extra packet data the server sends when it opens the menu.
     */
    public static final RegistryObject<ContainerType<IOContainer>> ioContainer = CONTAINERS.register("io_container",
            () -> IForgeContainerType.create(IOContainer::createContainerClientSide));

    public static final RegistryObject<ContainerType<CouplingContainer>> couplingContainer = CONTAINERS.register("coupling_container",
            () -> IForgeContainerType.create(CouplingContainer::createContainerClientSide));

    public static final RegistryObject<ContainerType<HeaterContainer>> heaterContainer = CONTAINERS.register("heater_container",
            () -> IForgeContainerType.create(HeaterContainer::createContainerClientSide));

}
