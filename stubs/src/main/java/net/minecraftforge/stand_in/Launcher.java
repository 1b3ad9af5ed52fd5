// Stand-in for Forge's net.minecraftforge.stand_in.Launcher, written from this mod's calls; not the real class.
package net.minecraftforge.stand_in;

import com.google.gson.JsonElement;
import io.netty.buffer.Unpooled;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.stand_in.JeiRuntime;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerSynchronizer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * The host's part of the stand-in: loads the mods on the classpath as Forge does, starts a server
 * with a level, lets players log in and act as the game makes them act, and runs the JEI plugins.
 * One game is loaded per process (the registries are global); tests and tries share it and make a
 * fresh level each.
 */
public final class Launcher {
    private static Launcher instance;

    public final Map<String, Object> mods = new LinkedHashMap<>();
    public final Map<String, FMLJavaModLoadingContext> contexts = new LinkedHashMap<>();
    public final RecipeManager recipes = new RecipeManager();
    /** the ids of the recipe files that did not load */
    public final List<ResourceLocation> skippedRecipes = new ArrayList<>();
    public final MinecraftServer server;
    public final ServerLevel overworld;
    public final Minecraft client;
    public final JeiRuntime.Recorded jei;
    private int levelCounter;

    /** the loaded game, loaded on first use */
    public static synchronized Launcher get() {
        if (instance == null) instance = new Launcher();
        return instance;
    }

    private Launcher() {
        Blocks.bootstrap();
        Items.bootstrap();
        Fluids.bootstrap();
        RecipeType.f_44107_.toString();

        // construct each @Mod class in its loading context, with its event subscribers
        List<Class<?>> subscribers = ClasspathScan.annotated(Mod.EventBusSubscriber.class);
        for (Class<?> modClass : ClasspathScan.annotated(Mod.class)) {
            String modId = modClass.getAnnotation(Mod.class).value();
            FMLJavaModLoadingContext ctx = FMLJavaModLoadingContext.create(modId);
            contexts.put(modId, ctx);
            FMLJavaModLoadingContext.set(ctx);
            try {
                Constructor<?> c = modClass.getDeclaredConstructor();
                c.setAccessible(true);
                mods.put(modId, c.newInstance());
                for (Class<?> s : subscribers) {
                    Mod.EventBusSubscriber sub = s.getAnnotation(Mod.EventBusSubscriber.class);
                    String owner = sub.modid().isEmpty() && s.isAnnotationPresent(Mod.class) ? s.getAnnotation(Mod.class).value() : sub.modid();
                    if (owner.equals(modId)) sub.bus().bus().get().register(s);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot construct mod " + modId, e);
            } finally {
                FMLJavaModLoadingContext.set(null);
            }
        }

        // Patchouli, another mod whose item the mod gives, stood in by its guide book item alone (no book is opened)
        ForgeRegistries.ITEMS.register(new ResourceLocation("patchouli", "guide_book"), new net.minecraft.world.item.Item(new net.minecraft.world.item.Item.Properties().m_41487_(1)));

        // the registry events, in the registries' order, then capabilities
        for (ResourceKey<?> key : ForgeRegistries.order()) {
            @SuppressWarnings({"unchecked", "rawtypes"})
            RegisterEvent event = new RegisterEvent((ResourceKey) key, ForgeRegistries.byKey(key));
            contexts.values().forEach(ctx -> ctx.getModEventBus().post(event));
        }
        contexts.values().forEach(ctx -> ctx.getModEventBus().post(new RegisterCapabilitiesEvent()));

        // common setup, then the client's
        FMLCommonSetupEvent common = new FMLCommonSetupEvent();
        contexts.values().forEach(ctx -> ctx.getModEventBus().post(common));
        common.runEnqueuedWork();
        client = Minecraft.m_91087_();
        FMLClientSetupEvent clientSetup = new FMLClientSetupEvent();
        contexts.values().forEach(ctx -> ctx.getModEventBus().post(clientSetup));
        clientSetup.runEnqueuedWork();

        // the server's data: tags, then recipes through their serializers
        DataLoader.loadTags();
        Map<ResourceLocation, JsonElement> files = new LinkedHashMap<>();
        DataLoader.json("recipes", files::put);
        recipes.load(files);
        for (ResourceLocation id : files.keySet()) if (recipes.m_44043_(id).isEmpty()) skippedRecipes.add(id);

        File worldDir;
        try {
            worldDir = Files.createTempDirectory("stand_in_world").toFile();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server = new MinecraftServer(worldDir, recipes);
        ServerLifecycleHooks.setCurrentServer(server);
        MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.server.ServerAboutToStartEvent());
        overworld = server.createLevel(Level.f_46428_, 12345L);

        // the client gets the recipes, then JEI runs its plugins
        ClientLevel clientLevel = new ClientLevel(overworld.m_46472_(), recipes);
        clientLevel.setSource(overworld);
        client.f_91073_ = clientLevel;
        List<IModPlugin> plugins = new ArrayList<>();
        for (Class<?> p : ClasspathScan.annotated(JeiPlugin.class)) {
            try {
                plugins.add((IModPlugin) p.getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot construct JEI plugin " + p, e);
            }
        }
        jei = JeiRuntime.run(plugins);
    }

    /** a new, empty level of its own (all air), with the given seed */
    public ServerLevel newLevel(long seed) {
        ResourceLocation id = new ResourceLocation("stand_in", "level_" + (++levelCounter));
        return server.createLevel(ResourceKey.m_135785_(net.minecraft.core.Registry.f_122819_, id), seed);
    }

    /**
     * Logs a player into a level, joins the client (its player, level, connection, menus and screens)
     * to it, and posts the login event. The stand-in's one client follows the last player logged in.
     */
    public ServerPlayer login(String name, ServerLevel level) {
        ServerPlayer player = server.login(name, level);
        player.m_6034_(0.5, level.m_141937_() + 64.0, 0.5);
        ClientLevel clientLevel = new ClientLevel(level.m_46472_(), recipes);
        clientLevel.setSource(level);
        Connection clientEnd = new Connection();
        ClientPacketListener listener = new ClientPacketListener(client, clientEnd);
        LocalPlayer local = new LocalPlayer(client, clientLevel, listener, name);
        client.f_91073_ = clientLevel;
        client.f_91074_ = local;

        // packets the server sends are handled by the client's listener
        player.f_8906_.f_9742_.setReceiver(p -> handle(p, listener));
        clientEnd.setReceiver(p -> handle(p, player.f_8906_));
        SimpleChannel.setClientPlayer(() -> player);

        // menus: the server's copy sends its changes to the client's copy of the menu open there
        NetworkHooks.setScreenOpener((sp, type, id, title, bytes) ->
                MenuScreens.create(type, client, id, title, new FriendlyByteBuf(Unpooled.wrappedBuffer(bytes))));
        player.containerSynchronizer = new ClientMirror(local);
        player.menuLink = new ServerPlayer.ClientMenuLink() {
            @Override public void openScreen(AbstractContainerMenu menu, Component title) {
                MenuScreens.m_96201_(menu.m_6772_(), client, menu.f_38840_, title);
            }
            @Override public void closeScreen(int containerId) {
                if (local.f_36096_ != null && local.f_36096_.f_38840_ == containerId) {
                    local.f_36096_ = null;
                    client.m_91152_(null);
                }
            }
        };
        client.f_91072_.setServerMenuLink(new net.minecraft.client.multiplayer.MultiPlayerGameMode.ServerMenuLink() {
            @Override public void clicked(int containerId, int slotId, int button, net.minecraft.world.inventory.ClickType type) {
                if (player.f_36096_ == null || player.f_36096_.f_38840_ != containerId) return;
                player.f_36096_.m_150399_(slotId, button, type, player);
                player.f_36096_.m_38946_();
            }
            @Override public void closed(int containerId) {
                if (player.f_36096_ != null && player.f_36096_.f_38840_ == containerId) player.m_9230_();
            }
        });

        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void handle(Packet packet, Object listener) {
        packet.m_5797_((net.minecraft.network.protocol.PacketListener) listener);
    }

    /** Sends every menu change to whatever menu the client has open. */
    private record ClientMirror(LocalPlayer local) implements ContainerSynchronizer {
        private ContainerSynchronizer target() {
            return local.f_36096_ == null ? null : ContainerSynchronizer.mirror(local.f_36096_);
        }
        @Override public void sendInitialData(AbstractContainerMenu menu, List<ItemStack> items, ItemStack carried, int[] data) {
            if (target() != null) target().sendInitialData(menu, items, carried, data);
        }
        @Override public void sendSlotChange(AbstractContainerMenu menu, int slot, ItemStack stack) {
            if (target() != null) target().sendSlotChange(menu, slot, stack);
        }
        @Override public void sendCarriedChange(AbstractContainerMenu menu, ItemStack stack) {
            if (target() != null) target().sendCarriedChange(menu, stack);
        }
        @Override public void sendDataChange(AbstractContainerMenu menu, int index, int value) {
            if (target() != null) target().sendDataChange(menu, index, value);
        }
    }

    /** one game tick of a level: the level tick events around its block entities, then its players and the client */
    public void tick(ServerLevel level) {
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.START, level));
        level.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.END, level));
        for (ServerPlayer p : server.players()) if (p.m_20193_() == level) p.m_8119_();
        client.m_91398_();
    }

    public void tick(ServerLevel level, int ticks) {
        for (int i = 0; i < ticks; i++) tick(level);
    }

    /**
     * A right-click on a block face with what is in the hand, as the game does it: the Forge event
     * (which may cancel it), then the block's use unless the player sneaks with something in hand,
     * then the item's useOn.
     */
    public InteractionResult useItemOn(ServerPlayer player, InteractionHand hand, BlockPos pos, Direction face) {
        ServerLevel level = player.m_9236_();
        Vec3 centre = Vec3.m_82512_(pos);
        BlockHitResult hit = new BlockHitResult(new Vec3(centre.f_82479_ + face.m_122429_() * 0.5, centre.f_82480_ + face.m_122430_() * 0.5,
                centre.f_82481_ + face.m_122431_() * 0.5), face, pos, false);
        if (MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, hand, pos, hit))) return InteractionResult.PASS;
        ItemStack stack = player.m_21120_(hand);
        boolean bypass = player.m_6047_() && !(player.m_21120_(InteractionHand.MAIN_HAND).m_41619_() && player.m_21120_(InteractionHand.OFF_HAND).m_41619_());
        if (!bypass) {
            BlockState state = level.m_8055_(pos);
            InteractionResult r = state.m_60734_().m_6227_(state, level, pos, player, hand, hit);
            if (r.m_19077_()) return r;
        }
        if (stack.m_41619_()) return InteractionResult.PASS;
        return stack.m_41661_(new UseOnContext(player, hand, hit));
    }

    /** a right-click in the air with what is in the hand: the item's use, whose result replaces the stack in hand */
    public InteractionResult useItem(ServerPlayer player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (stack.m_41619_()) return InteractionResult.PASS;
        InteractionResultHolder<ItemStack> r = stack.m_41682_(player.m_20193_(), player, hand);
        if (r.m_19095_() != stack) player.m_21008_(hand, r.m_19095_());
        return r.m_19089_();
    }

    /** places a block item's block against a face, as a right-click with the stack in the main hand */
    public InteractionResult place(ServerPlayer player, ItemStack stack, BlockPos against, Direction face) {
        player.m_21008_(InteractionHand.MAIN_HAND, stack);
        return useItemOn(player, InteractionHand.MAIN_HAND, against, face);
    }

    /** the player breaks a block */
    public boolean breakBlock(ServerPlayer player, BlockPos pos) {
        return player.f_8941_.m_9280_(pos);
    }

    /**
     * Generates a chunk of a level, kept plain: the chunk is filled with {@code fill} from the level's
     * bottom up to (not including) {@code top}, then every feature the biome modifiers add to the
     * biome there (data/<ns>/forge/biome_modifier/*.json, "type": "forge:add_features") is placed once,
     * at the chunk's lowest corner (its x and z, the level's minimum height), as the game starts a
     * chunk's decoration.
     */
    public void generateChunk(ServerLevel level, net.minecraft.world.level.ChunkPos chunk, BlockState fill, int top) {
        BlockPos corner = new BlockPos(chunk.m_45604_(), level.m_141937_(), chunk.m_45605_());
        net.minecraft.world.level.chunk.LevelChunk column = level.m_46745_(corner);
        for (int y = level.m_141937_(); y < top; y++)
            for (int x = 0; x < 16; x++)
                for (int z = 0; z < 16; z++) column.setRaw(corner.m_7918_(x, y - corner.m_123342_(), z), fill);
        net.minecraft.core.Holder<net.minecraft.world.level.biome.Biome> biome = level.m_204166_(corner);
        net.minecraft.core.Registry<net.minecraft.world.level.levelgen.placement.PlacedFeature> placed =
                ForgeRegistries.vanilla(net.minecraft.core.Registry.f_194567_);
        DataLoader.json("forge/biome_modifier", (id, modifier) -> {
            if (!modifier.get("type").getAsString().equals("forge:add_features") || !names(modifier.get("biomes")).stream().anyMatch(b -> b.startsWith("#")
                    ? biome.getTagKeys().anyMatch(t -> t.f_203868_().toString().equals(b.substring(1)))
                    : biome.m_203543_().map(k -> k.m_135782_().toString().equals(b)).orElse(false))) return;
            for (String feature : names(modifier.get("features")))
                placed.m_7745_(new ResourceLocation(feature)).m_226357_(level, null, level.f_46441_, corner);
        });
    }

    /** a JSON id or list of ids */
    private static List<String> names(JsonElement e) {
        List<String> out = new ArrayList<>();
        if (e.isJsonArray()) e.getAsJsonArray().forEach(x -> out.add(x.getAsString()));
        else out.add(e.getAsString());
        return out;
    }

    /** The program's start: loads the mods and prints what they registered. */
    public static void main(String[] args) {
        Launcher game = get();
        for (String modId : game.mods.keySet()) {
            System.out.println("Mod " + modId);
            print("blocks", ForgeRegistries.BLOCKS.getKeys(), modId);
            print("items", ForgeRegistries.ITEMS.getKeys(), modId);
            print("fluids", ForgeRegistries.FLUIDS.getKeys(), modId);
            print("block entity types", ForgeRegistries.BLOCK_ENTITY_TYPES.getKeys(), modId);
            print("menus", ForgeRegistries.MENU_TYPES.getKeys(), modId);
            print("recipe serializers", ForgeRegistries.RECIPE_SERIALIZERS.getKeys(), modId);
            Map<String, List<String>> byType = new TreeMap<>();
            for (ResourceLocation typeId : ForgeRegistries.RECIPE_TYPES.getKeys()) {
                if (!typeId.m_135827_().equals(modId)) continue;
                List<String> ids = new ArrayList<>();
                game.recipes.m_44051_().stream().filter(r -> r.m_6671_() == ForgeRegistries.RECIPE_TYPES.getValue(typeId)).forEach(r -> ids.add(r.m_6423_().toString()));
                byType.put(typeId.toString(), ids);
            }
            System.out.println("  recipe types with their loaded recipes:");
            byType.forEach((t, ids) -> System.out.println("    " + t + " (" + ids.size() + "): " + String.join(", ", ids)));
        }
        printMultiblocks();
        if (!game.skippedRecipes.isEmpty()) System.out.println("Recipe files that did not load: " + game.skippedRecipes);
        System.out.println("JEI categories:");
        for (JeiRuntime.CategoryRecord c : game.jei.categories())
            System.out.println("  " + c.type().getUid() + " \"" + c.title().getString() + "\": " + c.recipes().size() + " recipes");
        for (String extra : args) if (extra.equals("--list")) {
            ForgeRegistries.BLOCKS.getKeys().stream().sorted().forEach(k -> System.out.println("block " + k));
            ForgeRegistries.ITEMS.getKeys().stream().sorted().forEach(k -> System.out.println("item " + k));
        }
    }

    /** the multiblocks the supertech mod registered in its own registry (the mod's MultiblockHandler), by unique name */
    private static void printMultiblocks() {
        try {
            Object map = Class.forName("us.bridanix.supertech.multiblock.MultiblockHandler").getMethod("getMultiblocks").invoke(null);
            List<String> names = ((Map<?, ?>) map).keySet().stream().map(String::valueOf).sorted().toList();
            System.out.println("  multiblocks (" + names.size() + "): " + String.join(", ", names));
        } catch (ClassNotFoundException e) {
            // no such mod loaded
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(String what, java.util.Collection<ResourceLocation> keys, String modId) {
        List<String> mine = keys.stream().filter(k -> k.m_135827_().equals(modId)).map(ResourceLocation::m_135815_).sorted().toList();
        System.out.println("  " + what + " (" + mine.size() + "): " + String.join(", ", mine.size() > 40 ? mine.subList(0, 40) : mine) + (mine.size() > 40 ? ", ..." : ""));
    }
}
