/*
 * Shows an ID card item as a read-only card. The constructor copies the text fields from the
 * stack's custom data once, or uses placeholder values when the stack has none. render draws the
 * card, a decorative chip, the logo, the owner's skin face as a photo, the labelled fields, and a
 * barcode derived from the name. Input is left to the default Screen behaviour, and the game keeps
 * running while it is open.
 */
package com.valnezo.client.gui;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Random;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

public class IdCardScreen extends Screen {
    private final String name;
    private final String nickname;
    private final String age;
    private final String scale;
    private final String sexe;
    private final String ownerUUID;
    private final String ownerName;

    public IdCardScreen(ItemStack cardStack) {
        super(Component.literal("Carte d'Identité"));

        // copyTag returns a separate tag, so reading from it does not touch the item's stored
        // data.
        CustomData customData = cardStack.get(DataComponents.CUSTOM_DATA);
        if (customData != null) {
            CompoundTag tag = customData.copyTag();
            // A missing key reads as an empty string, so a partly filled card shows blanks rather
            // than the "Inconnu" placeholders.
            this.name = tag.getString("Name");
            this.nickname = tag.getString("NickName");
            this.age = tag.getString("Age");
            this.scale = tag.getString("Scale");
            this.sexe = tag.getString("Sexe");
            this.ownerUUID = tag.getString("OwnerUUID");
            this.ownerName = tag.getString("OwnerName");
        } else {
            // These placeholders are used only when the stack has no custom data at all.
            this.name = "Inconnu";
            this.nickname = "Inconnu";
            this.age = "?";
            this.scale = "?";
            this.sexe = "?";
            this.ownerUUID = "";
            this.ownerName = "";
        }
    }

    public static void open(ItemStack cardStack) {
        Minecraft.getInstance().setScreen(new IdCardScreen(cardStack));
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        // The card is 210×130 and recentred from the current screen size on every frame.
        int windowW = 210;
        int windowH = 130;
        int x = (width - windowW) / 2;
        int y = (height - windowH) / 2;

        // Light theme colors for the card
        int bgMain = 0xFFFDFDFD; // Blanc cassé
        int bgBorder = 0xFFE2E8F0; // Gris très clair pour la bordure
        int textDark = 0xFF0F172A; // Texte sombre
        int textMuted = 0xFF64748B; // Texte gris
        int goldAccent = 0xFFD4AF37; // Or
        int chipColor = 0xFFFCD34D; // Or métallisé
        int chipLine = 0xFFB45309; // Lignes de la puce

        // Shadow
        guiGraphics.fill(x + 4, y + 4, x + windowW + 4, y + windowH + 4, 0x44000000);

        // Background
        guiGraphics.fill(x - 1, y - 1, x + windowW + 1, y + windowH + 1, bgBorder); // Border
        guiGraphics.fill(x, y, x + windowW, y + windowH, bgMain);

        // Subtle holographic gradient (Gold to Violet)
        RenderSystem.enableBlend();
        // A translucent vertical gradient blended over the white background.
        guiGraphics.fillGradient(x, y, x + windowW, y + windowH, 0x33FFB300, 0x338A2BE2);
        RenderSystem.disableBlend();

        // Top Decorative Bar (Gold)
        guiGraphics.fill(x, y, x + windowW, y + 3, goldAccent);

        // EMV Chip (Top Left)
        int chipX = x + 15;
        int chipY = y + 15;
        guiGraphics.fill(chipX, chipY, chipX + 18, chipY + 14, chipColor);
        guiGraphics.fill(chipX + 2, chipY + 2, chipX + 7, chipY + 12, chipLine);
        guiGraphics.fill(chipX + 11, chipY + 2, chipX + 16, chipY + 12, chipLine);
        guiGraphics.fill(chipX + 7, chipY + 5, chipX + 11, chipY + 9, chipLine);

        // Logo (Top Center)
        ResourceLocation logo = ResourceLocation.parse("valnezo:textures/item/serveur/serveur_logo.png");
        // Draws the whole 52×24 logo texture, horizontally centred 5 px below the top edge.
        guiGraphics.blit(logo, x + windowW / 2 - 26, y + 5, 0.0F, 0.0F, 52, 24, 52, 24);

        // Photo avec Skin (Left Side)
        int photoX = x + 15;
        int photoY = y + 45;
        // A 2 px gold frame and a 1 px inner border around the 40×40 face area.
        guiGraphics.fill(photoX - 2, photoY - 2, photoX + 42, photoY + 42, goldAccent);
        guiGraphics.fill(photoX - 1, photoY - 1, photoX + 41, photoY + 41, bgMain);

        // Rendu du skin du joueur propriétaire
        if (ownerUUID != null && !ownerUUID.isEmpty()) {
            try {
                // UUID.fromString throws on a malformed string. The catch below then leaves the
                // photo frame empty instead of failing the render.
                UUID uuid = UUID.fromString(ownerUUID);
                GameProfile profile = new GameProfile(uuid, ownerName);
                PlayerSkin skin = Minecraft.getInstance().getSkinManager()
                        .getInsecureSkin(profile);
                ResourceLocation texture = skin.texture();

                // Draw Skin (Face)
                // The 8x8 face region at (8,8) of the skin texture, scaled up to 40x40
                guiGraphics.blit(texture, photoX, photoY, 40, 40, 8.0F, 8.0F, 8, 8, 64, 64);

                // Draw Hat (Overlay)
                // Hat layer is the 8x8 region offset by x + 32 on 64x64 skins
                RenderSystem.enableBlend();
                // Blend is enabled so the transparent pixels of the hat layer let the face
                // underneath show through.
                guiGraphics.blit(texture, photoX, photoY, 40, 40, 40.0F, 8.0F, 8, 8, 64, 64);
                RenderSystem.disableBlend();
            } catch (Exception e) {
                // UUID invalide : le cadre reste vide
            }
        }

        // Textual Info
        int infoX = x + 70;
        int startY = y + 45;
        int spacing = 16;

        // NOM
        guiGraphics.drawString(font, "NOM: ", infoX, startY, textMuted, false);
        // The surname is drawn in upper case. Labels and values use fixed x offsets, so long
        // values are not clipped.
        guiGraphics.drawString(font, name.toUpperCase(), infoX + 30, startY, textDark, false);

        // PRÉNOM
        guiGraphics.drawString(font, "PRÉNOM: ", infoX, startY + spacing, textMuted, false);
        guiGraphics.drawString(font, nickname, infoX + 45, startY + spacing, textDark, false);

        // SEXE
        guiGraphics.drawString(font, "SEXE: ", infoX, startY + spacing * 2, textMuted, false);
        guiGraphics.drawString(font, sexe, infoX + 30, startY + spacing * 2, textDark, false);

        // ÂGE
        guiGraphics.drawString(font, "ÂGE: ", infoX, startY + spacing * 3, textMuted, false);
        guiGraphics.drawString(font, age, infoX + 25, startY + spacing * 3, textDark, false);

        // TAILLE
        guiGraphics.drawString(font, "TAILLE: ", infoX + 55, startY + spacing * 3, textMuted, false);
        // Age and height share the fourth row, and the height value always gets a " cm" suffix.
        guiGraphics.drawString(font, scale + " cm", infoX + 90, startY + spacing * 3, textDark, false);

        // MRZ / Barcode area (Bottom)
        int bcX = x + windowW - 45;
        int bcY = y + windowH - 18;
        // Randomized barcode based on name
        Random rng = new Random(name.hashCode());
        // Seeding with name.hashCode() gives the same 30-column pattern for the same name on every
        // frame. Each 1 px column is drawn with about even odds.
        for (int i = 0; i < 30; i++) {
            if (rng.nextBoolean()) {
                guiGraphics.fill(bcX + i, bcY, bcX + i + 1, bcY + 8, textDark);
            }
        }

        super.render(guiGraphics, mouseX, mouseY, partialTicks);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public void renderBackground(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
