/*
 * Keeps posts, newest first, in the overworld's saved data under valnezo_singtok, each with the
 * set of player UUID strings that like it. The whole list is saved as one JSON string under Posts.
 * toggleLike flips one player's like on the first post whose id matches.
 */
package com.valnezo.data;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public class SingTokSavedData extends SavedData {
    private static final Gson GSON = new Gson();

    public static class SingTokPost {
        public String id;
        public String authorUuid;
        public String authorName;
        public String imageId;
        public String description;
        public long timestamp;
        /**
         * A set, so a UUID counts at most once and its size gives the number of likes.
         */
        public Set<String> likedByUuids;

        public SingTokPost(String id, String authorUuid, String authorName, String imageId, String description) {
            this.id = id;
            this.authorUuid = authorUuid;
            this.authorName = authorName;
            this.imageId = imageId;
            this.description = description;
            // Milliseconds since the epoch at creation; Gson restores the stored value on load
            // without running this constructor.
            this.timestamp = System.currentTimeMillis();
            this.likedByUuids = new HashSet<>();
        }
    }

    private final List<SingTokPost> posts = new ArrayList<>();

    public static SingTokSavedData load(CompoundTag tag, HolderLookup.Provider provider) {
        SingTokSavedData data = new SingTokSavedData();
        // Unlike the shop and tweet data, the constructor adds no default entries, so nothing has
        // to be cleared before loading.
        if (tag.contains("Posts")) {
            List<SingTokPost> loaded = GSON.fromJson(tag.getString("Posts"), new TypeToken<List<SingTokPost>>(){}.getType());
            if (loaded != null) {
                data.posts.addAll(loaded);
            }
        }
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider provider) {
        tag.putString("Posts", GSON.toJson(posts));
        return tag;
    }

    public static SingTokSavedData get(ServerLevel level) {
        return level.getServer().overworld().getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(SingTokSavedData::new, SingTokSavedData::load, null), "valnezo_singtok"
        );
    }

    public void addPost(SingTokPost post) {
        posts.add(0, post);
        setDirty();
    }

    /**
     * Returns the list itself, newest first.
     */
    public List<SingTokPost> getPosts() { return posts; }

    public void toggleLike(String postId, String playerUuid) {
        // Linear scan; an unknown id changes nothing and does not mark the data dirty.
        for (SingTokPost post : posts) {
            if (post.id.equals(postId)) {
                // Example: a post liked by {u1}; when u1 toggles the set becomes {}, and when u2
                // then toggles it becomes {u2}.
                if (post.likedByUuids.contains(playerUuid)) {
                    post.likedByUuids.remove(playerUuid);
                } else {
                    post.likedByUuids.add(playerUuid);
                }
                setDirty();
                break;
            }
        }
    }
}
