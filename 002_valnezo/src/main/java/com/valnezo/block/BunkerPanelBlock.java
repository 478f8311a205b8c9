/*
 * Access panel that opens nearby doors when used with the bunker card. On the server, a use
 * without the card calls refuse on the panel's block entity. With the card it calls activate,
 * scans a cube around the panel for tech doors and huge bunker doors, opens each one and hands the
 * opened positions to the block entity. Either way the block is resent to clients so the panel's
 * new state can be rendered.
 */
package com.valnezo.block;

import com.valnezo.Config;
import com.valnezo.Valnezo;
import com.valnezo.blockentity.BunkerPanelBlockEntity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class BunkerPanelBlock extends Block implements EntityBlock {
    public BunkerPanelBlock(Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new BunkerPanelBlockEntity(pos, state);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // There is no side check, so the panel entity ticks on client and server alike.
        return type == Valnezo.BUNKER_PANEL_BLOCK_ENTITY.get()
                ? (lvl, pos, st, be) -> ((BunkerPanelBlockEntity) be).tick() : null;
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.ENTITYBLOCK_ANIMATED;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        // The client only reports success, and all effects happen on the server.
        if (level.isClientSide() || !(level instanceof ServerLevel serverLevel)) return InteractionResult.SUCCESS;
        if (!(level.getBlockEntity(pos) instanceof BunkerPanelBlockEntity panel)) return InteractionResult.PASS;

        if (!player.getMainHandItem().is(Valnezo.CARD_BUNKER.get())) {
            panel.refuse();
            level.sendBlockUpdated(pos, state, state, 3);
            return InteractionResult.CONSUME;
        }

        panel.activate();
        List<BlockPos> techDoors = new ArrayList<>();
        List<BlockPos> bunkerDoors = new ArrayList<>();
        int r = Config.BUNKER_PANEL_RADIUS.get();
        // With radius r the cube has (2r + 1)^3 positions, 1331 for r = 5. betweenClosed reuses
        // one mutable position, so each position that is stored or passed on is first copied with
        // immutable().
        for (BlockPos p : BlockPos.betweenClosed(pos.offset(-r, -r, -r), pos.offset(r, r, r))) {
            BlockState target = level.getBlockState(p);
            // Tech doors are found by simple class name and opened by reflection through a
            // declared trigger(ServerLevel, BlockPos, BlockState, boolean) method. If that fails,
            // the error is logged, the door is left out of the list and the scan continues.
            if (target.getBlock().getClass().getSimpleName().equals("TechDoor1Block")) {
                try {
                    Method trigger = target.getBlock().getClass().getDeclaredMethod("trigger", ServerLevel.class, BlockPos.class, BlockState.class, boolean.class);
                    trigger.setAccessible(true);
                    trigger.invoke(target.getBlock(), serverLevel, p.immutable(), target, true);
                    techDoors.add(p.immutable());
                } catch (Exception e) {
                    Valnezo.LOGGER.warn("[BUNKER PANEL] Failed to open TechDoor at {}", p, e);
                }
            } else if (target.getBlock() instanceof HugeBunkerDoorBlock door) {
                door.open(level, p.immutable(), target);
                bunkerDoors.add(p.immutable());
            }
        }
        panel.cacheDoorPositions(techDoors, bunkerDoors);
        level.sendBlockUpdated(pos, state, state, 3);
        return InteractionResult.CONSUME;
    }
}
