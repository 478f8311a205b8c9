/*
 * Draws the app page of a phone-shaped screen: four app icons, a page-back icon, small labels
 * under the icons, and the three navigation buttons. App clicks send a home-screen message with
 * the icon id to the server and then run handleAction. Navigation clicks send a default-screen
 * message and may close the screen. Only the feed and bank icons open another screen, and the back
 * buttons of those screens return here.
 */
package com.valnezo.client.gui.phone;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.HashMap;

import net.mcreator.crazythings.network.CrazyPhoneDefaultScreenButtonMessage;
import net.mcreator.crazythings.network.CrazyphoneHomeScreenButtonMessage;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.ImageButton;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.WidgetSprites;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.PacketDistributor;

public class PhonePage2Screen extends Screen {
    private int leftPos, topPos;
    private final int imageWidth = 122;
    private final int imageHeight = 195;

    public PhonePage2Screen() { super(Component.literal("Phone Apps")); }

    @Override
    protected void init() {
        super.init();
        // Centred with the same size and formula as the feed and bank screens, so the frame does
        // not jump when switching between them.
        this.leftPos = (this.width - imageWidth) / 2;
        this.topPos = (this.height - imageHeight) / 2;

        // Boutons
        addAppButton(4, "twitter_icon", leftPos + 20, topPos + 30, 30, 30); // Twitter
        addAppButton(5, "bank_icon", leftPos + 70, topPos + 30, 30, 30);    // Banque
        addAppButton(6, "group_icon", leftPos + 20, topPos + 80, 30, 30);   // Groupes
        addAppButton(7, "call_icon", leftPos + 70, topPos + 80, 30, 30);    // Appel
        // Ids 6 and 7 have no branch in handleAction, so those icons only send their message.
        addAppButton(9, "prev_page", leftPos + 10, topPos + 155, 20, 20);   // Retour Page 1

        // Système
        addSystemButton(0, "crazyphone-back", leftPos + 16, topPos + 180, 29, 12);
        addSystemButton(1, "crazyphone-home", leftPos + 48, topPos + 180, 29, 12);
        addSystemButton(2, "crazyphone-lock", leftPos + 80, topPos + 180, 29, 12);
    }

    private void addAppButton(int id, String name, int x, int y, int w, int h) {
        // App icons come from this mod's namespace and use an _hover suffix, unlike the system
        // buttons, which load -hover images under crazythings.
        ResourceLocation normal = ResourceLocation.parse("valnezo:textures/gui/phone/" + name + ".png");
        ResourceLocation hover = ResourceLocation.parse("valnezo:textures/gui/phone/" + name + "_hover.png");
        addRenderableWidget(new ImageButton(x, y, w, h, new WidgetSprites(normal, hover), e -> {
            // The message goes out before handleAction runs, so it is sent for every app click,
            // even one that then switches screens.
            PacketDistributor.sendToServer(new CrazyphoneHomeScreenButtonMessage(id, 0, 0, 0, new HashMap<>()));
            handleAction(id);
        }) {
            @Override
            public void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
                guiGraphics.blit(sprites.get(isActive(), isHoveredOrFocused()), getX(), getY(), 0, 0, width, height, width, height);
            }
        });
    }

    private void addSystemButton(int id, String name, int x, int y, int w, int h) {
        ResourceLocation normal = ResourceLocation.parse("crazythings:textures/screens/" + name + ".png");
        ResourceLocation hover = ResourceLocation.parse("crazythings:textures/screens/" + name + "-hover.png");
        addRenderableWidget(new ImageButton(x, y, w, h, new WidgetSprites(normal, hover), e -> {
            PacketDistributor.sendToServer(new CrazyPhoneDefaultScreenButtonMessage(id, 0, 0, 0, new HashMap<>()));
            // Back and home both close the screen here; lock only sends the message.
            if (id == 1 || id == 0) minecraft.setScreen(null);
        }) {
            @Override
            public void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
                guiGraphics.blit(sprites.get(isActive(), isHoveredOrFocused()), getX(), getY(), 0, 0, width, height, width, height);
            }
        });
    }

    private void handleAction(int id) {
        // Id 9 sends a second, default-screen message with id 1, the same one the home button
        // sends, and leaves this screen open. Ids 4 and 5 replace it with the feed or bank screen.
        if (id == 9) PacketDistributor.sendToServer(new CrazyPhoneDefaultScreenButtonMessage(1, 0, 0, 0, new HashMap<>()));
        else if (id == 4) minecraft.setScreen(new MobileTweetScreen());
        else if (id == 5) minecraft.setScreen(new MobileBankScreen());
    }

    @Override
    public void renderBackground(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        super.renderBackground(guiGraphics, mouseX, mouseY, partialTicks);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        guiGraphics.blit(ResourceLocation.parse("crazythings:textures/screens/phone-background.png"), leftPos, topPos, 0, 0.0F, 0.0F, imageWidth, imageHeight, imageWidth, imageHeight);
        RenderSystem.disableBlend();
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        this.renderBackground(guiGraphics, mouseX, mouseY, partialTicks);
        
        // Labels
        guiGraphics.pose().pushPose();
        float scale = 0.7f;
        guiGraphics.pose().scale(scale, scale, 1.0f);
        // Labels are centred under each 30-pixel icon: leftPos+35 is the middle of an icon at
        // leftPos+20, and topPos+64 sits 4 pixels below that icon's bottom at topPos+60. Each
        // position is divided by 0.7 to undo the scale.
        guiGraphics.drawCenteredString(font, "§lSingeTweet", (int)((leftPos + 35)/scale), (int)((topPos + 64)/scale), 0x222222);
        guiGraphics.drawCenteredString(font, "§lBanque", (int)((leftPos + 85)/scale), (int)((topPos + 64)/scale), 0x222222);
        guiGraphics.drawCenteredString(font, "§lGroupes", (int)((leftPos + 35)/scale), (int)((topPos + 114)/scale), 0x222222);
        guiGraphics.drawCenteredString(font, "§lAppel", (int)((leftPos + 85)/scale), (int)((topPos + 114)/scale), 0x222222);
        guiGraphics.pose().popPose();

        // Labels are drawn before the widgets, and this screen sets no clip, unlike the feed and
        // bank screens.
        for (Renderable renderable : this.renderables) renderable.render(guiGraphics, mouseX, mouseY, partialTicks);
    }
    /**
     * Keeps the game running while the screen is open.
     */
    @Override public boolean isPauseScreen() { return false; }
}
