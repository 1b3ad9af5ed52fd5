// Stand-in for Minecraft's net.minecraft.world.item.TooltipFlag, written from this mod's calls; not the real class.
package net.minecraft.world.item;

/** Whether tooltips show advanced details. */
public interface TooltipFlag {
    /** isAdvanced */
    boolean m_7050_();

    enum Default implements TooltipFlag {
        NORMAL(false), ADVANCED(true);
        private final boolean advanced;
        Default(boolean a) { advanced = a; }
        @Override public boolean m_7050_() { return advanced; }
    }
}
