// Stand-in for Minecraft's net.minecraft.core.Direction, written from this mod's calls; not the real class.
package net.minecraft.core;

/** The six directions, with their unit steps. */
public enum Direction {
    DOWN(0, -1, 0, Axis.Y),
    UP(0, 1, 0, Axis.Y),
    NORTH(0, 0, -1, Axis.Z),
    SOUTH(0, 0, 1, Axis.Z),
    WEST(-1, 0, 0, Axis.X),
    EAST(1, 0, 0, Axis.X);

    private final Vec3i normal;
    private final Axis axis;

    Direction(int x, int y, int z, Axis axis) {
        this.normal = new Vec3i(x, y, z);
        this.axis = axis;
    }

    /** getOpposite */
    public Direction m_122424_() {
        return switch (this) {
            case DOWN -> UP; case UP -> DOWN; case NORTH -> SOUTH; case SOUTH -> NORTH; case WEST -> EAST; case EAST -> WEST;
        };
    }
    /** getClockWise (seen from above) */
    public Direction m_122427_() {
        return switch (this) {
            case NORTH -> EAST; case EAST -> SOUTH; case SOUTH -> WEST; case WEST -> NORTH;
            default -> throw new IllegalStateException("Unable to get Y-rotated facing of " + this);
        };
    }
    /** getCounterClockWise */
    public Direction m_122428_() {
        return switch (this) {
            case NORTH -> WEST; case WEST -> SOUTH; case SOUTH -> EAST; case EAST -> NORTH;
            default -> throw new IllegalStateException("Unable to get CCW facing of " + this);
        };
    }
    /** getStepX */
    public int m_122429_() { return normal.m_123341_(); }
    /** getStepY */
    public int m_122430_() { return normal.m_123342_(); }
    /** getStepZ */
    public int m_122431_() { return normal.m_123343_(); }
    /** getAxis */
    public Axis m_122434_() { return axis; }
    /** getNormal */
    public Vec3i m_122436_() { return normal; }
    /** getName */
    public String m_122433_() { return name().toLowerCase(); }
    /** getSerializedName */
    public String m_7912_() { return m_122433_(); }

    /** byName; null for an unknown name */
    public static Direction m_122402_(String name) {
        if (name == null) return null;
        for (Direction d : values()) if (d.m_122433_().equals(name)) return d;
        return null;
    }

    /** the horizontal directions in the order south, west, north, east */
    public static Direction m_122407_(int index) {
        Direction[] h = {SOUTH, WEST, NORTH, EAST};
        return h[Math.abs(index % 4)];
    }

    @Override public String toString() { return m_122433_(); }

    public enum Axis {
        X, Y, Z;
        /** isHorizontal */
        public boolean m_122479_() { return this != Y; }
    }

    public enum Plane {
        HORIZONTAL;
    }
}
