/*
 * Shows a full-screen admin panel aimed at one player, passed in by name and id. init lays out a
 * column of five buttons: four send a server command built from the target's name, and one
 * replaces this screen with a SurveillanceScreen. render draws the gradient and faint logo
 * background, then a bordered box around the column, two title lines, and finally every registered
 * widget. The game keeps running while the panel is open.
 */
package com.valnezo.client.gui;

import java.util.UUID;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class AdminPanelScreen extends Screen {

    private static final ResourceLocation BACKGROUND = ResourceLocation.fromNamespaceAndPath("valnezo", "textures/gui/admin/cuscreen.png");

    private final int imageWidth = 200;
    private final int imageHeight = 150;
    private int leftPos;
    private int topPos;
    private final UUID targetId;
    private final String targetName;

    public AdminPanelScreen(UUID targetId, String targetName) {
        super(Component.literal("Panel d'Administration"));
        this.targetId = targetId;
        this.targetName = targetName;
    }

    @Override
    protected void init() {
        super.init();
        int btnWidth = 140;
        int btnHeight = 24;
        // Centres the 140-pixel column horizontally; a screen 480 wide gives (480 - 140) / 2 =
        // 170.
        this.leftPos = (this.width - btnWidth) / 2;
        // Centres a block of 3 * 24 + 40 = 112 pixels and then moves it down 20; a height of 270
        // gives (270 - 112) / 2 + 20 = 99.
        this.topPos = (this.height - (3 * btnHeight + 40)) / 2 + 20;

        // Bouton 1 : Geler la cible (Freeze)
        this.addRenderableWidget(Button.builder(Component.literal("Geler la cible (" + targetName + ")"), button -> {
            // sendCommand takes the command text without a leading slash, and the target name is
            // appended as is.
            this.minecraft.player.connection.sendCommand("freeze " + targetName);
        }).bounds(leftPos, topPos, btnWidth, btnHeight).build());

        // Bouton 2 : Envoyer Avertissement (Warn)
        this.addRenderableWidget(Button.builder(Component.literal("Envoyer Avertissement"), button -> {
            // Each later button sits btnHeight + 10 = 34 pixels below the one before, so the fifth
            // starts at topPos + 136.
            this.minecraft.player.connection.sendCommand("warn " + targetName + " Comportement inacceptable");
        }).bounds(leftPos, topPos + btnHeight + 10, btnWidth, btnHeight).build());

        // Bouton 3 : Bloquer Banque (Openbank)
        this.addRenderableWidget(Button.builder(Component.literal("Bloquer Banque"), button -> {
            this.minecraft.player.connection.sendCommand("openbank " + targetName);
        }).bounds(leftPos, topPos + 2 * (btnHeight + 10), btnWidth, btnHeight).build());

        // Bouton 4 : Voir l'inventaire (Inventory Peek)
        this.addRenderableWidget(Button.builder(Component.literal("Ouvrir Inventaire"), button -> {
            this.minecraft.player.connection.sendCommand("invsee " + targetName);
        }).bounds(leftPos, topPos + 3 * (btnHeight + 10), btnWidth, btnHeight).build());

        // Bouton 5 : Accéder au Centre de Surveillance SIA
        this.addRenderableWidget(Button.builder(Component.literal("🎥 Surveillance SIA"), button -> {
            this.minecraft.setScreen(new SurveillanceScreen());
        }).bounds(leftPos, topPos + 4 * (btnHeight + 10), btnWidth, btnHeight).build());
    }

    @Override
    public void renderBackground(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Fond dégradé rouge sombre vers noir
        guiGraphics.fillGradient(0, 0, this.width, this.height, 0xDDBB0000, 0xDD000000);

        // Affichage propre et limpide du logo SIA en tâche de fond
        ResourceLocation logo = ResourceLocation.fromNamespaceAndPath("valnezo", "textures/gui/sia_logo.png");
        // The logo is never smaller than 300 pixels, so on a screen 270 high it overflows and is
        // centred at (270 - 300) / 2 = -15.
        int logoSize = Math.max(300, this.height - 40);
        int logoX = (this.width - logoSize) / 2;
        int logoY = (this.height - logoSize) / 2;
        
        // setColor tints every draw that follows, so it has to be reset to full alpha once the
        // logo is drawn or the frame, titles and buttons would also appear faded.
        guiGraphics.setColor(1.0F, 1.0F, 1.0F, 0.15F); // Filigrane discret et élégant
        // Texture size equals draw size, so the whole image is scaled into a logoSize square.
        guiGraphics.blit(logo, logoX, logoY, 0.0F, 0.0F, logoSize, logoSize, logoSize, logoSize);
        guiGraphics.setColor(1.0F, 1.0F, 1.0F, 1.0F);
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Affiche le fond dégradé en premier
        this.renderBackground(guiGraphics, mouseX, mouseY, partialTick);

        // Rendu d'un cadre/encadré premium autour des boutons pour les mettre en valeur
        int boxPad = 15;
        // The box starts 60 pixels above the first button so that both title lines, at -45 and
        // -25, fall inside it.
        int boxTop = this.topPos - 60;
        int boxHeight = 230 + boxPad;
        // The lighter outer fill followed by a dark fill inset by one pixel leaves a one-pixel
        // border; the right edge uses the same 140 width as the buttons.
        guiGraphics.fill(this.leftPos - boxPad, boxTop, this.leftPos + 140 + boxPad, boxTop + boxHeight, 0x55ffffff); // Liseré
        guiGraphics.fill(this.leftPos - boxPad + 1, boxTop + 1, this.leftPos + 140 + boxPad - 1, boxTop + boxHeight - 1, 0x88000000); // Fond sombre du cadre

        // Affiche les titres
        guiGraphics.drawCenteredString(this.font, "§c⚡ ZONE D'ADMINISTRATION ⚡", this.width / 2, this.topPos - 45, 0xFF5555);
        // §e is a formatting code that recolours only the name that follows it.
        guiGraphics.drawCenteredString(this.font, "Cible sélectionnée : §e" + this.targetName, this.width / 2, this.topPos - 25, 0xAAAAAA);

        // Dessine les boutons ensuite (sans redessiner le fond par-dessus le cadre)
        for (Renderable renderable : this.renderables) renderable.render(guiGraphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false stops the game from pausing while the panel is open.
        return false;
    }
}
