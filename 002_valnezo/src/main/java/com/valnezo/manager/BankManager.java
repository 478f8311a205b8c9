/*
 * Holds player balances keyed by UUID and the set of cheque identifiers already redeemed,
 * persisted as SavedData named singetown_bank in the overworld's storage. Every balance change
 * goes through setBalance, which clamps at zero and marks the data dirty. ChequeItem uses
 * isChequeUsed and markChequeUsed to refuse a second redemption of the same cheque.
 */
package com.valnezo.manager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public class BankManager extends SavedData {
    private final Map<UUID, Long> accounts = new HashMap<>();
    private final Set<String> usedCheques = new HashSet<>();

    public static BankManager get(ServerLevel level) {
        return level.getServer().overworld().getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(BankManager::new, BankManager::load, null),
                "singetown_bank"
        );
    }

    public static BankManager load(CompoundTag tag, HolderLookup.Provider provider) {
        BankManager manager = new BankManager();
        CompoundTag accountsTag = tag.getCompound("Accounts");
        for (String key : accountsTag.getAllKeys()) {
            // Each key must be a UUID string, because UUID.fromString throws on anything else and
            // stops the load.
            manager.accounts.put(UUID.fromString(key), accountsTag.getLong(key));
        }
        if (tag.contains("UsedCheques")) {
            ListTag chequeList = tag.getList("UsedCheques", Tag.TAG_STRING);
            for (int i = 0; i < chequeList.size(); i++) {
                manager.usedCheques.add(chequeList.getString(i));
            }
        }
        return manager;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider provider) {
        CompoundTag accountsTag = new CompoundTag();
        for (Map.Entry<UUID, Long> entry : accounts.entrySet()) {
            accountsTag.putLong(entry.getKey().toString(), entry.getValue());
        }
        tag.put("Accounts", accountsTag);

        ListTag chequeList = new ListTag();
        for (String chequeId : usedCheques) {
            chequeList.add(StringTag.valueOf(chequeId));
        }
        tag.put("UsedCheques", chequeList);

        return tag;
    }

    public long getBalance(UUID uuid) {
        // A player without an account reads as 0, and no entry is created until a balance is set.
        return accounts.getOrDefault(uuid, 0L);
    }

    public void setBalance(UUID uuid, long amount) {
        // Negative values are stored as 0; for example, setBalance(id, -50) stores 0.
        accounts.put(uuid, Math.max(0, amount));
        this.setDirty();
    }

    public void addBalance(UUID uuid, long amount) {
        // A negative amount acts as a withdrawal floored at 0: a balance of 30 plus -50 becomes 0.
        setBalance(uuid, getBalance(uuid) + amount);
    }

    public boolean removeBalance(UUID uuid, long amount) {
        long current = getBalance(uuid);
        // Withdraws only when the whole amount is covered. With a balance of 100, removing 100
        // succeeds and leaves 0, while removing 101 returns false and changes nothing.
        if (current >= amount) {
            setBalance(uuid, current - amount);
            return true;
        }
        return false;
    }

    public boolean isChequeUsed(String chequeUUID) {
        return usedCheques.contains(chequeUUID);
    }

    public void markChequeUsed(String chequeUUID) {
        usedCheques.add(chequeUUID);
        this.setDirty();
    }
}
