/*
 * Declares the mod's container types in a deferred register under the "supertech" namespace. Each
 * is built with IForgeContainerType.create around a client-side factory method, which Forge calls
 * on the client to rebuild the container from the extra data the server writes when it opens the
 * screen.
 */
package us.bridanix.supertech.registries;

import net.minecraft.inventory.container.ContainerType;
import net.minecraftforge.common.extensions.IForgeContainerType;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

import us.bridanix.supertech.containers.CouplingContainer;
import us.bridanix.supertech.containers.HeaterContainer;
import us.bridanix.supertech.containers.IOContainer;

public class ModContainers {

    public static final DeferredRegister<ContainerType<?>> CONTAINERS = DeferredRegister.create(ForgeRegistries.CONTAINERS, "supertech");

    /**
     * The string passed to register becomes the container type's id path, so the server and client
     * must both resolve the same id.
     */
    public static final RegistryObject<ContainerType<IOContainer>> ioContainer =
            CONTAINERS.register("io_container", () -> IForgeContainerType.create(IOContainer::createContainerClientSide));

    public static final RegistryObject<ContainerType<CouplingContainer>> couplingContainer =
            CONTAINERS.register("coupling_container", () -> IForgeContainerType.create(CouplingContainer::createContainerClientSide));

    public static final RegistryObject<ContainerType<HeaterContainer>> heaterContainer =
            CONTAINERS.register("heater_container", () -> IForgeContainerType.create(HeaterContainer::createContainerClientSide));
}
