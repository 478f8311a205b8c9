/*
 * Keeps two persistent sets of lowercased player names, one for frozen players and one for frozen
 * bank accounts, stored as SavedData under valnezo_admin. Callers toggle or query entries by name.
 * save writes each set as a list of strings and load rebuilds them, while get creates an empty
 * instance the first time it is accessed.
 */
package com.valnezo.manager;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public class AdminManager extends SavedData {
    private final Set<String> frozenPlayers = new HashSet<>();
    private final Set<String> frozenBanks = new HashSet<>();

    public boolean toggleFreeze(String playerName) {
        // Names are lowercased on every write and every read, so Steve and steve are the same
        // entry.
        String p = playerName.toLowerCase();
        if (frozenPlayers.contains(p)) {
            frozenPlayers.remove(p);
        } else {
            frozenPlayers.add(p);
        }
        this.setDirty();
        // Returns the new state: true when the player has just been frozen, false when just
        // unfrozen. setDirty runs in both cases, so the change is saved.
        return frozenPlayers.contains(p);
    }

    public boolean isFrozen(String playerName) {
        return frozenPlayers.contains(playerName.toLowerCase());
    }

    public boolean toggleBankFreeze(String playerName) {
        String p = playerName.toLowerCase();
        if (frozenBanks.contains(p)) {
            frozenBanks.remove(p);
        } else {
            frozenBanks.add(p);
        }
        this.setDirty();
        return frozenBanks.contains(p);
    }

    public boolean isBankFrozen(String playerName) {
        return frozenBanks.contains(playerName.toLowerCase());
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider provider) {
        ListTag fp = new ListTag();
        frozenPlayers.forEach(p -> fp.add(StringTag.valueOf(p)));
        tag.put("FrozenPlayers", fp);

        ListTag fb = new ListTag();
        frozenBanks.forEach(p -> fb.add(StringTag.valueOf(p)));
        tag.put("FrozenBanks", fb);

        return tag;
    }

    /**
     * A missing list leaves its set empty. Stored names are added exactly as written, without
     * lowercasing again.
     */
    public static AdminManager load(CompoundTag tag, HolderLookup.Provider provider) {
        AdminManager manager = new AdminManager();
        if (tag.contains("FrozenPlayers")) {
            ListTag list = tag.getList("FrozenPlayers", Tag.TAG_STRING);
            for (int i = 0; i < list.size(); i++) {
                manager.frozenPlayers.add(list.getString(i));
            }
        }
        if (tag.contains("FrozenBanks")) {
            ListTag list = tag.getList("FrozenBanks", Tag.TAG_STRING);
            for (int i = 0; i < list.size(); i++) {
                manager.frozenBanks.add(list.getString(i));
            }
        }
        return manager;
    }

    public static AdminManager get(ServerLevel level) {
        // Always reads from the overworld's data storage, so every level passed in gets the same
        // shared instance.
        return level.getServer().overworld().getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(AdminManager::new, AdminManager::load),
                "valnezo_admin"
        );
    }
}
