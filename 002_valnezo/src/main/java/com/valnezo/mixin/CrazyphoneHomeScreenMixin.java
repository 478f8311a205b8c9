/*
 * Adds a "next page" image button to the phone home screen after the screen's own init has run. A
 * press sends a button message with ID 8 to the server and runs the same handler locally with the
 * client player. The client then switches to PhonePage2Screen. Because 8 lies outside the 4–7
 * range taken by the button-handler mixin, the original handler still processes it on both sides.
 */
package com.valnezo.mixin;

import com.valnezo.client.gui.phone.PhonePage2Screen;

import java.util.HashMap;

import net.mcreator.crazythings.client.gui.CrazyphoneHomeScreenScreen;
import net.mcreator.crazythings.network.CrazyphoneHomeScreenButtonMessage;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.ImageButton;
import net.minecraft.client.gui.components.WidgetSprites;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.PacketDistributor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(CrazyphoneHomeScreenScreen.class)
public abstract class CrazyphoneHomeScreenMixin extends AbstractContainerScreen {

    /**
     * A mixin's members are merged into the target class and this constructor is never called. It
     * exists only because the superclass has no no-argument constructor.
     */
    protected CrazyphoneHomeScreenMixin() {
        super(null, null, null);
    }

    /**
     * Injected at TAIL so the button is added after the target's own init, with leftPos and topPos
     * used as its anchor. The button sits at leftPos+92, topPos+155 and is 20×20.
     */
    @Inject(method = "init", at = @At("TAIL"))
    private void valnezo$addNewApps(CallbackInfo ci) {
        // Page 2 button
        addValnezoButton(8, "valnezo:textures/gui/phone/next_page.png", "valnezo:textures/gui/phone/next_page_hover.png", leftPos + 92, topPos + 155, 20, 20);
    }

    private void addValnezoButton(int buttonId, String normalTex, String hoverTex, int x, int y, int w, int h) {
        ResourceLocation normal = ResourceLocation.parse(normalTex);
        ResourceLocation hover = ResourceLocation.parse(hoverTex);
        
        // The press callback sends the message to the server, calls the handler on the client, and
        // only then runs the client-side screen change.
        ImageButton button = new ImageButton(x, y, w, h, new WidgetSprites(normal, hover), pressed -> {
            HashMap<String, String> values = CrazyphoneHomeScreenScreen.getEditBoxAndCheckBoxValues();
            PacketDistributor.sendToServer(new CrazyphoneHomeScreenButtonMessage(buttonId, 0, 0, 0, values));
            CrazyphoneHomeScreenButtonMessage.handleButtonAction(Minecraft.getInstance().player, buttonId, 0, 0, 0, values);
            
            handleClientSideAction(buttonId);
        }) {
            @Override
            public void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
                // Draws the whole sprite scaled to the widget. The texture size passed equals
                // width and height, so a 20×20 button shows the full image. The sprite is picked
                // from the active and hovered-or-focused state.
                guiGraphics.blit(this.sprites.get(this.isActive(), this.isHoveredOrFocused()), this.getX(), this.getY(), 0.0f, 0.0f, this.width, this.height, this.width, this.height);
            }
        };
        this.addRenderableWidget(button);
    }

    /**
     * Only ID 8 has a client action; any other ID does nothing here.
     */
    private static void handleClientSideAction(int buttonId) {
        if (buttonId == 8) {
            Minecraft.getInstance().setScreen(new PhonePage2Screen());
        }
    }
}
