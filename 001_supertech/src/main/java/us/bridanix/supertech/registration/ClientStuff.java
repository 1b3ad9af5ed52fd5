/*
 * Wires the mod's client side into the Forge client setup event. startup pairs each container menu
 * type with its screen class, gives rock ore and gem blocks a render layer, attaches the shared
 * SubstanceColor tint to substance-derived blocks and items, and registers block entity renderers
 * and a two-state item property for the wire connector. Tinting is fanned out per substance by
 * registerItemColors, which builds registry names from sub.name() and looks each one up in the
 * Forge block and item registries. Those lookups only find entries that were registered earlier
 * under exactly the built names.
 */
package us.bridanix.supertech.registration;

import java.util.Objects;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.ForgeRegistries;

import us.bridanix.supertech.Supertech;
import us.bridanix.supertech.api.Registration;
import us.bridanix.supertech.blocks.casing.BasicInfoScreen;
import us.bridanix.supertech.blocks.coupling.CouplingScreen;
import us.bridanix.supertech.blocks.heater.HeaterScreen;
import us.bridanix.supertech.blocks.itemio.IOScreen;
import us.bridanix.supertech.blocks.itemrail.ItemRailRenderer;
import us.bridanix.supertech.blocks.manualcrank.ManualCrankRenderer;
import us.bridanix.supertech.blocks.wireinsulator.WireInsulatorRenderer;
import us.bridanix.supertech.multiblock.advancedfoundry.AdvancedFoundryScreen;
import us.bridanix.supertech.substance.Substance;
import us.bridanix.supertech.substance.SubstanceColor;
import us.bridanix.supertech.substance.SubstanceItemType;

public class ClientStuff {
    /**
     * Work handed to enqueueWork runs later on the queue the event provides, while the
     * render-layer and color registrations in between run directly inside this call, so the two
     * groups carry no fixed order relative to each other.
     */
    public static void startup(FMLClientSetupEvent event) {
        // One queued task binds all five menu types; each lambda is the screen factory that
        // MenuScreens calls with the container, player inventory and title when that menu opens on
        // the client.
        event.enqueueWork(() -> {
        MenuScreens.m_96206_(Registration.MenuTypes.coupling_container.get(), (container, inventory, title) -> {
            return new CouplingScreen(container, inventory, title);
        });
        MenuScreens.m_96206_(Registration.MenuTypes.heater_container.get(), (container, inventory, title) -> {
            return new HeaterScreen(container, inventory, title);
        });
        MenuScreens.m_96206_(Registration.MenuTypes.io_container.get(), (container, inventory, title) -> {
            return new IOScreen(container, inventory, title);
        });
        MenuScreens.m_96206_(Registration.MenuTypes.basic_info_container.get(), (container, inventory, title) -> {
            return new BasicInfoScreen(container, inventory, title);
        });
        MenuScreens.m_96206_(Registration.MenuTypes.advanced_foundry_container.get(), (container, inventory, title) -> {
            return new AdvancedFoundryScreen(container, inventory, title);
        });
        });

        // Each ModRocks constant holds maps of ore and gem blocks; only the map values are used,
        // and every one of them gets the same render type.
        for (ModRocks r : ModRocks.values()) {
            r.ores.values().forEach(o -> ItemBlockRenderTypes.setRenderLayer(o, RenderType.m_110463_()));
            r.gems.values().forEach(g -> ItemBlockRenderTypes.setRenderLayer(g, RenderType.m_110463_()));
        }
        // Each substance in ModSubstances.substances goes through registerItemColors once, so a
        // new substance entry is tinted without changes here.
        ModSubstances.substances.forEach(ClientStuff::registerItemColors);

        // The wire connector is tinted outside the per-substance loop because its name is fixed as
        // supertech:wire_connector rather than built from a substance.
        Minecraft.m_91087_().getItemColors().m_92689_(SubstanceColor.INSTANCE, ForgeRegistries.ITEMS.getValue(new ResourceLocation("supertech:wire_connector")));

        // Data generation only runs outside production environments.
        if (!FMLEnvironment.production) Supertech.gatherData();


        // Objects.requireNonNull makes a missing block entity type fail with a
        // NullPointerException inside the queued task instead of binding a renderer to null; the
        // renderer constructors are passed as factories, so instances are made later by the
        // renderer system.
        event.enqueueWork(() -> BlockEntityRenderers.m_173590_(Objects.requireNonNull(Registration.BlockEntityTypes.item_rail.get()), ItemRailRenderer::new));
        event.enqueueWork(() -> BlockEntityRenderers.m_173590_(Objects.requireNonNull(Registration.BlockEntityTypes.wire_insulator.get()), WireInsulatorRenderer::new));
        event.enqueueWork(() -> BlockEntityRenderers.m_173590_(Objects.requireNonNull(Registration.BlockEntityTypes.manual_crank.get()), ManualCrankRenderer::new));
        // The loaded property reads the string under tag supertech, then item, then substance, and
        // maps it to 0.0 when empty and 1.0 otherwise; a connector whose substance string is
        // copper gets 1.0, which item model overrides can use to show a different model.
        event.enqueueWork(() -> ItemProperties.register(ForgeRegistries.ITEMS.getValue(new ResourceLocation("supertech", "wire_connector")),
                new ResourceLocation("supertech", "loaded"),
                (itemStack, clientWorld, livingEntity, seed) -> itemStack.m_41698_("supertech").m_128469_("item").m_128461_("substance").equalsIgnoreCase("") ? 0.0f : 1.0f));
    }

    /**
     * Every name is built as supertech:<prefix>/<sub.name()>/<part>, so for a substance whose
     * name() is copper the first lookup is supertech:multiblock/basic/copper/wall.
     */
    @OnlyIn(Dist.CLIENT)
    public static void registerItemColors(Substance sub) {


        // FIRE_BRICK is matched with equals, and when it matches only the SubstanceItemType loop
        // and the ingot step at the end still run for it.
        if(!sub.equals(ModSubstances.FIRE_BRICK)){
            // Block color handlers for the multiblock parts and the substance-shaped blocks; no
            // storage path is looked up by name in this block list, while the item list below adds
            // substance/<name>/storage.
            Minecraft.m_91087_().m_91298_().m_92589_(SubstanceColor.INSTANCE, ForgeRegistries.BLOCKS.getValue(new ResourceLocation("supertech:multiblock/basic/" + sub.name() + "/wall")));
            Minecraft.m_91087_().m_91298_().m_92589_(SubstanceColor.INSTANCE, ForgeRegistries.BLOCKS.getValue(new ResourceLocation("supertech:multiblock/basic/" + sub.name() + "/motor_housing")));
            Minecraft.m_91087_().m_91298_().m_92589_(SubstanceColor.INSTANCE, ForgeRegistries.BLOCKS.getValue(new ResourceLocation("supertech:multiblock/basic/" + sub.name() + "/io")));
            Minecraft.m_91087_().m_91298_().m_92589_(SubstanceColor.INSTANCE, ForgeRegistries.BLOCKS.getValue(new ResourceLocation("supertech:multiblock/basic/" + sub.name() + "/powerio")));
            Minecraft.m_91087_().m_91298_().m_92589_(SubstanceColor.INSTANCE, ForgeRegistries.BLOCKS.getValue(new ResourceLocation("supertech:multiblock/basic/" + sub.name() + "/fluidio")));
            Minecraft.m_91087_().m_91298_().m_92589_(SubstanceColor.INSTANCE, ForgeRegistries.BLOCKS.getValue(new ResourceLocation("supertech:multiblock/basic/" + sub.name() + "/mechanicalio")));
            Minecraft.m_91087_().m_91298_().m_92589_(SubstanceColor.INSTANCE, ForgeRegistries.BLOCKS.getValue(new ResourceLocation("supertech:multiblock/basic/" + sub.name() + "/powered_heater")));
            Minecraft.m_91087_().m_91298_().m_92589_(SubstanceColor.INSTANCE, ForgeRegistries.BLOCKS.getValue(new ResourceLocation("supertech:multiblock/basic/" + sub.name() + "/heater")));
            Minecraft.m_91087_().m_91298_().m_92589_(SubstanceColor.INSTANCE, ForgeRegistries.BLOCKS.getValue(new ResourceLocation("supertech:multiblock/basic/" + sub.name() + "/squeezer")));
            Minecraft.m_91087_().m_91298_().m_92589_(SubstanceColor.INSTANCE, ForgeRegistries.BLOCKS.getValue(new ResourceLocation("supertech:multiblock/basic/" + sub.name() + "/vent")));
            Minecraft.m_91087_().m_91298_().m_92589_(SubstanceColor.INSTANCE, ForgeRegistries.BLOCKS.getValue(new ResourceLocation("supertech:multiblock/basic/" + sub.name() + "/coupling")));
            Minecraft.m_91087_().m_91298_().m_92589_(SubstanceColor.INSTANCE, ForgeRegistries.BLOCKS.getValue(new ResourceLocation("supertech:substance/" + sub.name() + "/crate")));
            Minecraft.m_91087_().m_91298_().m_92589_(SubstanceColor.INSTANCE, ForgeRegistries.BLOCKS.getValue(new ResourceLocation("supertech:substance/" + sub.name() + "/storage_pane")));
            Minecraft.m_91087_().m_91298_().m_92589_(SubstanceColor.INSTANCE, ForgeRegistries.BLOCKS.getValue(new ResourceLocation("supertech:substance/" + sub.name() + "/storage_bars")));
            Minecraft.m_91087_().m_91298_().m_92589_(SubstanceColor.INSTANCE, ForgeRegistries.BLOCKS.getValue(new ResourceLocation("supertech:substance/" + sub.name() + "/pipe")));
            Minecraft.m_91087_().m_91298_().m_92589_(SubstanceColor.INSTANCE, ForgeRegistries.BLOCKS.getValue(new ResourceLocation("supertech:substance/" + sub.name() + "/axle")));
            Minecraft.m_91087_().m_91298_().m_92589_(SubstanceColor.INSTANCE, ForgeRegistries.BLOCKS.getValue(new ResourceLocation("supertech:substance/" + sub.name() + "/rail")));

            // The item list mirrors the block list above, so a placed block and its held item
            // share the SubstanceColor tint.
            Minecraft.m_91087_().getItemColors().m_92689_(SubstanceColor.INSTANCE, ForgeRegistries.ITEMS.getValue(new ResourceLocation("supertech:multiblock/basic/" + sub.name() + "/wall")));
            Minecraft.m_91087_().getItemColors().m_92689_(SubstanceColor.INSTANCE, ForgeRegistries.ITEMS.getValue(new ResourceLocation("supertech:multiblock/basic/" + sub.name() + "/motor_housing")));
            Minecraft.m_91087_().getItemColors().m_92689_(SubstanceColor.INSTANCE, ForgeRegistries.ITEMS.getValue(new ResourceLocation("supertech:multiblock/basic/" + sub.name() + "/io")));
            Minecraft.m_91087_().getItemColors().m_92689_(SubstanceColor.INSTANCE, ForgeRegistries.ITEMS.getValue(new ResourceLocation("supertech:multiblock/basic/" + sub.name() + "/fluidio")));
            Minecraft.m_91087_().getItemColors().m_92689_(SubstanceColor.INSTANCE, ForgeRegistries.ITEMS.getValue(new ResourceLocation("supertech:multiblock/basic/" + sub.name() + "/mechanicalio")));
            Minecraft.m_91087_().getItemColors().m_92689_(SubstanceColor.INSTANCE, ForgeRegistries.ITEMS.getValue(new ResourceLocation("supertech:multiblock/basic/" + sub.name() + "/powerio")));
            Minecraft.m_91087_().getItemColors().m_92689_(SubstanceColor.INSTANCE, ForgeRegistries.ITEMS.getValue(new ResourceLocation("supertech:multiblock/basic/" + sub.name() + "/powered_heater")));
            Minecraft.m_91087_().getItemColors().m_92689_(SubstanceColor.INSTANCE, ForgeRegistries.ITEMS.getValue(new ResourceLocation("supertech:multiblock/basic/" + sub.name() + "/heater")));
            Minecraft.m_91087_().getItemColors().m_92689_(SubstanceColor.INSTANCE, ForgeRegistries.ITEMS.getValue(new ResourceLocation("supertech:multiblock/basic/" + sub.name() + "/squeezer")));
            Minecraft.m_91087_().getItemColors().m_92689_(SubstanceColor.INSTANCE, ForgeRegistries.ITEMS.getValue(new ResourceLocation("supertech:multiblock/basic/" + sub.name() + "/vent")));
            Minecraft.m_91087_().getItemColors().m_92689_(SubstanceColor.INSTANCE, ForgeRegistries.ITEMS.getValue(new ResourceLocation("supertech:multiblock/basic/" + sub.name() + "/coupling")));
            Minecraft.m_91087_().getItemColors().m_92689_(SubstanceColor.INSTANCE, ForgeRegistries.ITEMS.getValue(new ResourceLocation("supertech:substance/" + sub.name() + "/crate")));
            Minecraft.m_91087_().getItemColors().m_92689_(SubstanceColor.INSTANCE, ForgeRegistries.ITEMS.getValue(new ResourceLocation("supertech:substance/" + sub.name() + "/storage")));
            Minecraft.m_91087_().getItemColors().m_92689_(SubstanceColor.INSTANCE, ForgeRegistries.ITEMS.getValue(new ResourceLocation("supertech:substance/" + sub.name() + "/storage_pane")));
            Minecraft.m_91087_().getItemColors().m_92689_(SubstanceColor.INSTANCE, ForgeRegistries.ITEMS.getValue(new ResourceLocation("supertech:substance/" + sub.name() + "/storage_bars")));
            Minecraft.m_91087_().getItemColors().m_92689_(SubstanceColor.INSTANCE, ForgeRegistries.ITEMS.getValue(new ResourceLocation("supertech:substance/" + sub.name() + "/pipe")));
            Minecraft.m_91087_().getItemColors().m_92689_(SubstanceColor.INSTANCE, ForgeRegistries.ITEMS.getValue(new ResourceLocation("supertech:substance/" + sub.name() + "/axle")));
            Minecraft.m_91087_().getItemColors().m_92689_(SubstanceColor.INSTANCE, ForgeRegistries.ITEMS.getValue(new ResourceLocation("supertech:substance/" + sub.name() + "/rail")));

            // Substances whose extension() is true skip their own block from getBlock(); the same
            // flag skips the ingot item at the end of this method.
            if (!sub.extension())
                Minecraft.m_91087_().m_91298_().m_92589_(SubstanceColor.INSTANCE, sub.getBlock());

            // IRON is checked by identity, so only the exact ModSubstances.IRON instance skips
            // tinting of pickaxe, hoe, axe, shovel and sword; every other substance that reaches
            // here has all five looked up.
            if (sub != ModSubstances.IRON) {
                Minecraft.m_91087_().getItemColors().m_92689_(SubstanceColor.INSTANCE, ForgeRegistries.ITEMS.getValue(new ResourceLocation("supertech:substance/" + sub.name() + "/pickaxe")));
                Minecraft.m_91087_().getItemColors().m_92689_(SubstanceColor.INSTANCE, ForgeRegistries.ITEMS.getValue(new ResourceLocation("supertech:substance/" + sub.name() + "/hoe")));
                Minecraft.m_91087_().getItemColors().m_92689_(SubstanceColor.INSTANCE, ForgeRegistries.ITEMS.getValue(new ResourceLocation("supertech:substance/" + sub.name() + "/axe")));
                Minecraft.m_91087_().getItemColors().m_92689_(SubstanceColor.INSTANCE, ForgeRegistries.ITEMS.getValue(new ResourceLocation("supertech:substance/" + sub.name() + "/shovel")));
                Minecraft.m_91087_().getItemColors().m_92689_(SubstanceColor.INSTANCE, ForgeRegistries.ITEMS.getValue(new ResourceLocation("supertech:substance/" + sub.name() + "/sword")));
            }

            // The spear sits outside the IRON check, so iron's spear is still tinted.
            Minecraft.m_91087_().getItemColors().m_92689_(SubstanceColor.INSTANCE, ForgeRegistries.ITEMS.getValue(new ResourceLocation("supertech:substance/" + sub.name() + "/spear")));

            // Unlike the color lookups, this one goes through requireNonNull, so a substance
            // without a storage_bars block throws a NullPointerException that escapes forEach and
            // startup, skipping the remaining setup; storage bars get a different render type than
            // the rock ores.
            ItemBlockRenderTypes.setRenderLayer(Objects.requireNonNull(ForgeRegistries.BLOCKS.getValue(new ResourceLocation("supertech:substance/" + sub.name() + "/storage_bars"))), RenderType.m_110466_());
        }

        // Runs for every substance, FIRE_BRICK included: each SubstanceItemType constant's
        // lowercased name is the last path part, so a constant named DUST on copper would resolve
        // to supertech:substance/copper/dust.
        for (SubstanceItemType t : SubstanceItemType.values())
            Minecraft.m_91087_().getItemColors().m_92689_(SubstanceColor.INSTANCE, ForgeRegistries.ITEMS.getValue(new ResourceLocation("supertech:substance/" + sub.name() + "/" + t.name().toLowerCase())));
        if (!sub.extension())
            Minecraft.m_91087_().getItemColors().m_92689_(SubstanceColor.INSTANCE, ForgeRegistries.ITEMS.getValue(new ResourceLocation("supertech:substance/" + sub.name() + "/ingot")));


    }
}
