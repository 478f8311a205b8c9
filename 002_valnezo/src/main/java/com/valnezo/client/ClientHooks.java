/*
 * Static client-side entry points that each build a new GUI screen from the given arguments and
 * make it Minecraft's current screen, replacing whatever was open. Every method is marked for the
 * client distribution only, so none of them exist in a dedicated server build.
 */
package com.valnezo.client;

import com.valnezo.client.gui.AdminPanelScreen;
import com.valnezo.client.gui.FilesScreen;
import com.valnezo.client.gui.JournalistPrinterScreen;
import com.valnezo.client.gui.PcScreen;
import com.valnezo.client.gui.PdaScreen;
import com.valnezo.client.gui.ReadJournalScreen;
import com.valnezo.client.gui.SurveillanceScreen;

import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

public class ClientHooks {

    @OnlyIn(Dist.CLIENT)
    public static void openPdaScreen(boolean isPolicier) {
        // The flag is handed to the PDA screen unchanged; the screen decides what it changes.
        Minecraft.getInstance().setScreen(new PdaScreen(isPolicier));
    }

    @OnlyIn(Dist.CLIENT)
    public static void openPcScreen() {
        Minecraft.getInstance().setScreen(new PcScreen());
    }

    @OnlyIn(Dist.CLIENT)
    public static void openAdminPanel(UUID targetId, String targetName) {
        // The target's UUID and display name are passed straight through to the admin panel.
        Minecraft.getInstance().setScreen(new AdminPanelScreen(targetId, targetName));
    }


    @OnlyIn(Dist.CLIENT)
    public static void openPrinterScreen() {
        Minecraft.getInstance().setScreen(new JournalistPrinterScreen());
    }

    @OnlyIn(Dist.CLIENT)
    public static void openReadJournalScreen(String title, String headline, String image, String desc) {
        // The four article strings go to the reader screen as given, with no checks for null or
        // empty values.
        Minecraft.getInstance().setScreen(new ReadJournalScreen(title, headline, image, desc));
    }

    @OnlyIn(Dist.CLIENT)
    public static void openFilesScreen(Map<String, String> tree) {
        // The path-to-content map is handed to the file browser as is, so later changes to the map
        // by the caller are visible to the screen.
        Minecraft.getInstance().setScreen(new FilesScreen(tree));
    }

    @OnlyIn(Dist.CLIENT)
    public static void openSurveillanceScreen() {
        Minecraft.getInstance().setScreen(new SurveillanceScreen());
    }
}
