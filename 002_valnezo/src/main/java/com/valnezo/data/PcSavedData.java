/*
 * Stores one NBT compound of named text files per player UUID in the overworld's saved data under
 * valnezo_pc_data. Each UUID becomes a top-level key of the saved tag, and saveFile writes or
 * deletes a single entry in one player's compound.
 */
package com.valnezo.data;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public class PcSavedData extends SavedData {
    private final Map<UUID, CompoundTag> playerFiles = new HashMap<>();

    public static PcSavedData load(CompoundTag tag, HolderLookup.Provider provider) {
        PcSavedData data = new PcSavedData();
        for (String key : tag.getAllKeys()) {
            // A key that is not a valid UUID string makes fromString throw and is skipped.
            try {
                UUID uuid = UUID.fromString(key);
                data.playerFiles.put(uuid, tag.getCompound(key));
            } catch (Exception ignored) {}
        }
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider provider) {
        for (Map.Entry<UUID, CompoundTag> entry : playerFiles.entrySet()) {
            tag.put(entry.getKey().toString(), entry.getValue());
        }
        return tag;
    }

    public static PcSavedData get(ServerLevel level) {
        ServerLevel overworld = level.getServer().getLevel(ServerLevel.OVERWORLD);
        // With no overworld, this returns a fresh instance that no data storage holds, so its
        // contents are never written.
        if (overworld == null) return new PcSavedData();

        return overworld.getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(PcSavedData::new, PcSavedData::load),
                "valnezo_pc_data"
        );
    }

    public CompoundTag getPlayerFiles(UUID playerUuid) {
        // Returns the live compound, creating and keeping an empty one for a new UUID; callers'
        // edits reach disk only after something calls setDirty.
        return playerFiles.computeIfAbsent(playerUuid, k -> new CompoundTag());
    }

    public void updatePlayerFiles(UUID playerUuid, CompoundTag pd) {
        playerFiles.put(playerUuid, pd);
        setDirty();
    }

    public void saveFile(UUID playerUuid, String fileName, String content) {
        CompoundTag data = getPlayerFiles(playerUuid);
        // Null or empty content deletes the file entry instead of storing a blank string.
        if (content == null || content.isEmpty()) {
            data.remove(fileName);
        } else {
            data.putString(fileName, content);
        }
        setDirty();
    }
}
