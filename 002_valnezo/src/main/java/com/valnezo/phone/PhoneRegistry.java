/*
 * Stores phones, contact lists and SMS histories for the whole server, keyed by phone number, as
 * one SavedData on the overworld. Each map is written to its own NBT string as JSON by Gson and
 * read back into fresh maps on load. Mutating methods call setDirty so that the game saves the
 * data. The list readers return new lists built from the maps.
 */
package com.valnezo.phone;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;

public class PhoneRegistry extends SavedData {
    private static final Gson GSON = new Gson();

    // Numéro -> téléphone
    private final Map<String, PhoneData> phones = new LinkedHashMap<>();
    // Numéro -> numéros des contacts
    private final Map<String, Set<String>> contacts = new HashMap<>();
    // Numéro -> messages du compte, du plus ancien au plus récent
    private final Map<String, List<MessageData>> messages = new HashMap<>();

    /**
     * An absent key, or JSON that parses to null, leaves that map empty, so a save without one of
     * the sections still loads.
     */
    public static PhoneRegistry load(CompoundTag tag, HolderLookup.Provider provider) {
        PhoneRegistry data = new PhoneRegistry();

        if (tag.contains("Phones")) {
            // The TypeToken keeps the generic types at runtime, so Gson builds PhoneData values
            // and keeps key order in a LinkedHashMap.
            Map<String, PhoneData> loadedPhones = GSON.fromJson(tag.getString("Phones"), new TypeToken<LinkedHashMap<String, PhoneData>>(){}.getType());
            if (loadedPhones != null) data.phones.putAll(loadedPhones);
        }

        if (tag.contains("Contacts")) {
            Map<String, LinkedHashSet<String>> loadedContacts = GSON.fromJson(tag.getString("Contacts"), new TypeToken<Map<String, LinkedHashSet<String>>>(){}.getType());
            if (loadedContacts != null) data.contacts.putAll(loadedContacts);
        }

        if (tag.contains("Messages")) {
            Map<String, ArrayList<MessageData>> loadedMessages = GSON.fromJson(tag.getString("Messages"), new TypeToken<Map<String, ArrayList<MessageData>>>(){}.getType());
            if (loadedMessages != null) data.messages.putAll(loadedMessages);
        }

        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider provider) {
        tag.putString("Phones", GSON.toJson(phones));
        tag.putString("Contacts", GSON.toJson(contacts));
        tag.putString("Messages", GSON.toJson(messages));
        return tag;
    }

    public static PhoneRegistry get(Level level) {
        // This always uses the overworld's storage, so every dimension shares one registry under
        // the name valnezo_phones.
        return level.getServer().overworld().getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(PhoneRegistry::new, PhoneRegistry::load, null), "valnezo_phones"
        );
    }

    public PhoneData getPhone(String number) {
        return phones.get(number);
    }

    public PhoneData getPhoneByUUID(String uuid) {
        // Linear scan in registration order: the first phone with that UUID wins, and the result
        // is null when none matches.
        for (PhoneData phone : phones.values()) {
            if (phone.getUuid().equals(uuid)) return phone;
        }
        return null;
    }

    public boolean isNumberInUse(String number) {
        return phones.containsKey(number);
    }

    /** Enregistre un téléphone ; le dernier argument n'est lu nulle part et n'est pas gardé. */
    public void registerPhoneWithNumber(String number, String name, String uuid, String password, String unused) {
        // Registering an existing number again replaces its entry, which puts airplane mode,
        // wallpaper and dark mode back to their defaults.
        phones.put(number, new PhoneData(number, name, uuid, password));
        setDirty();
    }

    public void addContact(String owner, String contact) {
        // The LinkedHashSet ignores a repeated contact and keeps contacts in the order they were
        // added.
        contacts.computeIfAbsent(owner, k -> new LinkedHashSet<>()).add(contact);
        setDirty();
    }

    public List<PhoneData> getContacts(String owner) {
        List<PhoneData> list = new ArrayList<>();
        for (String number : contacts.getOrDefault(owner, Set.of())) {
            // A contact number with no phone entry is skipped rather than returned as null.
            PhoneData phone = phones.get(number);
            if (phone != null) list.add(phone);
        }
        return list;
    }

    public void addMessage(String account, MessageData msg) {
        messages.computeIfAbsent(account, k -> new ArrayList<>()).add(msg);
        setDirty();
    }

    public List<MessageData> getMessages(String account) {
        // Returns a copy, so callers can't add to or remove from the stored history, but the
        // MessageData objects themselves are shared.
        return new ArrayList<>(messages.getOrDefault(account, List.of()));
    }

    /** Supprime la conversation avec {@code other} du compte {@code owner} seulement. */
    public void deleteConversation(String owner, String other) {
        List<MessageData> list = messages.get(owner);
        // The other party is the receiver when owner sent the message and the sender otherwise.
        // For owner A and other B, this removes both A→B and B→A messages; setDirty runs only if
        // something was removed.
        if (list != null && list.removeIf(m -> (m.getSender().equals(owner) ? m.getReceiver() : m.getSender()).equals(other))) {
            setDirty();
        }
    }
}
