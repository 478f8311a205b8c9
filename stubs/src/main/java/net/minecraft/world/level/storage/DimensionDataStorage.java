// Stand-in for Minecraft's DimensionDataStorage: one SavedData per name, read from and written to data/<name>.dat.
package net.minecraft.world.level.storage;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

public class DimensionDataStorage {
    private final Path dataFolder;
    private final Map<String, SavedData> cache = new LinkedHashMap<>();

    public DimensionDataStorage(Path dataFolder) { this.dataFolder = dataFolder; }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        SavedData data = cache.get(name);
        if (data == null) {
            data = get(factory, name);
            if (data == null) data = factory.constructor().get();
            cache.put(name, data);
        }
        return (T) data;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T get(SavedData.Factory<T> factory, String name) {
        SavedData data = cache.get(name);
        if (data != null) return (T) data;
        Path file = dataFolder.resolve(name + ".dat");
        if (!Files.exists(file)) return null;
        try {
            T loaded = factory.deserializer().apply(NbtIo.read(file).getCompound("data"), HolderLookup.Provider.EMPTY);
            cache.put(name, loaded);
            return loaded;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void set(String name, SavedData data) { cache.put(name, data); }

    public void save() {
        cache.forEach((name, data) -> {
            if (!data.isDirty()) return;
            CompoundTag root = new CompoundTag();
            // The root tag holds only the data entry, without the DataVersion that Minecraft also
            // writes.
            root.put("data", data.save(new CompoundTag(), HolderLookup.Provider.EMPTY));
            try {
                NbtIo.write(root, dataFolder.resolve(name + ".dat"));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            data.setDirty(false);
        });
    }
}
