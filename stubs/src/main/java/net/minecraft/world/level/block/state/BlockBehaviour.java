// Stand-in for Minecraft's net.minecraft.world.level.block.state.BlockBehaviour, written from this mod's calls; not the real class.
package net.minecraft.world.level.block.state;

import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.ToIntFunction;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.Material;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** The overridable behaviour of a block, each method getting the state it acts for. */
public abstract class BlockBehaviour {
    protected final Properties properties;
    protected final Material material;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
        this.material = properties.material;
    }

    public Material material() { return material; }
    public Properties properties() { return properties; }

    /** use: right-click on the block */
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    /** onRemove: the state at pos is being replaced; drops the block entity when the block changes */
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        if (state.m_155947_() && !state.m_60713_(newState.m_60734_())) level.m_46747_(pos);
    }

    /** onPlace */
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean isMoving) {}

    /** neighborChanged */
    public void m_6861_(BlockState state, Level level, BlockPos pos, net.minecraft.world.level.block.Block block, BlockPos fromPos, boolean isMoving) {}

    /** updateShape: the state this block takes after its neighbour on a side changed */
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        return state;
    }

    /** canSurvive */
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) { return true; }

    /** getFluidState */
    public FluidState m_5888_(BlockState state) { return Fluids.f_76191_.m_76145_(); }

    /** getRenderShape */
    public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }

    /** getShape */
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) { return Shapes.m_83144_(); }
    /** getCollisionShape */
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) { return m_5940_(state, level, pos, ctx); }
    /** getBlockSupportShape-like */
    public VoxelShape m_5909_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) { return m_5940_(state, level, pos, ctx); }
    /** getOcclusionShape */
    public VoxelShape m_7952_(BlockState state, BlockGetter level, BlockPos pos) { return m_5940_(state, level, pos, CollisionContext.m_82749_()); }
    /** getVisualShape-like */
    public VoxelShape m_7947_(BlockState state, BlockGetter level, BlockPos pos) { return m_5940_(state, level, pos, CollisionContext.m_82749_()); }
    /** getInteractionShape */
    public VoxelShape m_6079_(BlockState state, BlockGetter level, BlockPos pos) { return m_5940_(state, level, pos, CollisionContext.m_82749_()); }

    /** propagatesSkylightDown */
    public boolean m_7420_(BlockState state, BlockGetter level, BlockPos pos) { return !material.isSolid(); }

    /** animateTick (client particles): inert */
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {}

    /** getStateForPlacement default: the block's default state */
    public abstract BlockState m_5573_(BlockPlaceContext ctx);

    /** Block settings, chained. */
    public static class Properties {
        final Material material;
        float destroyTime;
        float explosionResistance;
        /**
         * noCollission sets this to false, but this stub's collision shape never reads it, while
         * the real block gives an empty collision shape when it is false.
         */
        boolean hasCollision = true;
        boolean canOcclude = true;
        boolean randomTicks;
        boolean noLoot;
        boolean requiresCorrectTool;
        /**
         * Every state counts as a redstone conductor by default here, while the real default asks
         * whether the state's collision shape is a full block. A predicate passed to m_60924_ is
         * stored as a test on the state alone and is called with a null level and a null position.
         */
        Predicate<BlockState> redstoneConductor = s -> true;
        ToIntFunction<BlockState> lightEmission = s -> 0;

        private Properties(Material material) { this.material = material; }

        /** Properties.of(Material) */
        public static Properties m_60939_(Material m) { return new Properties(m); }
        /** Properties.of(Material, colour) */
        public static Properties m_60944_(Material m, Object color) { return new Properties(m); }
        /** Properties.copy(block) */
        public static Properties m_60926_(BlockBehaviour b) {
            // Copies only the material, hardness, resistance, collision, occlusion and
            // tool-for-drops flag. The real copy also carries over random ticking, light emission,
            // sound and other settings.
            Properties p = new Properties(b.properties.material);
            p.destroyTime = b.properties.destroyTime;
            p.explosionResistance = b.properties.explosionResistance;
            p.hasCollision = b.properties.hasCollision;
            p.canOcclude = b.properties.canOcclude;
            p.requiresCorrectTool = b.properties.requiresCorrectTool;
            return p;
        }

        /** strength(hardness, resistance) */
        public Properties m_60913_(float hardness, float resistance) { destroyTime = hardness; explosionResistance = resistance; return this; }
        /** strength(both) */
        public Properties m_60978_(float s) { return m_60913_(s, s); }
        /** noOcclusion */
        public Properties m_60955_() { canOcclude = false; return this; }
        /** noCollission */
        public Properties m_60910_() { hasCollision = false; canOcclude = false; return this; }
        /** isRedstoneConductor(predicate) */
        public Properties m_60924_(StatePredicate p) { redstoneConductor = s -> p.test(s, null, null); return this; }
        /** isSuffocating-like predicate the mod passes */
        public Properties m_60971_(StatePredicate p) { return this; }
        /** randomTicks */
        public Properties m_60977_() { randomTicks = true; return this; }
        /** noLootTable */
        public Properties m_222994_() { noLoot = true; return this; }
        /** noDrops */
        public Properties m_60993_() { noLoot = true; return this; }
        /** requiresCorrectToolForDrops */
        public Properties m_60999_() { requiresCorrectTool = true; return this; }
        /** lightLevel */
        public Properties m_60953_(ToIntFunction<BlockState> f) { lightEmission = f; return this; }
        /** sound: no sound is played by the stand-in */
        public Properties m_60918_(Object sound) { return this; }

        public float destroyTime() { return destroyTime; }
        public boolean hasCollision() { return hasCollision; }
        public boolean noLoot() { return noLoot; }
    }

    /** A (state, level, pos) predicate. */
    @FunctionalInterface
    public interface StatePredicate {
        boolean test(BlockState state, BlockGetter level, BlockPos pos);
    }
}
