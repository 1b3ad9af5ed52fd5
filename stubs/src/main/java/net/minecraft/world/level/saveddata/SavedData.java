// Stand-in for Minecraft's net.minecraft.world.level.saveddata.SavedData, written from this mod's calls; not the real class.
package net.minecraft.world.level.saveddata;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;

/** Data kept for a whole level, saved as one NBT file of the level's data folder. */
public abstract class SavedData {
    private boolean dirty;

    /** save(tag): writes the data into the tag and gives it */
    public abstract CompoundTag m_7176_(CompoundTag tag);

    /** setDirty: the data changed and must be saved */
    public void m_77762_() { setDirty(true); }
    public void setDirty(boolean d) { dirty = d; }
    public boolean isDirty() { return dirty; }

    /** writes the data under "data" to the file when it changed, and clears the dirty flag */
    public void save(File file) {
        if (!dirty) return;
        CompoundTag root = new CompoundTag();
        root.m_128365_("data", m_7176_(new CompoundTag()));
        try {
            NbtIo.writeCompressed(root, file);
        } catch (IOException e) {
            throw new UncheckedIOException("Could not save data " + this + " to " + file, e);
        }
        setDirty(false);
    }
}
