/*
 * Client PC settings held in static fields and stored as key=value lines in a text file in the
 * game directory. load fills them, each change rewrites the whole file, and getWallpaper maps the
 * index to one of the three wallpaper textures.
 */
package com.valnezo.client;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;

/** Réglages du PC (mode sombre, fond d'écran), gardés dans le dossier du jeu. */
public class PcConfig {
    private static final String FILE_NAME = "singepc_config.txt";
    private static final ResourceLocation[] WALLPAPERS = {
            ResourceLocation.fromNamespaceAndPath("valnezo", "textures/gui/pc/wallpaper.png"),
            ResourceLocation.fromNamespaceAndPath("valnezo", "textures/gui/pc/wallpaper_2.png"),
            ResourceLocation.fromNamespaceAndPath("valnezo", "textures/gui/pc/wallpaper_3.png")
    };

    public static boolean darkMode = false;
    private static int wallpaper = 0;

    private static File file() {
        return new File(Minecraft.getInstance().gameDirectory, FILE_NAME);
    }

    public static void load() {
        try {
            File conf = file();
            if (!conf.exists()) return;
            List<String> lines = Files.readAllLines(conf.toPath(), StandardCharsets.UTF_8);
            for (String line : lines) {
                // The split limit of 2 keeps any further = in the value, and lines without = are
                // skipped.
                String[] kv = line.split("=", 2);
                if (kv.length != 2) continue;
                if (kv[0].trim().equals("darkMode")) darkMode = Boolean.parseBoolean(kv[1].trim());
                // floorMod keeps the index in 0..2 even for bad values: 5 becomes 2 and -1 becomes
                // 2. A non-number throws, and the remaining lines are not read.
                if (kv[0].trim().equals("wallpaper")) wallpaper = Math.floorMod(Integer.parseInt(kv[1].trim()), WALLPAPERS.length);
            }
        } catch (Exception e) { }
    }

    private static void save() {
        try {
            Files.writeString(file().toPath(), "darkMode=" + darkMode + "\nwallpaper=" + wallpaper + "\n", StandardCharsets.UTF_8);
        } catch (Exception e) { }
    }

    public static void toggleDarkMode() {
        darkMode = !darkMode;
        save();
    }

    public static void nextWallpaper() {
        // Cycles 0, 1, 2 and back to 0.
        wallpaper = (wallpaper + 1) % WALLPAPERS.length;
        save();
    }

    public static ResourceLocation getWallpaper() {
        return WALLPAPERS[wallpaper];
    }
}
