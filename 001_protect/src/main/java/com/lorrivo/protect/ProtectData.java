/*
 * Per-dimension saved set of protected chunk coordinates, kept in the level's data storage under a
 * fixed key and shared by the event handler and the commands. Every add or remove marks the data
 * dirty so the game writes it out. Saving writes one compound per chunk, with x and z, into a list
 * under "chunks", and loading rebuilds the set from that list.
 */
package com.lorrivo.protect;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ProtectData extends SavedData {
    // Utilisation de ChunkPos pour stocker les chunks protégés
    private final Set<ChunkPos> protectedChunks = new HashSet<>();

    /**
     * computeIfAbsent loads the data from disk or creates it empty on first use, then returns the
     * cached instance, so all callers in a dimension share one set.
     */
    public static ProtectData get(ServerLevel level) {
        DimensionDataStorage storage = level.getDataStorage();
        return storage.computeIfAbsent(new SavedData.Factory<>(ProtectData::new, ProtectData::load), "lootniwnprotect_chunks");
    }

    public boolean isProtected(ChunkPos pos) {
        return protectedChunks.contains(pos);
    }

    public void addProtected(ChunkPos pos) {
        protectedChunks.add(pos);
        // Marks the data dirty even if the chunk was already present. Callers check isProtected
        // first to avoid redundant saves.
        setDirty();
    }

    public void removeProtected(ChunkPos pos) {
        protectedChunks.remove(pos);
        setDirty();
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider provider) {
        ListTag list = new ListTag();
        for (ChunkPos pos : protectedChunks) {
            CompoundTag chunkTag = new CompoundTag();
            chunkTag.putInt("x", pos.x);
            chunkTag.putInt("z", pos.z);
            list.add(chunkTag);
        }
        tag.put("chunks", list);
        return tag;
    }

    public static ProtectData load(CompoundTag tag, HolderLookup.Provider provider) {
        ProtectData data = new ProtectData();
        // A missing key or a wrong element type yields an empty list, so the data loads with no
        // protected chunks.
        ListTag list = tag.getList("chunks", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag chunkTag = list.getCompound(i);
            data.protectedChunks.add(new ChunkPos(chunkTag.getInt("x"), chunkTag.getInt("z")));
        }
        return data;
    }
}
