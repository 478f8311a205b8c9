/*
 * Lists the other players on the current connection, seven at a time, as buttons labelled with
 * name and ping. Picking one sends a SpectatePlayerPacket with that player's UUID to the server
 * and closes the screen. The init method takes a snapshot of the player list and builds fixed
 * button slots, then the up and down buttons change scrollOffset. updateButtons maps the slots
 * onto the list from that offset and enables or hides each one. The list and ping values stay as
 * they were at init until the screen is rebuilt.
 */
package com.valnezo.client.gui;

import com.valnezo.network.SpectatePlayerPacket;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;

public class SurveillanceScreen extends Screen {
    /**
     * Index of the first listed player shown in slot 0. It is kept between 0 and max(0, size - 7)
     * by the scroll buttons.
     */
    private int scrollOffset = 0;
    private final int MAX_VISIBLE_PLAYERS = 7;
    private List<PlayerInfo> playerList;

    private Button upButton;
    private Button downButton;

    /**
     * Holds one button for each of the seven visible slots, in order. updateButtons reads them by
     * slot index.
     */
    private List<Button> spectateButtons = new ArrayList<>();

    public SurveillanceScreen() {
        super(Component.literal("Surveillance SIA"));
    }

    @Override
    protected void init() {
        super.init();
        if (this.minecraft != null && this.minecraft.getConnection() != null) {
            Collection<PlayerInfo> players = this.minecraft.getConnection().getOnlinePlayers();
            // Copied into a new list so the local player can be removed and the order stays fixed
            // while scrolling.
            this.playerList = new ArrayList<>(players);
            this.playerList.removeIf(p -> p.getProfile().getId().equals(this.minecraft.player.getUUID())); // Ne pas se
                                                                                                           // surveiller
                                                                                                           // soi-même
        } else {
            this.playerList = new ArrayList<>();
        }

        int centerX = this.width / 2;
        int centerY = this.height / 2;

        // Bouton Scroll Haut
        this.upButton = this.addRenderableWidget(Button.builder(
                Component.literal("§l▲"),
                button -> {
                    if (this.scrollOffset > 0)
                        this.scrollOffset--;
                    updateButtons();
                }).bounds(centerX + 80, centerY - 80, 20, 20).build());

        // Bouton Scroll Bas
        this.downButton = this.addRenderableWidget(Button.builder(
                Component.literal("§l▼"),
                button -> {
                    // Example: with 10 players the largest offset is 10 - 7 = 3, which shows
                    // players 3 to 9. With 7 or fewer players it stays at 0.
                    if (this.scrollOffset < Math.max(0, this.playerList.size() - MAX_VISIBLE_PLAYERS)) {
                        this.scrollOffset++;
                    }
                    updateButtons();
                }).bounds(centerX + 80, centerY + 65, 20, 20).build());

        // Boutons de surveillance [Liste]
        spectateButtons.clear();
        for (int i = 0; i < MAX_VISIBLE_PLAYERS; i++) {
            // A copy of the loop counter for the lambda. Each button resolves its player at click
            // time from the current scrollOffset plus its slot.
            int index = i;
            Button btn = this.addRenderableWidget(Button.builder(
                    Component.literal(""),
                    button -> {
                        int listIndex = this.scrollOffset + index;
                        // Guards clicks on slots past the end of a short list, even though
                        // updateButtons already hides them.
                        if (listIndex < this.playerList.size()) {
                            PlayerInfo target = this.playerList.get(listIndex);
                            PacketDistributor.sendToServer(
                                    new SpectatePlayerPacket(target.getProfile().getId()));
                            this.onClose(); // Fermer la console SIA
                        }
                    }).bounds(centerX - 100, centerY - 75 + (i * 22), 170, 20).build());
            spectateButtons.add(btn);
        }

        // Must run after the buttons exist, since it reads upButton, downButton and every slot
        // button.
        updateButtons();
    }

    private void updateButtons() {
        this.upButton.active = scrollOffset > 0;
        // Uses the same limit as the down button's click handler, so the button is greyed out
        // exactly when scrolling down would do nothing.
        this.downButton.active = scrollOffset < Math.max(0, playerList.size() - MAX_VISIBLE_PLAYERS);

        for (int i = 0; i < MAX_VISIBLE_PLAYERS; i++) {
            int listIndex = this.scrollOffset + i;
            Button btn = spectateButtons.get(i);
            if (listIndex < this.playerList.size()) {
                PlayerInfo pInfo = this.playerList.get(listIndex);
                btn.setMessage(Component.literal("§f" + pInfo.getProfile().getName() + " §7(Ping: " + pInfo.getLatency() + "ms)"));
                btn.visible = true;
                btn.active = true;
            } else {
                btn.visible = false;
                btn.active = false;
            }
        }
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.renderBackground(guiGraphics, mouseX, mouseY, partialTick);
        super.render(guiGraphics, mouseX, mouseY, partialTick);

        int centerX = this.width / 2;
        int centerY = this.height / 2;

        guiGraphics.drawCenteredString(this.font, "§c§lS.I.A SURVEILLANCE NETWORK", centerX, centerY - 100, 0xFFFFFF);
        guiGraphics.drawCenteredString(this.font, "§7Sélectionnez un citoyen en ligne à surveiller", centerX, centerY - 88, 0xFFFFFF);

        // Liste vide d'avertissement
        if (playerList.isEmpty()) {
            guiGraphics.drawCenteredString(this.font, "§c[!] Aucun citoyen connecté.", centerX, centerY, 0xFFFFFF);
        }
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the game running behind this screen in single-player.
        return false;
    }
}
