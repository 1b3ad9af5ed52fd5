// Stand-in for Minecraft's net.minecraft.world.entity.Entity, written from this mod's calls; not the real class.
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** Something in a level with a position and a facing. */
public abstract class Entity {
    /** level */
    public Level f_19853_;
    private double x, y, z;
    private float yRot;
    private UUID uuid = UUID.randomUUID();
    private CompoundTag persistentData;

    protected Entity(Level level) { this.f_19853_ = level; }

    /** getLevel / level() */
    public Level m_20193_() { return f_19853_; }
    /** getX, getY, getZ */
    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    /** position */
    public Vec3 m_20182_() { return new Vec3(x, y, z); }
    /** setPos */
    public void m_6034_(double nx, double ny, double nz) { x = nx; y = ny; z = nz; }
    /** blockPosition */
    public BlockPos m_20183_() { return new BlockPos(x, y, z); }
    /** distanceToSqr */
    public double m_20275_(double px, double py, double pz) {
        double dx = x - px, dy = y - py, dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }
    /** getYRot */
    public float m_146908_() { return yRot; }
    /** setYRot */
    public void m_146922_(float r) { yRot = r; }
    /** getDirection: the horizontal direction faced, from the yaw */
    public Direction m_6350_() { return Direction.m_122407_((int) Math.floor(yRot / 90.0 + 0.5) & 3); }
    /** getUUID */
    public UUID m_20148_() { return uuid; }
    /** isShiftKeyDown */
    public boolean m_6047_() { return false; }
    /** Forge: data kept across saves */
    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }
}
