/*
 * Stores a police database keyed by lowercased player name: a list of records, each with officer,
 * reason, fine amount, timestamp and paid flag, plus a map from wanted players to the reason they
 * are wanted. Within a player's list, deleteRecord and payFine find a record by its timestamp. A
 * fine counts as unpaid only while paid is false and the amount is above 0. Every method that
 * changes data calls setDirty so that the SavedData named valnezo_criminal_records in the
 * overworld's storage gets rewritten.
 */
package com.valnezo.manager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public class CriminalRecordManager extends SavedData {
    /**
     * One entry in a player's file. Its timestamp also serves as its identifier, and an amount of
     * 0 or less is never counted as an unpaid fine.
     */
    public static class Record {
        public String targetName;
        public String officerName;
        public String reason;
        public int amount;
        public long timestamp;

        public boolean paid = false;

        /**
         * New records start unpaid. The six-argument constructor below is the one load uses to
         * restore the saved paid flag.
         */
        public Record(String targetName, String officerName, String reason, int amount, long timestamp) {
            this.targetName = targetName;
            this.officerName = officerName;
            this.reason = reason;
            this.amount = amount;
            this.timestamp = timestamp;
            this.paid = false;
        }

        public Record(String targetName, String officerName, String reason, int amount, long timestamp, boolean paid) {
            this.targetName = targetName;
            this.officerName = officerName;
            this.reason = reason;
            this.amount = amount;
            this.timestamp = timestamp;
            this.paid = paid;
        }

        public CompoundTag save() {
            CompoundTag tag = new CompoundTag();
            tag.putString("Target", targetName);
            tag.putString("Officer", officerName);
            tag.putString("Reason", reason);
            tag.putInt("Amount", amount);
            tag.putLong("Time", timestamp);
            tag.putBoolean("Paid", paid);
            return tag;
        }

        /**
         * Missing keys read as empty strings, 0 or false, so a partial tag still loads as an
         * unpaid record with amount 0.
         */
        public static Record load(CompoundTag tag) {
            return new Record(
                tag.getString("Target"),
                tag.getString("Officer"),
                tag.getString("Reason"),
                tag.getInt("Amount"),
                tag.getLong("Time"),
                tag.getBoolean("Paid")
            );
        }
    }

    private final Map<String, List<Record>> records = new HashMap<>();
    private final Map<String, String> wantedPlayers = new HashMap<>();

    public void addRecord(String playerName, Record rec) {
        // Records are appended in call order under the lowercased name, and the list is created on
        // first use.
        records.computeIfAbsent(playerName.toLowerCase(), k -> new ArrayList<>()).add(rec);
        this.setDirty();
    }

    public void deleteRecord(String playerName, long timestamp) {
        String p = playerName.toLowerCase();
        if (records.containsKey(p)) {
            // Every record with a matching timestamp is removed, so two records that share a
            // timestamp both go. setDirty runs even when nothing matched.
            records.get(p).removeIf(r -> r.timestamp == timestamp);
            this.setDirty();
        }
    }

    public List<Record> getUnpaidFines(String playerName) {
        List<Record> unpaid = new ArrayList<>();
        for (Record r : getRecords(playerName)) {
            // Amounts of zero or below are skipped, so a record without a fine never shows as
            // owed.
            if (!r.paid && r.amount > 0) {
                unpaid.add(r);
            }
        }
        return unpaid;
    }

    public long getTotalUnpaidAmount(String playerName) {
        long total = 0;
        for (Record r : getUnpaidFines(playerName)) {
            // The sum is kept in a long; for example, unpaid fines of 200 and 350 give 550.
            total += r.amount;
        }
        return total;
    }

    public int payFine(String playerName, long timestamp) {
        String p = playerName.toLowerCase();
        if (records.containsKey(p)) {
            for (Record r : records.get(p)) {
                // Only the first unpaid record with this timestamp is settled and its amount
                // returned. A result of 0 means nothing matched, the record was already paid, or
                // its fine was 0.
                if (r.timestamp == timestamp && !r.paid) {
                    r.paid = true;
                    this.setDirty();
                    return r.amount;
                }
            }
        }
        return 0;
    }

    public long payAllFines(String playerName) {
        long totalPaid = 0;
        String p = playerName.toLowerCase();
        if (records.containsKey(p)) {
            for (Record r : records.get(p)) {
                // Marks every unpaid positive fine as paid and adds it to the total. setDirty runs
                // only when the total is above 0.
                if (!r.paid && r.amount > 0) {
                    r.paid = true;
                    totalPaid += r.amount;
                }
            }
            if (totalPaid > 0) {
                this.setDirty();
            }
        }
        return totalPaid;
    }

    public void setWanted(String playerName, String reason) {
        // A null or empty reason removes the wanted entry instead of storing it, and setDirty runs
        // either way.
        if (reason == null || reason.isEmpty()) {
            wantedPlayers.remove(playerName.toLowerCase());
        } else {
            wantedPlayers.put(playerName.toLowerCase(), reason);
        }
        this.setDirty();
    }

    public Map<String, String> getWantedPlayers() {
        // Returns a copy, so callers cannot change the stored wanted map through it.
        return new HashMap<>(wantedPlayers);
    }

    public List<Record> getRecords(String playerName) {
        // For a player with no records, this returns a new empty list that the manager does not
        // hold, so adding to it has no effect; addRecord is the way to add records.
        return records.getOrDefault(playerName.toLowerCase(), new ArrayList<>());
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider provider) {
        ListTag playerList = new ListTag();
        for (Map.Entry<String, List<Record>> entry : records.entrySet()) {
            CompoundTag pTag = new CompoundTag();
            // Map keys are already lowercased, so the saved player names are lowercase.
            pTag.putString("Player", entry.getKey());
            
            ListTag rList = new ListTag();
            for (Record r : entry.getValue()) {
                rList.add(r.save());
            }
            pTag.put("Records", rList);
            playerList.add(pTag);
        }
        tag.put("Database", playerList);

        CompoundTag wantedTag = new CompoundTag();
        for (Map.Entry<String, String> entry : wantedPlayers.entrySet()) {
            wantedTag.putString(entry.getKey(), entry.getValue());
        }
        tag.put("WantedDict", wantedTag);

        return tag;
    }

    public static CriminalRecordManager load(CompoundTag tag, HolderLookup.Provider provider) {
        CriminalRecordManager manager = new CriminalRecordManager();
        
        if (tag.contains("Database")) {
            ListTag playerList = tag.getList("Database", Tag.TAG_COMPOUND);
            for (int i = 0; i < playerList.size(); i++) {
                CompoundTag pTag = playerList.getCompound(i);
                String playerName = pTag.getString("Player");
                
                ListTag rList = pTag.getList("Records", Tag.TAG_COMPOUND);
                List<Record> recs = new ArrayList<>();
                for (int j = 0; j < rList.size(); j++) {
                    recs.add(Record.load(rList.getCompound(j)));
                }
                // Names are lowercased again on load, and if two entries lowercase to the same
                // name, the later one replaces the earlier.
                manager.records.put(playerName.toLowerCase(), recs);
            }
        }

        if (tag.contains("WantedDict")) {
            CompoundTag wantedTag = tag.getCompound("WantedDict");
            for (String key : wantedTag.getAllKeys()) {
                // Wanted keys are restored exactly as saved, without lowercasing, unlike record
                // names.
                manager.wantedPlayers.put(key, wantedTag.getString(key));
            }
        }

        return manager;
    }

    public static CriminalRecordManager get(ServerLevel level) {
        // Always uses the overworld's storage, so all levels share one database.
        return level.getServer().overworld().getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(CriminalRecordManager::new, CriminalRecordManager::load),
            "valnezo_criminal_records"
        );
    }
}
