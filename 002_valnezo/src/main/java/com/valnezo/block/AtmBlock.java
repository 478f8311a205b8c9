/*
 * Bank machine block with a block entity. An empty-hand use on the server reads the player's
 * balance from the server level's BankManager and sends it to that player alone in an
 * AtmSyncPacket.
 */
package com.valnezo.block;

import com.valnezo.blockentity.AtmBlockEntity;
import com.valnezo.manager.BankManager;
import com.valnezo.network.AtmSyncPacket;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.network.PacketDistributor;

public class AtmBlock extends Block implements EntityBlock {
    public AtmBlock(Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new AtmBlockEntity(pos, state);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        // Le serveur envoie le solde : le client ouvre l'écran du distributeur à la réception
        if (!level.isClientSide() && player instanceof ServerPlayer serverPlayer) {
            long balance = BankManager.get(serverPlayer.serverLevel()).getBalance(serverPlayer.getUUID());
            PacketDistributor.sendToPlayer(serverPlayer, new AtmSyncPacket(balance));
        }
        // sidedSuccess gives SUCCESS on the client, which swings the arm, and CONSUME on the
        // server, so both sides stop further handling of the click.
        return InteractionResult.sidedSuccess(level.isClientSide());
    }
}
