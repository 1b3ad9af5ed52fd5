// Stand-in for Minecraft's net.minecraft.world.inventory.DataSlot, written from this mod's calls; not the real class.
package net.minecraft.world.inventory;

/** One int of a menu that is synced; remembers the value last sent to tell when it changed. */
public abstract class DataSlot {
    private int lastSent;

    /** get */
    public abstract int m_6501_();
    /** set */
    public abstract void m_6422_(int value);

    /** checkAndClearUpdateFlag: true when the value differs from the one last seen here */
    public boolean m_39409_() {
        int now = m_6501_();
        boolean changed = now != lastSent;
        lastSent = now;
        return changed;
    }

    /** forContainer(data, index) */
    public static DataSlot m_39406_(ContainerData data, int index) {
        return new DataSlot() {
            @Override public int m_6501_() { return data.m_6413_(index); }
            @Override public void m_6422_(int value) { data.m_8050_(index, value); }
        };
    }
}
