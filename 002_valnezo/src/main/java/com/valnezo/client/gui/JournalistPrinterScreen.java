/*
 * Shows a form for composing a newspaper edition and sends the typed values to the server. init
 * stacks three single-line fields and one multi-line field 35 px apart in a centred 200 px column,
 * with a print button below them. The button sends all four values in one PrintJournalPacket and
 * then closes the screen. render draws the dimmed background, each field's label and a live
 * length/limit counter, and then every widget. The game keeps running while the screen is open.
 */
package com.valnezo.client.gui;

import com.valnezo.network.PrintJournalPacket;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.MultiLineEditBox;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;

public class JournalistPrinterScreen extends Screen {
    private EditBox titleBox;
    private EditBox headlineBox;
    private EditBox imageLinkBox;
    private MultiLineEditBox descriptionBox;

    public JournalistPrinterScreen() {
        super(Component.literal("Imprimante de Journaliste"));
    }

    @Override
    protected void init() {
        super.init();
        // Centres the column: on a 400 px wide screen, left = (400 - 200) / 2 = 100.
        int boxWidth = 200;
        int left = (this.width - boxWidth) / 2;
        int top = 30;

        titleBox = new EditBox(this.font, left, top, boxWidth, 20, Component.literal("Titre global"));
        titleBox.setValue("SingeTown Times");
        titleBox.setMaxLength(50);
        this.addRenderableWidget(titleBox);

        headlineBox = new EditBox(this.font, left, top + 35, boxWidth, 20, Component.literal("Titre d'actualité"));
        headlineBox.setMaxLength(100);
        this.addRenderableWidget(headlineBox);

        imageLinkBox = new EditBox(this.font, left, top + 70, boxWidth, 20, Component.literal("Lien d'image"));
        imageLinkBox.setMaxLength(200);
        this.addRenderableWidget(imageLinkBox);

        descriptionBox = new MultiLineEditBox(this.font, left, top + 105, boxWidth, 60, 
                Component.literal("Description"), Component.literal("Écrivez le contenu ici..."));
        // The limits set here and above must match the hardcoded "/50", "/100", "/200" and "/5000"
        // counter texts in render, or the counters will show the wrong maximum.
        descriptionBox.setCharacterLimit(5000);
        this.addRenderableWidget(descriptionBox);

        // The button sits at top + 175, 10 px below the description box, which spans top + 105 to
        // top + 165.
        this.addRenderableWidget(Button.builder(Component.literal("Imprimer 25 Exemplaires"), button -> {
            // Values are sent exactly as typed, with no trimming or checks on this side, so empty
            // fields arrive as empty strings.
            PacketDistributor.sendToServer(new PrintJournalPacket(
                    titleBox.getValue(),
                    headlineBox.getValue(),
                    imageLinkBox.getValue(),
                    descriptionBox.getValue()
            ));
            this.onClose();
        }).bounds(left, top + 175, boxWidth, 20).build());
    }

    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTicks) {
        // Replaces the default background with a semi-transparent black fill (alpha 0x44), so the
        // world stays visible behind the form.
        g.fill(0, 0, this.width, this.height, 0x44000000);
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTicks) {
        // super.render is not called, so this method draws the background, labels and widgets
        // itself, in that order, with the widgets on top.
        renderBackground(g, mouseX, mouseY, partialTicks);
        
        g.drawCenteredString(this.font, "§lIMPRIMANTE DE LA PRESSE", this.width / 2, 10, 0xFFFFFF);
        
        g.drawString(this.font, "Nom du réseau:", titleBox.getX(), titleBox.getY() - 10, 0xAAAAAA);
        int tLen = titleBox.getValue().length();
        // Right-aligns the counter by subtracting its pixel width from the box's right edge, so it
        // ends flush with the field whatever the digit count.
        g.drawString(this.font, tLen + "/50", titleBox.getX() + titleBox.getWidth() - font.width(tLen + "/50"), titleBox.getY() - 10, 0x55FF55);
        
        g.drawString(this.font, "Titre de l'Actualité:", headlineBox.getX(), headlineBox.getY() - 10, 0xAAAAAA);
        int hLen = headlineBox.getValue().length();
        g.drawString(this.font, hLen + "/100", headlineBox.getX() + headlineBox.getWidth() - font.width(hLen + "/100"), headlineBox.getY() - 10, 0x55FF55);

        g.drawString(this.font, "URL de l'Image (Ex: Imgur):", imageLinkBox.getX(), imageLinkBox.getY() - 10, 0xAAAAAA);
        int iLen = imageLinkBox.getValue().length();
        g.drawString(this.font, iLen + "/200", imageLinkBox.getX() + imageLinkBox.getWidth() - font.width(iLen + "/200"), imageLinkBox.getY() - 10, 0x55FF55);
        
        g.drawString(this.font, "Contenu de l'Article:", descriptionBox.getX(), descriptionBox.getY() - 10, 0xAAAAAA);
        int dLen = descriptionBox.getValue().length();
        g.drawString(this.font, dLen + "/5000", descriptionBox.getX() + descriptionBox.getWidth() - font.width(dLen + "/5000"), descriptionBox.getY() - 10, 0x55FF55);
        
        // renderables holds the widgets added by addRenderableWidget in init.
        for (Renderable renderable : this.renderables) renderable.render(g, mouseX, mouseY, partialTicks);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
