/*
 * Intercepts the phone home screen's static button handler before its body runs. Button IDs 4
 * through 7 go to PhoneFeatureHandler.handlePhoneButton and the original handler is skipped, while
 * every other ID, including the page-2 ID 8, falls through to the original code unchanged.
 */
package com.valnezo.mixin;

import com.valnezo.phone.PhoneFeatureHandler;

import java.util.HashMap;

import net.mcreator.crazythings.network.CrazyphoneHomeScreenButtonMessage;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(CrazyphoneHomeScreenButtonMessage.class)
public class CrazyphoneButtonHandlerMixin {

    /**
     * Injecting at HEAD with cancellable set lets ci.cancel() skip the whole target method. The
     * handler is static because the target method is static.
     */
    @Inject(method = "handleButtonAction", at = @At("HEAD"), cancellable = true)
    private static void valnezo$handleNewButtons(
            Player entity,
            int buttonID,
            int x, int y, int z,
            HashMap<String, String> textstate,
            CallbackInfo ci
            ) {
        // IDs 4 à 7 correspondent à nos nouvelles applications
        if (buttonID >= 4 && buttonID <= 7) {
            PhoneFeatureHandler.handlePhoneButton(entity, buttonID);
            ci.cancel(); // Le gestionnaire d'origine n'est pas exécuté
        }
    }
}
