/*
 * A posting screen for a SingTok entry that shows the chosen image's file name and a description
 * field. On Publier, it reads the whole file, refuses files over 5 MiB, and sends the description
 * and image bytes in a PostSingTokPacket before opening MaxOsSingTokScreen. Cancelling returns to
 * the gallery. The description box is the only widget, and its text is carried over if the screen
 * is set up again.
 */
package com.valnezo.client.gui.phone.maxos.apps;

import com.valnezo.client.gui.phone.maxos.MaxOsAppScreen;
import com.valnezo.network.PostSingTokPacket;

import java.io.File;
import java.nio.file.Files;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;

public class MaxOsSingTokCreateScreen extends MaxOsAppScreen {

    /**
     * Set once by the constructor; it supplies the name shown on screen and, at posting time, the
     * bytes to send.
     */
    private File imageFile;
    private EditBox descriptionBox;

    public MaxOsSingTokCreateScreen(File imageFile) {
        super(Component.literal("SingTok - Publier"));
        this.imageFile = imageFile;
    }

    @Override
    protected void initApp() {
        // If initApp runs more than once, the typed text is copied from the previous box so it is
        // not lost when a new box is built.
        EditBox oldDescription = this.descriptionBox;
        this.descriptionBox = new EditBox(this.font, guiLeft + 15, guiTop + 150, 120, 20,
                Component.literal("Description"));
        this.descriptionBox.setMaxLength(100);
        if (oldDescription != null) this.descriptionBox.setValue(oldDescription.getValue());
        this.addRenderableWidget(this.descriptionBox);
    }

    @Override
    protected int getAppBackgroundColor() {
        return isDarkMode ? 0xFF000000 : 0xFFFFFFFF;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (super.mouseClicked(mouseX, mouseY, button))
            return true;

        // Back Button
        if (mouseX >= guiLeft + 10 && mouseX <= guiLeft + 70 && mouseY >= guiTop + 15 && mouseY <= guiTop + 35) {
            Minecraft.getInstance().setScreen(new MaxOsGalleryScreen());
            return true;
        }

        // Post Button
        int pubY = guiTop + PHONE_HEIGHT - 60;
        // The button covers the strip from 60 to 20 pixels above the bottom of the phone, matching
        // the fill in renderApp.
        if (mouseX >= guiLeft + 20 && mouseX <= guiLeft + PHONE_WIDTH - 20 && mouseY >= pubY && mouseY <= pubY + 40) {
            try {
                // The whole file is read into memory before the size check, so the limit applies
                // to the exact byte count that would be sent.
                byte[] imgData = Files.readAllBytes(imageFile.toPath());
                // The limit is 5 * 1024 * 1024 = 5,242,880 bytes; a larger file leaves this screen
                // open with an error message and sends nothing.
                if (imgData.length > 5 * 1024 * 1024) {
                    Minecraft.getInstance().player
                            .sendSystemMessage(Component.literal("§cErreur : L'image est trop volumineuse (Max 5Mo)."));
                    return true;
                }
                PacketDistributor.sendToServer(new PostSingTokPacket(descriptionBox.getValue(), imgData));
                Minecraft.getInstance().setScreen(new MaxOsSingTokScreen());
            } catch (Exception e) {
                e.printStackTrace();
                Minecraft.getInstance().player
                        .sendSystemMessage(Component.literal("§cErreur : Impossible de publier l'image."));
            }
            // The click is consumed whether posting succeeded, was refused or failed.
            return true;
        }

        return false;
    }

    @Override
    protected void renderApp(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Header / Back
        guiGraphics.drawString(font, "< Annuler", guiLeft + 10, guiTop + 20, 0xFF007AFF, false);

        // Title
        guiGraphics.pose().pushPose();
        guiGraphics.pose().translate(guiLeft + 75.0f, guiTop + 25, 0);
        guiGraphics.pose().scale(1.2f, 1.2f, 1f);
        guiGraphics.drawString(font, "Nouveau SingTok", -font.width("Nouveau SingTok") / 2, 0, getTextColor(), false);
        guiGraphics.pose().popPose();

        guiGraphics.drawString(font, "Image: " + imageFile.getName(), guiLeft + 15, guiTop + 60, getTextColor(), false);

        // Description Input (Widget renders it)
        guiGraphics.drawString(font, "Écrivez une description :", guiLeft + 15, guiTop + 150 - 15, getTextColor(),
                false);

        // Bottom Post Button
        int pubY = guiTop + PHONE_HEIGHT - 60;
        guiGraphics.fill(guiLeft + 20, pubY, guiLeft + PHONE_WIDTH - 20, pubY + 40, 0xFF34C759);
        guiGraphics.pose().pushPose();
        guiGraphics.pose().translate(guiLeft + 75.0f, pubY + 20, 0);
        guiGraphics.pose().scale(1.5f, 1.5f, 1f);
        guiGraphics.drawString(font, "Publier", -font.width("Publier") / 2, -4, 0xFFFFFFFF, false);
        guiGraphics.pose().popPose();
    }
}
