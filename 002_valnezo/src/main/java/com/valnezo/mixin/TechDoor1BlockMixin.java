/*
 * Cancels the door block's redstone update handler at its start, so redstone updates never run
 * that method's logic. The target is named by string with remap off, so the class and method names
 * must match exactly as written.
 */
package com.valnezo.mixin;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "hu.g3projectdoorsreborn.block.TechDoor1Block", remap = false)
public class TechDoor1BlockMixin {

    @Inject(method = "handleRedstoneUpdate", at = @At("HEAD"), cancellable = true)
    private void interceptRedstoneUpdate(ServerLevel level, BlockPos pos, BlockState state, CallbackInfo ci) {
        ci.cancel(); // On bloque l'ouverture auto par redstone
    }
}
