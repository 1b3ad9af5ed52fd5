// Stand-in for Minecraft's net.minecraft.client.Minecraft, written from this mod's calls; not the real class.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.color.item.ItemColors;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;

/**
 * The client: its level and player (set by the launcher when it joins a world), the current
 * screen, the font, the item and block colours and the renderers. It runs on its caller's thread.
 */
public class Minecraft {
    private static Minecraft instance;

    /** font */
    public final Font f_91062_ = new Font();
    /** level: the client level, null outside a world */
    public ClientLevel f_91073_;
    /** player: the client player, null outside a world */
    public LocalPlayer f_91074_;
    /** screen: the current screen, or null */
    public Screen f_91080_;
    /** gameMode */
    public final MultiPlayerGameMode f_91072_ = new MultiPlayerGameMode(this);
    private final Window window = new Window(427, 240);
    private final ItemColors itemColors = new ItemColors();
    private final BlockColors blockColors = new BlockColors();
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final BlockEntityRenderDispatcher blockEntityRenderDispatcher = new BlockEntityRenderDispatcher(itemRenderer, f_91062_);
    private final Map<ResourceLocation, Map<ResourceLocation, TextureAtlasSprite>> atlases = new HashMap<>();

    protected Minecraft() {}

    /** getInstance: the client, made on first use */
    public static synchronized Minecraft m_91087_() {
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    /** the launcher's: drops the client and makes a new one (a fresh game start) */
    public static synchronized Minecraft reset() {
        instance = new Minecraft();
        return instance;
    }

    /** getWindow */
    public Window m_91268_() { return window; }

    /** Forge: getItemColors */
    public ItemColors getItemColors() { return itemColors; }

    /** getBlockColors */
    public BlockColors m_91298_() { return blockColors; }

    /** getItemRenderer */
    public ItemRenderer m_91291_() { return itemRenderer; }

    /** getBlockEntityRenderDispatcher */
    public BlockEntityRenderDispatcher m_167982_() { return blockEntityRenderDispatcher; }

    /** getConnection: the player's connection, null outside a world */
    public ClientPacketListener m_91403_() { return f_91074_ == null ? null : f_91074_.f_108617_; }

    /**
     * getTextureAtlas(atlas): the sprite of each texture name. No atlas is stitched, so every
     * sprite spans the whole (empty) atlas.
     */
    public synchronized Function<ResourceLocation, TextureAtlasSprite> m_91258_(ResourceLocation atlas) {
        Map<ResourceLocation, TextureAtlasSprite> sprites = atlases.computeIfAbsent(atlas, a -> new HashMap<>());
        return name -> {
            synchronized (this) {
                return sprites.computeIfAbsent(name, n -> new TextureAtlasSprite(atlas, n, 0.0F, 1.0F, 0.0F, 1.0F));
            }
        };
    }

    /**
     * setScreen: the old screen is removed, the new one (null: none) becomes current and is laid out
     * in the window's gui-scaled size.
     */
    public void m_91152_(Screen screen) {
        Screen old = f_91080_;
        if (old != null && screen != old) old.m_7861_();
        f_91080_ = screen;
        if (screen != null) screen.m_6575_(this, window.m_85445_(), window.m_85446_());
    }

    /** tick: one client tick; the current screen ticks */
    public void m_91398_() {
        if (f_91080_ != null) f_91080_.m_86600_();
    }
}
