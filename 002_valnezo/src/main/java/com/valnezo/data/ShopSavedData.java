/*
 * Holds the shop listings, newest first, in the overworld's saved data under valnezo_shop, saved
 * as one JSON string under Listings. A world with no saved file starts with the four Mairie
 * listings from the constructor; a loaded world uses only what was stored.
 */
package com.valnezo.data;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public class ShopSavedData extends SavedData {
    private static final Gson GSON = new Gson();
    private final List<ShopListing> listings = new ArrayList<>();

    public static class ShopListing {
        public String name;
        public String description;
        public int price;
        public String sellerName;

        public ShopListing(String name, String description, int price, String sellerName) {
            this.name = name;
            this.description = description;
            this.price = price;
            this.sellerName = sellerName;
        }
    }

    /**
     * The load path runs this constructor too, which is why load clears these defaults before
     * adding the stored listings.
     */
    public ShopSavedData() {
        listings.add(new ShopListing("Banane", "Restaure de l'énergie", 10, "Mairie"));
        listings.add(new ShopListing("Gants Médicaux", "Protège des infections", 25, "Mairie"));
        listings.add(new ShopListing("Journal Vierge", "Imprimez l'actualité", 50, "Mairie"));
        listings.add(new ShopListing("PDA", "Gadget tech ultime", 500, "Mairie"));
    }

    public static ShopSavedData load(CompoundTag tag, HolderLookup.Provider provider) {
        ShopSavedData data = new ShopSavedData();
        // Without the clear, the four defaults would sit before the stored items on every load,
        // e.g. 4 defaults plus 6 stored gives 10 entries, which would then be saved back.
        data.listings.clear();
        // A tag without Listings, or JSON that parses to null, leaves the shop empty rather than
        // restoring the defaults.
        if (tag.contains("Listings")) {
            List<ShopListing> loaded = GSON.fromJson(tag.getString("Listings"), new TypeToken<List<ShopListing>>(){}.getType());
            if (loaded != null) {
                data.listings.addAll(loaded);
            }
        }
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider provider) {
        tag.putString("Listings", GSON.toJson(listings));
        return tag;
    }

    public static ShopSavedData get(ServerLevel level) {
        return level.getServer().overworld().getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(ShopSavedData::new, ShopSavedData::load, null), "valnezo_shop"
        );
    }

    public void addListing(String name, String description, int price, String sellerName) {
        // Index 0 puts the new listing first; the list has no size cap.
        listings.add(0, new ShopListing(name, description, price, sellerName));
        setDirty();
    }

    /**
     * Callers get a read-only view; getListingsJson serialises the live list.
     */
    public List<ShopListing> getListings() { return Collections.unmodifiableList(listings); }
    public String getListingsJson() { return GSON.toJson(listings); }
}
