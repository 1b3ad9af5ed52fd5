/*
 * Queues the mod's container menu types on a Forge deferred register under the supertech
 * namespace. Each entry wraps a constructor in IForgeMenuType.create. Its factory receives a
 * window id, the player inventory and the extra buffer sent when the menu opens. It passes the
 * value read from that buffer by m_130135_, together with inv and inv.f_35978_, to the container.
 */
package us.bridanix.supertech.registration;

import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import us.bridanix.supertech.blocks.casing.BasicInfoContainer;
import us.bridanix.supertech.blocks.coupling.CouplingContainer;
import us.bridanix.supertech.blocks.heater.HeaterContainer;
import us.bridanix.supertech.blocks.itemio.IOContainer;
import us.bridanix.supertech.multiblock.advancedfoundry.AdvancedFoundryContainer;

public class ModMenus {
    /**
     * Entries exist only after this register is attached to an event bus.
     */
    public static final DeferredRegister<MenuType<?>> CONTAINERS = DeferredRegister.create(ForgeRegistries.CONTAINERS, "supertech");


    /**
     * Whatever opens this menu must first write into the extra buffer the value that m_130135_
     * reads. Otherwise the client-side container is built from mismatched data.
     */
    public static final RegistryObject<MenuType<IOContainer>> io_container = CONTAINERS.register("item_io",
            () -> IForgeMenuType.create((windowId, inv, data) -> new IOContainer(windowId, data.m_130135_(), inv, inv.f_35978_)));
    /**
     * This is registered under item_coupling rather than coupling, and that path is the id the
     * menu type is known by.
     */
    public static final RegistryObject<MenuType<CouplingContainer>> coupling_container = CONTAINERS.register("item_coupling",
            () -> IForgeMenuType.create((windowId, inv, data) -> new CouplingContainer(windowId, data.m_130135_(), inv, inv.f_35978_)));
    public static final RegistryObject<MenuType<HeaterContainer>> heater_container = CONTAINERS.register("heater",
            () -> IForgeMenuType.create((windowId, inv, data) -> new HeaterContainer(windowId, data.m_130135_(), inv, inv.f_35978_)));
    public static final RegistryObject<MenuType<BasicInfoContainer>> basic_info_container = CONTAINERS.register("basic_info",
            () -> IForgeMenuType.create((windowId, inv, data) -> new BasicInfoContainer(windowId, data.m_130135_(), inv, inv.f_35978_)));
    public static final RegistryObject<MenuType<AdvancedFoundryContainer>> advanced_foundry_container = CONTAINERS.register("advanced_foundry",
            () -> IForgeMenuType.create((windowId, inv, data) -> new AdvancedFoundryContainer(windowId, data.m_130135_(), inv, inv.f_35978_)));
}
