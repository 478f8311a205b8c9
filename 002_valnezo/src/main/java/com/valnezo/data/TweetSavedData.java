/*
 * Keeps a feed of tweets, newest first, capped by addTweet at MAX_TWEETS, in the overworld's saved
 * data under valnezo_tweets, saved as one JSON string under Tweets. A world with no saved file
 * starts with the two welcome tweets from the constructor.
 */
package com.valnezo.data;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public class TweetSavedData extends SavedData {
    private static final Gson GSON = new Gson();
    private static final int MAX_TWEETS = 50;
    private final List<StoredTweet> tweets = new ArrayList<>();

    public static class StoredTweet {
        public String author;
        public String content;
        public long timestamp;

        public StoredTweet(String author, String content) {
            this.author = author;
            this.content = content;
            this.timestamp = System.currentTimeMillis();
        }
    }

    public TweetSavedData() {
        tweets.add(new StoredTweet("@SingeTownMayor", "Bienvenue sur SingeTweet ! L'application #1 de SingeTown."));
        tweets.add(new StoredTweet("@JournalisteSinge", "Ne manquez pas la prochaine édition du SingeTown Times !"));
    }

    public static TweetSavedData load(CompoundTag tag, HolderLookup.Provider provider) {
        TweetSavedData data = new TweetSavedData();
        // load runs the constructor too, so its two seed tweets are cleared first; a missing or
        // null Tweets value then leaves the feed empty.
        data.tweets.clear();
        if (tag.contains("Tweets")) {
            List<StoredTweet> loaded = GSON.fromJson(tag.getString("Tweets"), new TypeToken<List<StoredTweet>>(){}.getType());
            if (loaded != null) data.tweets.addAll(loaded);
        }
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider provider) {
        tag.putString("Tweets", GSON.toJson(tweets));
        return tag;
    }

    public static TweetSavedData get(ServerLevel level) {
        return level.getServer().overworld().getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(TweetSavedData::new, TweetSavedData::load, null), "valnezo_tweets"
        );
    }

    public void addTweet(String author, String content) {
        tweets.add(0, new StoredTweet(author, content));
        // Example: with 50 tweets, adding one makes 51, and the oldest, at index 50, is dropped to
        // bring it back to 50. Only one entry is removed per add.
        if (tweets.size() > MAX_TWEETS) {
            tweets.remove(tweets.size() - 1);
        }
        setDirty();
    }

    public String getTweetsJson() {
        // Serialises the whole live list, with the oldest tweet last.
        return GSON.toJson(tweets);
    }
}
