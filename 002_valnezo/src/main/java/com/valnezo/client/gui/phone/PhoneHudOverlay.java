/*
 * Draws an incoming-call card in the lower right of the HUD after each GUI render while
 * MaxOsPhoneScreen reports the state "INCOMING". The card slides up from below over 400 ms and
 * then keeps a small bob, showing the caller name and a blinking caption above two button images.
 * incomingStartTime is the animation clock: it is set on the first incoming frame and zeroed
 * whenever the call state changes or a MaxOsScreen is open, so the slide replays next time.
 */
package com.valnezo.client.gui.phone;

import com.valnezo.client.gui.phone.maxos.MaxOsScreen;
import com.valnezo.client.gui.phone.maxos.apps.MaxOsPhoneScreen;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderGuiEvent;

@EventBusSubscriber(modid = "valnezo", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.GAME)
public class PhoneHudOverlay {

    /**
     * Zero means no animation is running; otherwise it holds the Util.getMillis time at which the
     * current slide began.
     */
    private static long incomingStartTime = 0;
    
    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        
        // Ne pas afficher de notification si on utilise déjà le téléphone
        if (mc.screen instanceof MaxOsScreen) {
            incomingStartTime = 0; // Reset animation
            return;
        }

        if (MaxOsPhoneScreen.currentCallState.equals("INCOMING")) {
            if (incomingStartTime == 0) {
                incomingStartTime = Util.getMillis();
            }
            
            // Progress is clamped to 1 after 400 ms and eased out: at 200 ms the linear 0.5
            // becomes 1-(0.5×0.5) = 0.75, so the card moves fast at first and slows as it arrives.
            long elapsed = Util.getMillis() - incomingStartTime;
            // Animation de glissement sur 400ms
            float progress = Math.min(1.0f, elapsed / 400.0f);
            // Easing
            progress = 1.0f - (1.0f - progress) * (1.0f - progress);
            
            GuiGraphics guiGraphics = event.getGuiGraphics();
            int screenWidth = guiGraphics.guiWidth();
            int screenHeight = guiGraphics.guiHeight();
            
            int phoneW = 80; int phoneH = 160;
            
            // Position initiale (hors écran en bas) vers position finale
            float yOffset = (1.0f - progress) * (phoneH + 20);
            
            // "Bounce" subtile
            float bounce = (float) Math.sin(elapsed / 100.0) * 2.0f;
            
            int x = screenWidth - phoneW - 20;
            // With yOffset at 0 the card spans screenHeight-140 to screenHeight+20, leaving its
            // bottom 20 pixels below the screen. At the start yOffset is 180, which places the
            // card fully out of view. The ±2-pixel bounce, a sine with a period of about 628 ms,
            // continues after the slide ends.
            int y = (screenHeight - phoneH + 20) + (int)yOffset + (int)bounce;
            
            guiGraphics.pose().pushPose();
            
            // Dessin du téléphone style MaxOs
            guiGraphics.fill(x - 2, y - 2, x + phoneW + 2, y + phoneH + 2, 0xFF1C1C1E); // Bordure sombre
            guiGraphics.fill(x, y, x + phoneW, y + phoneH, 0xFF000000);
            
            // Notch
            int notchWidth = 30; int notchHeight = 8;
            int notchX = x + (phoneW - notchWidth) / 2;
            guiGraphics.fill(notchX, y, notchX + notchWidth, y + notchHeight, 0xFF000000);
            
            // Texte
            guiGraphics.pose().pushPose();
            guiGraphics.pose().translate(x + (phoneW / 2f), y + 30, 0);
            guiGraphics.pose().scale(0.8f, 0.8f, 1f);
            String caller = MaxOsPhoneScreen.currentCallName;
            // The pose is translated to the card's horizontal centre, so drawing at minus half the
            // text width centres the name.
            guiGraphics.drawString(mc.font, caller, -mc.font.width(caller) / 2, 0, 0xFFFFFFFF, false);
            guiGraphics.pose().popPose();
            
            // Texte animé "Appel entrant..."
            guiGraphics.pose().pushPose();
            guiGraphics.pose().translate(x + (phoneW / 2f), y + 45, 0);
            guiGraphics.pose().scale(0.6f, 0.6f, 1f);
            String txt = "Appel entrant...";
            int green = 0xFF34C759;
            long pulse = elapsed % 1000;
            // elapsed modulo 1000 alternates the caption between white and green every half
            // second.
            if (pulse < 500) green = 0xFFFFFFFF;
            guiGraphics.drawString(mc.font, txt, -mc.font.width(txt) / 2, 0, green, false);
            guiGraphics.pose().popPose();
            
            // Boutons
            int btnY = y + phoneH - 45;
            // These are images only; nothing in this class reacts to clicks on them.
            guiGraphics.blit(ResourceLocation.fromNamespaceAndPath("valnezo", "textures/gui/phone/btn_accept.png"), x + 10, btnY, 0, 0, 25, 25, 25, 25);
            guiGraphics.blit(ResourceLocation.fromNamespaceAndPath("valnezo", "textures/gui/phone/btn_decline.png"), x + phoneW - 35, btnY, 0, 0, 25, 25, 25, 25);
            
            guiGraphics.pose().popPose();
        } else {
            incomingStartTime = 0;
        }
    }
}
