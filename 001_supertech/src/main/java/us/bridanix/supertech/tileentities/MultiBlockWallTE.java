/*
 * A multiblock wall block that is also a heat node, and that forwards ticking and activation to a
 * multiblock definition in `core`. `core` comes from MultiblockHandler and falls back to
 * "supertech:empty" at construction or when loading finds nothing. Each tick runs
 * `core.tick(this)` on both sides, then the heat update on the server only. Activation is passed
 * to the `core` of the master wall at getMasterPos. Temperature, facing and the core, via
 * MultiblockHandler.save and load, are written to and read from the compound.
 */
package us.bridanix.supertech.tileentities;

import java.util.HashMap;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.block.BlockState;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.tileentity.ITickableTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Direction;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;

import us.bridanix.supertech.capabilities.heat.CapabilityHeat;
import us.bridanix.supertech.capabilities.heat.IHeat;
import us.bridanix.supertech.multiblock.MultiblockHandler;
import us.bridanix.supertech.multiblock.TileMultiBlock;
import us.bridanix.supertech.registries.ModTileEntityTypes;

public class MultiBlockWallTE extends TileMultiBlock implements ITickableTileEntity, IHeat {

    /**
     * Final, so once invalidateCaps has run, getCapability keeps returning this same invalidated
     * optional.
     */
    private final LazyOptional<IHeat> heatHandler = LazyOptional.of(() -> this);

    /**
     * Public, so other code can swap in a different multiblock. Load replaces it too.
     */
    public MultiblockHandler.IMultiblock core = MultiblockHandler.getMultiblock("supertech:empty");
    public HashMap<String, Object> data = new HashMap<>();
    public Direction facing = Direction.NORTH;

    /**
     * Starting temperature, saved under "heat". getTemp and setTemp read and write it directly.
     */
    private double heat = 273;
    /**
     * Pending joule change, held here only for the heat update to read and write.
     */
    private double heatToAbsorb = 0;


    public MultiBlockWallTE() {
        super(ModTileEntityTypes.multiblock_wall.get());
    }

    @Override
    public boolean canConnectHeat(Direction side) {
        return true;
    }

    @Override
    public IHeat getAdjacent(Direction side) {
        // Looks one block away along the side's direction vector and asks for the heat capability
        // on the neighbour's opposite face. It returns null when there is no tile entity there or
        // no capability.
        TileEntity adj = Objects.requireNonNull(this.field_145850_b).func_175625_s(this.field_174879_c.func_177971_a(side.func_176730_m()));
        if (adj != null && adj.getCapability(CapabilityHeat.ENTITY_HEAT_CAPABILITY, side.func_176734_d()).resolve().isPresent()) {
            return adj.getCapability(CapabilityHeat.ENTITY_HEAT_CAPABILITY, side.func_176734_d()).resolve().get();
        }
        return null;
    }

    @Override
    public void func_230337_a_(BlockState state, CompoundNBT compound) {
        super.func_230337_a_(state, compound);
        heat = compound.func_74769_h("heat");
        // Facing is stored by its string form and read back by name.
        facing = Direction.func_176739_a(compound.func_74779_i("facing"));
        core = MultiblockHandler.load(this, compound);
        // load may return null, so the empty multiblock is used instead.
        if (core == null) {
            core = MultiblockHandler.getMultiblock("supertech:empty");
        }
    }

    @Override
    @Nonnull
    public CompoundNBT func_189515_b(CompoundNBT compound) {
        super.func_189515_b(compound);
        compound.func_74780_a("heat", heat);
        compound.func_74778_a("facing", facing.toString());
        MultiblockHandler.save(core, this, compound);
        return compound;
    }

    public void setFacing(Direction side) {
        this.facing = side;
    }

    @Override
    protected ActionResultType blockActivated(PlayerEntity player, Direction side) {
        // The tile entity at the master position is cast to this class; the master may be this
        // block itself. When there is none, PASS is returned.
        MultiBlockWallTE master = (MultiBlockWallTE) field_145850_b.func_175625_s(this.getMasterPos());
        if (master != null) {
            // When the player's world flag is set, SUCCESS is returned without invoking the core,
            // so `activated` runs only on the other side.
            if (player.field_70170_p.field_72995_K) {
                return ActionResultType.SUCCESS;
            }
            master.core.activated(master, player, side);
            return ActionResultType.SUCCESS;
        }
        return ActionResultType.PASS;
    }

    @Nonnull
    @Override
    public <T> LazyOptional<T> getCapability(@Nonnull Capability<T> cap, @Nullable Direction side) {
        if (cap == CapabilityHeat.ENTITY_HEAT_CAPABILITY) {
            return heatHandler.cast();
        }
        return super.getCapability(cap, side);
    }

    @Override
    public double getConductionCoefficient(Direction side) {
        // A null side gets 2.7, and any real side gets 0.47.
        if (side == null) {
            return 2.7;
        }
        return 0.47;
    }

    @Override
    public double getJouleChange() {
        return heatToAbsorb;
    }

    @Override
    public void setJouleChange(double d) {
        heatToAbsorb = d;
    }

    @Override
    public double getSpecHeatMass() {
        return 204.16;
    }

    @Override
    public double getTemp() {
        return heat;
    }

    @Override
    public void setTemp(Double newTemp) {
        heat = newTemp;
    }

    public void func_73660_a() {
        // The core ticks on both sides. Heat is updated only when the world's field_72995_K flag
        // is false.
        this.core.tick(this);
        if (!Objects.requireNonNull(field_145850_b).field_72995_K) {
            this.updateHeatCapability(field_145850_b);
        }
    }

    @Override
    protected void invalidateCaps() {
        super.invalidateCaps();
        // After this, heat requests resolve to nothing.
        this.heatHandler.invalidate();
    }
}
