// Stand-in for Minecraft's net.minecraft.world.level.Level, written from this mod's calls; not the real class.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;

/**
 * A level: chunks of block states created on first touch (all air), the block entities in them,
 * their tickers, the game time and the items lying in the world.
 */
public abstract class Level implements LevelAccessor {
    /** OVERWORLD */
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(Registry.f_122819_, new ResourceLocation("overworld"));

    /** isClientSide */
    public final boolean f_46443_;
    /** random */
    public final RandomSource f_46441_ = RandomSource.m_216327_();
    private final ResourceKey<Level> dimension;
    private final Map<Long, LevelChunk> chunks = new HashMap<>();
    private final List<TickingEntry> tickers = new ArrayList<>();
    private final List<ItemEntity> items = new ArrayList<>();
    private long gameTime;
    private boolean tickingBlockEntities;
    private final List<TickingEntry> pendingTickers = new ArrayList<>();
    private final Map<BlockEntity, TickingEntry> tickerOf = new IdentityHashMap<>();
    private Holder<Biome> biome = new Holder.Reference<>(ResourceKey.m_135785_(Registry.f_122885_, new ResourceLocation("plains")), new Biome());

    /** A ticking block entity and its ticker; the ticker is swapped in place when the block's state changes. */
    private static final class TickingEntry {
        final BlockEntity blockEntity;
        BlockEntityTicker<BlockEntity> ticker;
        TickingEntry(BlockEntity be, BlockEntityTicker<BlockEntity> t) { blockEntity = be; ticker = t; }
    }

    protected Level(boolean clientSide, ResourceKey<Level> dimension) {
        this.f_46443_ = clientSide;
        this.dimension = dimension;
    }

    @Override public boolean m_5776_() { return f_46443_; }
    /** dimension */
    public ResourceKey<Level> m_46472_() { return dimension; }
    /** getGameTime */
    public long m_46467_() { return gameTime; }

    /** getServer: null on a client */
    public MinecraftServer m_7654_() { return null; }
    /** getRecipeManager */
    public abstract RecipeManager m_7465_();

    /** getBiome: the stand-in's levels have one biome everywhere */
    public Holder<Biome> m_204166_(BlockPos pos) { return biome; }
    /** sets the one biome of this level */
    public void setBiome(Holder<Biome> b) { biome = b; }

    /**
     * getRawBrightness(pos, skyDarken): the sky's light (15, less the darkening) where nothing but air
     * lies above, or else the light the block at pos gives; the stand-in has no light spreading.
     */
    public int m_45524_(BlockPos pos, int skyDarken) {
        int block = m_8055_(pos).lightEmission();
        boolean open = true;
        for (int y = pos.m_123342_() + 1; y < m_151558_() && open; y++) {
            open = m_8055_(new BlockPos(pos.m_123341_(), y, pos.m_123343_())).m_60795_();
        }
        return Math.max(open ? 15 - skyDarken : 0, block);
    }

    /** addParticle: particles are only drawn, and the stand-in draws nothing */
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {}
    /** playLocalSound: the stand-in plays no sound */
    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {}

    /** getChunkAt */
    public LevelChunk m_46745_(BlockPos pos) {
        int cx = pos.m_123341_() >> 4, cz = pos.m_123343_() >> 4;
        return chunks.computeIfAbsent(ChunkPos(cx, cz), k -> new LevelChunk(this, new ChunkPos(cx, cz)));
    }
    private static long ChunkPos(int x, int z) { return (long) x & 0xFFFFFFFFL | ((long) z & 0xFFFFFFFFL) << 32; }
    /** getChunk(x, z) */
    public LevelChunk m_6325_(int cx, int cz) { return m_46745_(new BlockPos(cx << 4, 0, cz << 4)); }
    /** isLoaded: every position of the stand-in's levels is loaded */
    public boolean m_46749_(BlockPos pos) { return !m_151570_(pos); }
    /** isOutsideBuildHeight */
    public boolean m_151570_(BlockPos pos) { return pos.m_123342_() < m_141937_() || pos.m_123342_() >= m_151558_(); }
    public java.util.Collection<LevelChunk> loadedChunks() { return chunks.values(); }

    @Override public BlockState m_8055_(BlockPos pos) {
        if (m_151570_(pos)) return Blocks.f_50626_.m_49966_();
        return m_46745_(pos).m_8055_(pos);
    }

    /** setBlockAndUpdate */
    public boolean m_46597_(BlockPos pos, BlockState state) { return m_7731_(pos, state, 3); }

    /** setBlock(pos, state, flags): 1 tells neighbours, 2 sends to clients, 16 skips shape updates */
    @Override public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (m_151570_(pos)) return false;
        LevelChunk chunk = m_46745_(pos);
        BlockState old = chunk.setRaw(pos, state);
        if (old == null || old == state) return false;
        Block oldBlock = old.m_60734_();
        if (!f_46443_) old.m_60734_().m_6810_(old, this, pos, state, (flags & 64) != 0);
        else if (!old.m_60713_(state.m_60734_()) && old.m_155947_()) m_46747_(pos);
        if (!f_46443_) state.m_60734_().m_6807_(state, this, pos, old, (flags & 64) != 0);
        if (state.m_155947_()) {
            BlockEntity be = chunk.blockEntities().get(pos);
            if (be == null || oldBlock != state.m_60734_()) {
                be = ((EntityBlock) state.m_60734_()).m_142194_(pos, state);
                if (be != null) m_151523_(be);
            } else {
                be.m_155250_(state);
                updateTicker(be);
            }
        }
        markAndNotifyBlock(pos, chunk, old, state, flags, 512);
        return true;
    }

    /** Forge: the neighbour and shape updates after a block changed */
    public void markAndNotifyBlock(BlockPos pos, LevelChunk chunk, BlockState oldState, BlockState newState, int flags, int recursionLeft) {
        if ((flags & 2) != 0) m_7260_(pos, oldState, newState, flags);
        if ((flags & 1) != 0) m_46672_(pos, oldState.m_60734_());
        if ((flags & 16) == 0 && recursionLeft > 0) {
            for (Direction d : Direction.values()) {
                BlockPos np = pos.m_121945_(d);
                BlockState ns = m_8055_(np);
                BlockState updated = ns.m_60734_().m_7417_(ns, d.m_122424_(), newState, this, np, pos);
                if (updated != ns) m_7731_(np, updated, flags & ~1 | 16);
            }
        }
    }

    /** sendBlockUpdated: the client copy is refreshed by the launcher's client link, where one is set */
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        if (blockUpdateListener != null) blockUpdateListener.blockUpdated(this, pos, oldState, newState);
    }

    /** A listener told of each block update sent to clients. */
    public interface BlockUpdateListener {
        void blockUpdated(Level level, BlockPos pos, BlockState oldState, BlockState newState);
    }
    private BlockUpdateListener blockUpdateListener;
    public void setBlockUpdateListener(BlockUpdateListener l) { blockUpdateListener = l; }

    /** updateNeighborsAt: every neighbour's neighborChanged */
    public void m_46672_(BlockPos pos, Block from) {
        for (Direction d : Direction.values()) {
            BlockPos np = pos.m_121945_(d);
            BlockState ns = m_8055_(np);
            ns.m_60734_().m_6861_(ns, this, np, from, pos, false);
        }
    }

    /** updateNeighbourForOutputSignal: only comparators listen, and the stand-in has none */
    public void m_46717_(BlockPos pos, Block from) {}

    /** removeBlock */
    public boolean m_7471_(BlockPos pos, boolean isMoving) {
        return m_7731_(pos, m_6425_(pos).m_76188_(), 3 | (isMoving ? 64 : 0));
    }

    /** destroyBlock(pos, drop): replaces it with air; the stand-in has no loot tables, so nothing drops */
    public boolean m_46961_(BlockPos pos, boolean drop) {
        BlockState s = m_8055_(pos);
        if (s.m_60795_()) return false;
        return m_7731_(pos, m_6425_(pos).m_76188_(), 3);
    }

    @Override public BlockEntity m_7702_(BlockPos pos) {
        if (m_151570_(pos)) return null;
        BlockEntity be = m_46745_(pos).blockEntities().get(pos);
        return be == null || be.m_58901_() ? null : be;
    }

    /** setBlockEntity: adds it at its position, replacing what was there */
    public void m_151523_(BlockEntity be) {
        BlockPos pos = be.m_58899_();
        LevelChunk chunk = m_46745_(pos);
        if (!chunk.m_8055_(pos).m_155947_()) return;
        be.m_142339_(this);
        be.m_6339_();
        BlockEntity old = chunk.blockEntities().put(pos, be);
        if (old != null && old != be) old.m_7651_();
        updateTicker(be);
        be.onLoad();
    }

    /** removeBlockEntity */
    public void m_46747_(BlockPos pos) {
        BlockEntity be = m_46745_(pos).blockEntities().remove(pos);
        if (be != null) be.m_7651_();
    }

    @SuppressWarnings("unchecked")
    private void updateTicker(BlockEntity be) {
        BlockState state = be.m_58900_();
        BlockEntityTicker<BlockEntity> t = state.m_60734_() instanceof EntityBlock eb
                ? eb.m_142354_(this, state, (net.minecraft.world.level.block.entity.BlockEntityType<BlockEntity>) be.m_58903_()) : null;
        TickingEntry e = tickerOf.get(be);
        if (e != null) {
            e.ticker = t;
        } else if (t != null) {
            e = new TickingEntry(be, t);
            tickerOf.put(be, e);
            (tickingBlockEntities ? pendingTickers : tickers).add(e);
        }
    }

    /** runs one tick of every ticking block entity, then advances the game time */
    public void tickBlockEntities() {
        tickingBlockEntities = true;
        try {
            for (Iterator<TickingEntry> it = tickers.iterator(); it.hasNext(); ) {
                TickingEntry e = it.next();
                BlockEntity be = e.blockEntity;
                if (be.m_58901_() || e.ticker == null) {
                    it.remove();
                    tickerOf.remove(be, e);
                    continue;
                }
                if (m_7702_(be.m_58899_()) != be) continue;
                e.ticker.m_155252_(this, be.m_58899_(), be.m_58900_(), be);
            }
        } finally {
            tickingBlockEntities = false;
            tickers.addAll(pendingTickers);
            pendingTickers.clear();
        }
        gameTime++;
    }

    public void markChunkDirty(BlockPos pos) { m_46745_(pos).m_8092_(true); }

    /** an item dropped into the world at a position */
    public ItemEntity dropItem(double x, double y, double z, ItemStack stack) {
        ItemEntity e = new ItemEntity(this, x, y, z, stack);
        items.add(e);
        return e;
    }
    /** addFreshEntity: the stand-in keeps only item entities */
    public boolean m_7967_(net.minecraft.world.entity.Entity e) {
        if (e instanceof ItemEntity i) items.add(i);
        return true;
    }
    /** the items lying in the world */
    public List<ItemEntity> items() { return items; }
}
