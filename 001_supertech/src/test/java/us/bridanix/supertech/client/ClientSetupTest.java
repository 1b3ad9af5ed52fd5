/*
 * Drives the client through one Launcher and its Minecraft client, the way the game would, to
 * check what the client setup binds. Each menu id must open its own screen class, and that screen
 * must draw. Block entity renderers must emit stacks or vertices only once their block entities
 * hold something. Substance blocks and items must take their substance color, and the wire
 * connector's "loaded" property and tint must follow its tag. A separate JVM started with
 * production off must write the geology exports next to its working directory. The open and render
 * helpers keep the client-side steps in the same order for every test.
 */
package us.bridanix.supertech.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.PoseStack;
import io.netty.buffer.Unpooled;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.stand_in.Launcher;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import us.bridanix.supertech.Multiblocks;
import us.bridanix.supertech.blocks.casing.BasicInfoScreen;
import us.bridanix.supertech.blocks.coupling.CouplingScreen;
import us.bridanix.supertech.blocks.heater.HeaterScreen;
import us.bridanix.supertech.blocks.itemio.IOScreen;
import us.bridanix.supertech.multiblock.advancedfoundry.AdvancedFoundryScreen;
import us.bridanix.supertech.network.packets.ClientboundItemScreenOpenPacket;
import us.bridanix.supertech.registration.ModSubstances;
import us.bridanix.supertech.util.ItemContainerScreen;

/** What the client setup (ClientStuff.startup) binds, used as the game uses it. */
class ClientSetupTest {
    /**
     * Every test instance reads the same Launcher.get() and keeps its client, so screens and
     * levels are made through one game.
     */
    private final Launcher game = Launcher.get();
    private final Minecraft client = game.client;

    /**
     * Both lookups take a full namespaced id such as "supertech:multiblock/crude/io"; callers use
     * the result without a null check.
     */
    private static Block block(String id) { return ForgeRegistries.BLOCKS.getValue(new ResourceLocation(id)); }
    private static Item item(String id) { return ForgeRegistries.ITEMS.getValue(new ResourceLocation(id)); }

    /** the client opens the menu the server sent (type, window id, the block position as extra data), then draws and ticks it */
    private Screen open(ServerLevel level, String menu, BlockPos pos, int windowId) {
        // The extra-data buffer holds only the block position, which is what a screen factory
        // reading it back expects; the title is just the menu id.
        Screen screen = MenuScreens.create(ForgeRegistries.MENU_TYPES.getValue(new ResourceLocation(menu)), client, windowId,
                Component.m_237113_(menu), new FriendlyByteBuf(Unpooled.buffer()).m_130064_(pos));
        // Creating the screen must also make it the client's current one; the menu id is the
        // failure message, so a failing case names its menu.
        assertSame(screen, client.f_91080_, menu);
        // One draw at mouse 60,60 with partial tick 0 comes before the level tick, so both a draw
        // error and a tick error surface here.
        screen.m_6305_(new PoseStack(), 60, 60, 0f);
        game.tick(level);
        return screen;
    }

    @Test
    void eachMenuOpensItsScreenWhichDraws() {
        // Level 21 is used only by this test.
        ServerLevel level = game.newLevel(21);
        ServerPlayer player = game.login("viewer", level);
        // The three loose blocks sit two apart on one row at y 70, each at its own position so
        // each screen reads its own block entity.
        BlockPos io = new BlockPos(0, 70, 0), heater = new BlockPos(2, 70, 0), coupling = new BlockPos(4, 70, 0);
        level.m_46597_(io, block("supertech:multiblock/crude/io").m_49966_());
        level.m_46597_(heater, block("supertech:multiblock/crude/heater").m_49966_());
        level.m_46597_(coupling, block("supertech:multiblock/basic/iron/coupling").m_49966_());
        BlockPos foundry = new BlockPos(0, 70, 10);
        // The foundry is built ten blocks away on z, away from the row of loose blocks, and must
        // be formed before its screens can open.
        Multiblocks.build(level, Multiblocks.named("supertech:AdvancedFoundry"), foundry, Direction.NORTH, null);
        Multiblocks.form(game, player, foundry, Direction.NORTH);

        // Window ids 1 to 5 rise with each open; every call replaces the client's current screen
        // with the new one.
        assertInstanceOf(IOScreen.class, open(level, "supertech:item_io", io, 1));
        assertInstanceOf(HeaterScreen.class, open(level, "supertech:heater", heater, 2));
        assertInstanceOf(CouplingScreen.class, open(level, "supertech:item_coupling", coupling, 3));
        // The info screen and the foundry's own screen both open on the same foundry position,
        // with different menu ids.
        assertInstanceOf(BasicInfoScreen.class, open(level, "supertech:basic_info", foundry, 4));
        Screen alloying = open(level, "supertech:advanced_foundry", foundry, 5);
        assertInstanceOf(AdvancedFoundryScreen.class, alloying);
        // The screen's menu must be the very object held in the client player's f_36096_, not a
        // copy.
        assertSame(((AdvancedFoundryScreen) alloying).m_6262_(), client.f_91074_.f_36096_);

        // the wire connector's one-slot screen comes with its own packet from the server
        player.f_8906_.m_9829_(new ClientboundItemScreenOpenPacket(6, 1, Component.m_237115_("item.supertech.wire_connector")));
        // The screen is read right after the packet is sent, so handling it must set the client
        // screen within that call.
        Screen connector = client.f_91080_;
        assertInstanceOf(ItemContainerScreen.class, connector);
        AbstractContainerMenu menu = ((ItemContainerScreen) connector).m_6262_();
        // Window id 6 is the first argument given to the packet.
        assertEquals(6, menu.f_38840_);
        // 1 + 36 is the connector's one slot plus the player inventory's 36 slots.
        assertEquals(1 + 36, menu.f_38839_.size());
        connector.m_6305_(new PoseStack(), 60, 60, 0f);
        connector.m_7379_();
        // After m_7379_ the client must be left with no screen.
        assertNull(client.f_91080_);
    }

    @Test
    void blockEntityRenderersDrawWhatTheBlockEntitiesHold() {
        // Level 22 is used only by this test.
        ServerLevel level = game.newLevel(22);
        ServerPlayer player = game.login("watcher", level);

        // an item travelling on a rail
        BlockPos rail = new BlockPos(0, 70, 0);
        level.m_46597_(rail, block("supertech:substance/iron/rail").m_49966_());
        // Three gears go into slot 0 through the west-side handler, with simulate false.
        level.m_7702_(rail).getCapability(ForgeCapabilities.ITEM_HANDLER, Direction.WEST)
                .ifPresent(h -> h.insertItem(0, new ItemStack(item("supertech:substance/iron/gear"), 3), false));
        // The counter is read before drawing, so the check is a difference: three gears in one
        // stack add exactly one drawn stack.
        int drawn = client.m_91291_().drawnStacks;
        render(rail);
        assertEquals(drawn + 1, client.m_91291_().drawnStacks);

        // a wound crank
        BlockPos crank = new BlockPos(4, 70, 0);
        level.m_46597_(crank, block("supertech:manual_crank").m_49966_());
        game.useItemOn(player, InteractionHand.MAIN_HAND, crank, Direction.UP);
        // One use of the crank by the player must bring its render to exactly 24 vertices of this
        // render type.
        assertEquals(24, render(crank).vertexCount(RenderType.m_110451_()));

        // a copper wire between two insulators
        BlockPos a = new BlockPos(8, 71, 0), b = new BlockPos(12, 71, 0);
        // Stone under each position gives the insulator item a block to be placed on top of.
        level.m_46597_(a.m_7495_(), block("minecraft:stone").m_49966_());
        level.m_46597_(b.m_7495_(), block("minecraft:stone").m_49966_());
        game.place(player, new ItemStack(item("supertech:wire_insulator")), a.m_7495_(), Direction.UP);
        game.place(player, new ItemStack(item("supertech:wire_insulator")), b.m_7495_(), Direction.UP);
        // Before any wire is run, the insulator at a draws no vertices of this render type.
        assertEquals(0, render(a).vertexCount(RenderType.m_110504_()));
        player.m_21008_(InteractionHand.MAIN_HAND, loadedConnector());
        // The first use marks a, the second connects the wire from a to b.
        game.useItemOn(player, InteractionHand.MAIN_HAND, a, Direction.UP);
        game.useItemOn(player, InteractionHand.MAIN_HAND, b, Direction.UP);
        // Both ends draw wire vertices, not just the one that was clicked last.
        assertTrue(render(a).vertexCount(RenderType.m_110504_()) > 0);
        assertTrue(render(b).vertexCount(RenderType.m_110504_()) > 0);
    }

    /** the client draws the block entity it sees at pos into buffers that count the vertices */
    private MultiBufferSource.Discarding render(BlockPos pos) {
        MultiBufferSource.Discarding buffers = new MultiBufferSource.Discarding();
        BlockEntity seen = client.f_91073_.m_7702_(pos);
        // With no block entity at pos nothing is drawn, so every count on the returned buffers
        // stays 0.
        if (seen != null) client.m_167982_().m_112267_(seen, 0f, new PoseStack(), buffers);
        return buffers;
    }

    private static ItemStack loadedConnector() {
        // The result holds 10 copper as a compound with "substance" and "count", stored under key
        // "item" of the stack's "supertech" tag.
        ItemStack connector = new ItemStack(item("supertech:wire_connector"));
        CompoundTag wire = new CompoundTag();
        wire.m_128359_("substance", "copper");
        wire.m_128405_("count", 10);
        connector.m_41698_("supertech").m_128365_("item", wire);
        return connector;
    }

    @Test
    void substanceBlocksAndItemsAreTintedAndTheConnectorShowsWhetherItIsLoaded() {
        int grayIron = ModSubstances.findSubstance("grayiron").color();
        // Blocks are colored at tint index 0 with a null level and BlockPos.f_121853_; the block
        // id is the failure message.
        for (String id : new String[]{"substance/grayiron/pipe", "substance/grayiron/crate", "multiblock/basic/grayiron/wall"})
            assertEquals(grayIron, client.m_91298_().m_92577_(block("supertech:" + id).m_49966_(), null, BlockPos.f_121853_, 0), id);
        for (String id : new String[]{"substance/grayiron/rail", "substance/grayiron/ingot", "substance/grayiron/gear", "substance/grayiron/pickaxe"})
            assertEquals(grayIron, client.getItemColors().m_92676_(new ItemStack(item("supertech:" + id)), 0), id);
        // Layer 1 of a substance gear is left plain opaque white, 0xFFFFFFFF.
        assertEquals(0xFFFFFFFF, client.getItemColors().m_92676_(new ItemStack(item("supertech:substance/grayiron/gear")), 1));
        assertEquals(ModSubstances.IRON.color(), client.getItemColors().m_92676_(new ItemStack(item("supertech:substance/iron/spear")), 0));

        ItemStack empty = new ItemStack(item("supertech:wire_connector"));
        ItemStack loaded = loadedConnector();
        // The property is fetched as registered for the connector item under "supertech:loaded".
        var property = ItemProperties.m_117829_(empty.m_41720_(), new ResourceLocation("supertech", "loaded"));
        // The property gives 0 for an untagged connector and 1 once it has wire in its tag.
        assertEquals(0f, property.m_141951_(empty, client.f_91073_, null, 0));
        assertEquals(1f, property.m_141951_(loaded, client.f_91073_, null, 0));
        assertEquals(0xFFFFFFFF, client.getItemColors().m_92676_(empty, 0));
        // A loaded connector takes the color of the substance named in its tag, here copper.
        assertEquals(ModSubstances.findSubstance("copper").color(), client.getItemColors().m_92676_(loaded, 0));
    }

    /**
     * Outside production the client setup writes ../resources/data.py and geology.txt. The paths
     * are relative to the working directory, so the program starts in a process of its own whose
     * working directory is a temporary one.
     */
    @Test
    void aDevelopmentStartExportsTheGeology(@TempDir Path tmp) throws Exception {
        // work and resources are siblings under tmp, so "../resources" seen from work lands at
        // tmp/resources.
        Path work = Files.createDirectories(tmp.resolve("work"));
        Files.createDirectories(tmp.resolve("resources"));
        // The same java executable and classpath run DevelopmentStart in a child process whose
        // working directory is work.
        Process start = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), DevelopmentStart.class.getName())
                .directory(work.toFile()).redirectErrorStream(true).redirectOutput(tmp.resolve("log.txt").toFile()).start();
        // waitFor returns false if the child is still running after 2 minutes.
        assertTrue(start.waitFor(2, TimeUnit.MINUTES));
        // The message supplier reads the log only when the exit code is not 0.
        assertEquals(0, start.exitValue(), () -> read(tmp.resolve("log.txt")));

        String data = read(tmp.resolve("resources/data.py"));
        // The text is matched exactly, including the trailing ", " before each newline.
        assertTrue(data.contains("    'iron': Metal(1, {'part', 'tool', 'block'}, {\n        'density': 7.847, \n"), data);
        assertFalse(data.contains("'firebrick'"));
        // mapped: cassiterite in veins of granite; sylvite in small clusters of natron and halite
        assertTrue(data.contains("    'granite': Rock(['igneous', 'intrusive', 'layer', 'felsic', ], ['"), data);
        // Only the one line that starts with the rock's key is checked, so a match on another
        // rock's line cannot count.
        assertTrue(line(data, "    'granite': ").contains("'supertech:geology/rocks/cassiterite', "));
        assertTrue(line(data, "    'sylvite': ").contains("], ['supertech:geology/rocks/halite', 'supertech:geology/rocks/natron', ], ["));
        assertTrue(line(data, "    'basalt': ").contains("Pair('smooth.stairs', 'minecraft:smooth_basalt_stairs'), "), line(data, "    'basalt': "));
        assertTrue(data.contains("ORES: Dict[str, Ore] = {\n    'native_aluminum': Ore(["), data);
        assertTrue(data.contains("    'diamond': Gem(['kimberlite', ], 'minecraft:diamond'),\n"), data);
        // A gem with no item gets an empty string as its item.
        assertTrue(data.contains("    'ruby': Gem(['bauxite', ], ''),\n"), data);

        String geology = read(tmp.resolve("resources/geology.txt"));
        // The slice assumes "DIABASE" comes after "GRANITE"; otherwise substring throws.
        String granite = geology.substring(geology.indexOf("GRANITE\n"), geology.indexOf("DIABASE\n"));
        // The vein section runs up to the "  Single" heading inside the granite slice.
        String vein = granite.substring(granite.indexOf("  Vein\n"), granite.indexOf("  Single\n"));
        assertTrue(vein.contains("    Block{supertech:rock/smooth/cassiterite}\n"), granite);
        // Nothing is written into the working directory itself.
        assertFalse(Files.exists(work.resolve("data.py")));
    }

    /**
     * The line runs from the first match of start up to its newline; if start or a following
     * newline is missing, substring throws.
     */
    private static String line(String text, String start) {
        int from = text.indexOf(start);
        return text.substring(from, text.indexOf('\n', from));
    }

    /**
     * IOException is rethrown unchecked so read can be used inside the assertion message lambda.
     */
    private static String read(Path file) {
        try {
            return Files.readString(file);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** the program's start in a development workspace */
    public static final class DevelopmentStart {
        public static void main(String[] args) {
            // Production must be set false before Launcher.get() starts the game, so the setup
            // runs on its development path.
            FMLEnvironment.production = false;
            Launcher.get();
        }
    }
}
