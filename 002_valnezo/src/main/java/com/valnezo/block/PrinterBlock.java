/*
 * Printer block that opens the printer screen on the client when used with an empty hand. The
 * server side does nothing here and only returns CONSUME.
 */
package com.valnezo.block;

import com.valnezo.client.ClientHooks;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class PrinterBlock extends Block {
    public PrinterBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        // Le serveur vérifie le métier journaliste à l'impression (PrintJournalPacket)
        if (level.isClientSide()) {
            // The screen opens for any player, since this block makes no job check.
            ClientHooks.openPrinterScreen();
        }
        return InteractionResult.sidedSuccess(level.isClientSide());
    }
}
