/*
 * Computer block with no server behaviour. A use returns CONSUME on the server and, on the client,
 * opens one of two screens depending on which registered block the state belongs to.
 */
package com.valnezo.block;

import com.valnezo.Valnezo;
import com.valnezo.client.ClientHooks;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class ComputerBlock extends Block {
    public ComputerBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        // Ouvre l'écran du PC côté client (le PC illégal ouvre la surveillance des caméras)
        if (level.isClientSide()) {
            // Only the PC_ILLEGAL block is checked here, so any other block built on this class
            // gets the PC screen.
            if (state.is(Valnezo.PC_ILLEGAL.get())) {
                ClientHooks.openSurveillanceScreen();
            } else {
                ClientHooks.openPcScreen();
            }
        }
        return InteractionResult.sidedSuccess(level.isClientSide());
    }
}
