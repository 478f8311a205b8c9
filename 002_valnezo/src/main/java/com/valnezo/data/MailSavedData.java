/*
 * Keeps per-recipient mailboxes in the overworld's saved data under the key valnezo_mails, each
 * kept newest first. On save, each mailbox list becomes a JSON string inside a Mailboxes compound,
 * keyed by recipient; load parses each one back.
 */
package com.valnezo.data;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public class MailSavedData extends SavedData {
    private static final Gson GSON = new Gson();
    /**
     * Keyed by the recipient string exactly as given, so a different spelling or case makes a
     * separate box.
     */
    private final Map<String, List<StoredMail>> mailboxes = new HashMap<>();

    public static class StoredMail {
        public String sender;
        public String subject;
        public String body;
        public long timestamp;
        public boolean read;

        public StoredMail(String sender, String subject, String body) {
            this.sender = sender;
            this.subject = subject;
            this.body = body;
            this.timestamp = System.currentTimeMillis();
            this.read = false;
        }
    }

    public static MailSavedData load(CompoundTag tag, HolderLookup.Provider provider) {
        MailSavedData data = new MailSavedData();
        CompoundTag boxes = tag.getCompound("Mailboxes");
        for (String key : boxes.getAllKeys()) {
            // Gson fills StoredMail fields straight from the JSON without running the constructor,
            // so stored timestamp and read values survive; a null parse result becomes an empty
            // box.
            List<StoredMail> mails = GSON.fromJson(boxes.getString(key), new TypeToken<List<StoredMail>>(){}.getType());
            data.mailboxes.put(key, mails != null ? mails : new ArrayList<>());
        }
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider provider) {
        CompoundTag boxes = new CompoundTag();
        for (Map.Entry<String, List<StoredMail>> entry : mailboxes.entrySet()) {
            boxes.putString(entry.getKey(), GSON.toJson(entry.getValue()));
        }
        tag.put("Mailboxes", boxes);
        return tag;
    }

    public static MailSavedData get(ServerLevel level) {
        return level.getServer().overworld().getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(MailSavedData::new, MailSavedData::load, null), "valnezo_mails"
        );
    }

    public void sendMail(String recipient, String sender, String subject, String body) {
        // Index 0 keeps the newest mail first; setDirty makes the storage write the change at its
        // next save.
        mailboxes.computeIfAbsent(recipient, k -> new ArrayList<>()).add(0, new StoredMail(sender, subject, body));
        setDirty();
    }

    public List<StoredMail> getMails(String playerName) {
        // For an unknown player the fresh empty list is not stored, so adding to it changes
        // nothing; getMailsJson then yields [].
        return mailboxes.getOrDefault(playerName, new ArrayList<>());
    }

    public String getMailsJson(String playerName) {
        return GSON.toJson(getMails(playerName));
    }
}
