package com.valnezo.manager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Manages player identities: mapping between Minecraft usernames and RP names.
 */
public class IdentityManager extends SavedData {

    /**
     * The full RP name is first name, a space, then nickname.
     */
    public static class Identity {
        public String rpName;           // First name
        public String rpNickname;       // Nickname/surname
        public String minecraftName;    // Minecraft username

        public Identity(String rpName, String rpNickname, String minecraftName) {
            this.rpName = rpName;
            this.rpNickname = rpNickname;
            this.minecraftName = minecraftName;
        }

        /**
         * For example, "Ana" and "Ruiz" give "Ana Ruiz". The reverse map stores this value
         * lowercased.
         */
        public String getFullRpName() {
            return rpName + " " + rpNickname;
        }
    }

    // Key: Minecraft UUID (as string) -> Identity
    private final Map<String, Identity> identities = new HashMap<>();
    
    // Reverse lookup: RP full name (lowercase) -> Minecraft UUID (as string)
    private final Map<String, String> rpNameToUUID = new HashMap<>();

    /**
     * Replaces this UUID's identity. The old reverse entry is removed only if it still points to
     * this UUID. If another player has the same full name, the reverse entry now points here
     * instead.
     */
    public void setIdentity(UUID uuid, String rpName, String rpNickname, String minecraftName) {
        String uuidStr = uuid.toString();
        
        // Remove old reverse lookup if exists
        Identity old = identities.get(uuidStr);
        if (old != null) {
            rpNameToUUID.remove(old.getFullRpName().toLowerCase(), uuidStr);
        }
        
        Identity identity = new Identity(rpName, rpNickname, minecraftName);
        identities.put(uuidStr, identity);
        rpNameToUUID.put(identity.getFullRpName().toLowerCase(), uuidStr);
        this.setDirty();
    }

    public Identity getIdentity(UUID uuid) {
        return identities.get(uuid.toString());
    }

    /**
     * Linear, case-insensitive scan. If several identities share a name, the first in HashMap
     * order wins.
     */
    public Identity getIdentityByMinecraftName(String mcName) {
        for (Identity id : identities.values()) {
            if (id.minecraftName.equalsIgnoreCase(mcName)) {
                return id;
            }
        }
        return null;
    }

    /**
     * Find a player's UUID from their RP name (full name).
     * Supports partial search (if the query is a substring of the full RP name).
     */
    public String findUUIDByRpName(String searchTerm) {
        // An exact full-name match is tried first.
        String lower = searchTerm.toLowerCase();
        
        // First try exact match in reverse lookup
        String exact = rpNameToUUID.get(lower);
        if (exact != null) return exact;
        
        // Then try partial match (search term is contained in a full RP name)
        for (Map.Entry<String, String> entry : rpNameToUUID.entrySet()) {
            // A partial match returns whichever name comes first in HashMap order, so an ambiguous
            // term gives an unspecified player.
            if (entry.getKey().contains(lower)) {
                return entry.getValue();
            }
        }
        
        return null;
    }

    /**
     * Find an identity from their RP name (supports partial search).
     */
    public Identity findByRpName(String searchTerm) {
        String uuid = findUUIDByRpName(searchTerm);
        if (uuid != null) {
            return identities.get(uuid);
        }
        return null;
    }

    /**
     * Get the display name for a Minecraft player: the full RP name, or fallback to Minecraft name.
     */
    public String getDisplayName(UUID uuid, String fallbackMcName) {
        // Players with no identity keep the Minecraft name passed in.
        Identity id = identities.get(uuid.toString());
        if (id != null) {
            return id.getFullRpName();
        }
        return fallbackMcName;
    }

    /**
     * Get the Minecraft name associated with an RP name.
     */
    public String getMinecraftNameFromRp(String rpName) {
        Identity id = findByRpName(rpName);
        return id != null ? id.minecraftName : null;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider provider) {
        CompoundTag identitiesTag = new CompoundTag();
        for (Map.Entry<String, Identity> entry : identities.entrySet()) {
            CompoundTag idTag = new CompoundTag();
            idTag.putString("RpName", entry.getValue().rpName);
            idTag.putString("RpNickname", entry.getValue().rpNickname);
            idTag.putString("McName", entry.getValue().minecraftName);
            identitiesTag.put(entry.getKey(), idTag);
        }
        tag.put("Identities", identitiesTag);
        return tag;
    }

    /**
     * The reverse map is rebuilt from the identities, not saved.
     */
    public static IdentityManager load(CompoundTag tag, HolderLookup.Provider provider) {
        IdentityManager manager = new IdentityManager();
        
        if (tag.contains("Identities")) {
            CompoundTag identitiesTag = tag.getCompound("Identities");
            for (String uuid : identitiesTag.getAllKeys()) {
                CompoundTag idTag = identitiesTag.getCompound(uuid);
                String rpName = idTag.getString("RpName");
                String rpNickname = idTag.getString("RpNickname");
                String mcName = idTag.getString("McName");
                
                Identity identity = new Identity(rpName, rpNickname, mcName);
                manager.identities.put(uuid, identity);
                // When two identities share a full name, the one loaded last holds the reverse
                // entry.
                manager.rpNameToUUID.put(identity.getFullRpName().toLowerCase(), uuid);
            }
        }
        
        return manager;
    }

    /**
     * Held on the overworld, so all dimensions share one instance.
     */
    public static IdentityManager get(ServerLevel level) {
        return level.getServer().overworld().getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(IdentityManager::new, IdentityManager::load, null),
                "valnezo_identities"
        );
    }
}
