/*
 * Stores profiles, one-way likes and mutual matches, all keyed by UUID strings, in the overworld's
 * saved data under valnezo_tenders. likeProfile records a like and, when the target already likes
 * the liker, writes the pair into matches for both sides. Each of the three maps is saved as its
 * own JSON string under Profiles, Likes and Matches.
 */
package com.valnezo.data;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public class TendersSavedData extends SavedData {
    private static final Gson GSON = new Gson();

    public static class TendersProfile {
        public String uuid;
        public String name;
        public int age;
        public String bio;
        public String imageId;

        public TendersProfile(String uuid, String name, int age, String bio, String imageId) {
            this.uuid = uuid;
            this.name = name;
            this.age = age;
            this.bio = bio;
            this.imageId = imageId;
        }
    }

    private final Map<String, TendersProfile> profiles = new HashMap<>();
    /**
     * Maps a liker's UUID to the set of UUIDs they liked; a like goes one way only.
     */
    private final Map<String, Set<String>> likes = new HashMap<>();
    /**
     * Kept symmetric by likeProfile: if A's set holds B, then B's set holds A.
     */
    private final Map<String, Set<String>> matches = new HashMap<>();

    public static TendersSavedData load(CompoundTag tag, HolderLookup.Provider provider) {
        TendersSavedData data = new TendersSavedData();

        // Each section is optional, so a tag missing one section still loads the others.
        if (tag.contains("Profiles")) {
            Map<String, TendersProfile> loadedProfiles = GSON.fromJson(tag.getString("Profiles"), new TypeToken<Map<String, TendersProfile>>(){}.getType());
            if (loadedProfiles != null) data.profiles.putAll(loadedProfiles);
        }

        if (tag.contains("Likes")) {
            Map<String, Set<String>> loadedLikes = GSON.fromJson(tag.getString("Likes"), new TypeToken<Map<String, Set<String>>>(){}.getType());
            if (loadedLikes != null) data.likes.putAll(loadedLikes);
        }

        if (tag.contains("Matches")) {
            Map<String, Set<String>> loadedMatches = GSON.fromJson(tag.getString("Matches"), new TypeToken<Map<String, Set<String>>>(){}.getType());
            if (loadedMatches != null) data.matches.putAll(loadedMatches);
        }

        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider provider) {
        tag.putString("Profiles", GSON.toJson(profiles));
        tag.putString("Likes", GSON.toJson(likes));
        tag.putString("Matches", GSON.toJson(matches));
        return tag;
    }

    public static TendersSavedData get(ServerLevel level) {
        return level.getServer().overworld().getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(TendersSavedData::new, TendersSavedData::load, null), "valnezo_tenders"
        );
    }

    public void setProfile(String uuid, String name, int age, String bio, String imageId) {
        // Replaces any earlier profile for the same UUID entirely; likes and matches are left
        // untouched.
        profiles.put(uuid, new TendersProfile(uuid, name, age, bio, imageId));
        setDirty();
    }

    public TendersProfile getProfile(String uuid) {
        return profiles.get(uuid);
    }

    public Collection<TendersProfile> getAllProfiles() {
        // A live view of the map's values, in no fixed order.
        return profiles.values();
    }

    public boolean likeProfile(String likerUuid, String targetUuid) {
        // Liking the same target twice leaves the set unchanged.
        likes.computeIfAbsent(likerUuid, k -> new HashSet<>()).add(targetUuid);
        setDirty();

        // Verifier le match !
        if (likes.containsKey(targetUuid) && likes.get(targetUuid).contains(likerUuid)) {
            matches.computeIfAbsent(likerUuid, k -> new HashSet<>()).add(targetUuid);
            matches.computeIfAbsent(targetUuid, k -> new HashSet<>()).add(likerUuid);
            setDirty();
            return true; // Mutuel !
        }
        return false;
    }

    public boolean hasLiked(String likerUuid, String targetUuid) {
        return likes.containsKey(likerUuid) && likes.get(likerUuid).contains(targetUuid);
    }

    public Set<String> getMatches(String uuid) {
        // A player with no matches gets a new empty set that is not stored.
        return matches.getOrDefault(uuid, new HashSet<>());
    }
}
