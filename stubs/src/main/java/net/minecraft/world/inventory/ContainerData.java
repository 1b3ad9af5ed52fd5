// Stand-in for Minecraft's net.minecraft.world.inventory.ContainerData, written from this mod's calls; not the real class.
package net.minecraft.world.inventory;

/** A few ints a menu keeps in step between the two sides (burn time, temperature, ...). */
public interface ContainerData {
    /** get(index) */
    int m_6413_(int index);
    /** set(index, value) */
    void m_8050_(int index, int value);
    /** getCount */
    int m_6499_();
}
