// Stand-in for Minecraft's net.minecraft.world.level.storage.DimensionDataStorage, written from this mod's calls; not the real class.
package net.minecraft.world.level.storage;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

/** The saved data of one level by name, each kept in <name>.dat of the level's data folder. */
public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();
    private final File dataFolder;

    public DimensionDataStorage(File dataFolder) {
        this.dataFolder = dataFolder;
    }

    private File getDataFile(String name) { return new File(dataFolder, name + ".dat"); }

    /** computeIfAbsent(load, create, name): the loaded data, read from its file if there is one, else new */
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        T data = get(load, name);
        if (data != null) return data;
        T made = create.get();
        cache.put(name, made);
        return made;
    }

    /** the loaded data, read from its file if there is one; null where none exists */
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T get(Function<CompoundTag, T> load, String name) {
        SavedData d = cache.get(name);
        if (d == null && !cache.containsKey(name)) {
            File f = getDataFile(name);
            if (f.exists()) {
                try {
                    d = load.apply(NbtIo.readCompressed(f).m_128469_("data"));
                } catch (IOException e) {
                    throw new UncheckedIOException("Error loading saved data: " + name, e);
                }
            }
            cache.put(name, d);
        }
        return (T) d;
    }

    /** writes every changed data to its file */
    public void save() {
        dataFolder.mkdirs();
        cache.forEach((name, data) -> {
            if (data != null) data.save(getDataFile(name));
        });
    }
}
