/*
 * Draws a phone-shaped bank screen that shows the static balance in large green text over a white
 * display with a green header. init centres the frame and adds three navigation buttons, and each
 * click sends its id to the server before any local screen change. render paints the background,
 * clips the display contents, then draws the buttons outside the clip.
 */
package com.valnezo.client.gui.phone;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.HashMap;

import net.mcreator.crazythings.network.CrazyPhoneDefaultScreenButtonMessage;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.ImageButton;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.WidgetSprites;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.PacketDistributor;

public class MobileBankScreen extends Screen {
    /**
     * Read on every frame by render and drawn as is with a dollar sign; nothing in this class
     * writes it.
     */
    public static long currentBalance = 0;
    
    private int leftPos, topPos;
    private final int imageWidth = 122;
    private final int imageHeight = 195;

    public MobileBankScreen() { super(Component.literal("SingeBank Mobile")); }

    @Override
    protected void init() {
        super.init();
        // Centres the 122×195 frame; for example, a 400-wide screen gives (400-122)/2 = 139. Every
        // other position in the class is an offset from leftPos and topPos.
        this.leftPos = (this.width - imageWidth) / 2;
        this.topPos = (this.height - imageHeight) / 2;
        
        addSystemButton(0, "crazyphone-back", leftPos + 16, topPos + 180, 29, 12);
        addSystemButton(1, "crazyphone-home", leftPos + 48, topPos + 180, 29, 12);
        addSystemButton(2, "crazyphone-lock", leftPos + 80, topPos + 180, 29, 12);
    }

    private void addSystemButton(int id, String name, int x, int y, int w, int h) {
        ResourceLocation normal = ResourceLocation.parse("crazythings:textures/screens/" + name + ".png");
        ResourceLocation hover = ResourceLocation.parse("crazythings:textures/screens/" + name + "-hover.png");
        // Id 0 returns to PhonePage2Screen, id 1 closes the screen, and id 2 only sends the
        // message.
        addRenderableWidget(new ImageButton(x, y, w, h, new WidgetSprites(normal, hover), e -> {
            PacketDistributor.sendToServer(new CrazyPhoneDefaultScreenButtonMessage(id, 0, 0, 0, new HashMap<>()));
            if (id == 0) minecraft.setScreen(new PhonePage2Screen()); 
            else if (id == 1) minecraft.setScreen(null);
        }) {
            @Override
            public void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
                // Texture size is passed equal to the widget size, so the chosen normal or hover
                // image is stretched over the whole button.
                guiGraphics.blit(sprites.get(isActive(), isHoveredOrFocused()), getX(), getY(), 0, 0, width, height, width, height);
            }
        });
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
        // The clip covers the 110×153 display. It is turned off before the buttons are drawn
        // because they sit at topPos+180, below its lower edge at topPos+175.
        guiGraphics.enableScissor(leftPos + 6, topPos + 22, leftPos + 116, topPos + 175);
        guiGraphics.fill(leftPos + 6, topPos + 22, leftPos + 116, topPos + 175, 0xFFFFFFFF);
        guiGraphics.fill(leftPos + 6, topPos + 22, leftPos + 116, topPos + 60, 0xFF00C853);
        
        guiGraphics.drawCenteredString(font, "§lSingeBank", leftPos + 61, topPos + 27, 16777215);
        guiGraphics.drawCenteredString(font, "Solde Actuel", leftPos + 61, topPos + 40, 0xDDDDDD);
        
        // Grand Solde
        guiGraphics.pose().pushPose();
        guiGraphics.pose().scale(1.5f, 1.5f, 1.0f);
        // Positions are divided by the scale so they land in the right place after scaling: with
        // leftPos 139, (139+61)/1.5 truncates to 133, which is drawn at 199.5, the frame's centre
        // column.
        guiGraphics.drawCenteredString(font, currentBalance + "$", (int)((leftPos + 61) / 1.5f), (int)((topPos + 70) / 1.5f), 0x00A000);
        guiGraphics.pose().popPose();
        
        guiGraphics.disableScissor();
        for (Renderable renderable : this.renderables) renderable.render(guiGraphics, mouseX, mouseY, partialTicks);
    }
    @Override public boolean isPauseScreen() { return false; }
}
