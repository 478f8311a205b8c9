/*
 * Enforces chunk protection on the server by cancelling block breaking and placing, removing
 * protected blocks from explosions, and blocking attacks on hanging entities and right-clicks on
 * item frames inside chunks listed in ProtectData. Players with permission level 2 or higher
 * bypass every check and can toggle protection with the wand. A right-click on a block claims that
 * block's chunk, and a right-click in the air claims the player's own chunk. Sneaking with the
 * wand removes protection instead. Each handler fetches the ProtectData of the current dimension,
 * so claims apply to one dimension only.
 */
package com.lorrivo.protect;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.decoration.HangingEntity;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.level.ExplosionEvent;

public class EventHandler {

    /**
     * Returns false on the client, where no ServerLevel or saved data is available. A null player
     * counts as a non-op, so protection still applies to it.
     */
    private boolean isProtectedAndNotOp(Level level, BlockPos pos, Player player) {
        if (level.isClientSide()) return false;
        if (player != null && player.hasPermissions(2)) return false;
        
        // The cast holds because client levels returned early above.
        ProtectData data = ProtectData.get((ServerLevel) level);
        return data.isProtected(new ChunkPos(pos));
    }

    /**
     * Matching uses contains rather than equals because the command gives the rod a name that
     * starts with a colour code. Any blaze rod renamed to include this text also counts.
     */
    private boolean isWand(ItemStack stack) {
        if (stack.getItem() != Items.BLAZE_ROD) return false;
        if (stack.has(DataComponents.CUSTOM_NAME)) {
            Component name = stack.get(DataComponents.CUSTOM_NAME);
            return name != null && name.getString().contains("Baguette de Claim");
        }
        return false;
    }

    @SubscribeEvent
    public void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        Player player = event.getEntity();
        // Non-ops return before the wand check, so for them the wand is an ordinary item and the
        // click proceeds normally.
        if (!player.hasPermissions(2)) return;
        
        if (isWand(player.getMainHandItem())) {
            // The event is cancelled on both sides, before the client return, so the clicked
            // block's own use action, such as opening a container, never runs.
            event.setCancellationResult(InteractionResult.SUCCESS);
            event.setCanceled(true);
            if (player.level().isClientSide()) return;
            ChunkPos pos = new ChunkPos(event.getPos());
            ProtectData data = ProtectData.get((ServerLevel) player.level());
            
            // Each branch acts only when the state would change. Claiming an already protected
            // chunk, or unclaiming a free one, does nothing and shows no message.
            if (player.isShiftKeyDown()) {
                if (data.isProtected(pos)) {
                    data.removeProtected(pos);
                    player.displayClientMessage(Component.literal("§aProtection retirée du chunk !"), true);
                }
            } else {
                if (!data.isProtected(pos)) {
                    data.addProtected(pos);
                    player.displayClientMessage(Component.literal("§aChunk protégé !"), true);
                }
            }
        }
    }

    @SubscribeEvent
    public void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        Player player = event.getEntity();
        if (player.level().isClientSide() || !player.hasPermissions(2)) return;
        
        if (isWand(player.getMainHandItem())) {
            // With no block targeted, the player's standing chunk is used instead of a clicked
            // position.
            ChunkPos pos = player.chunkPosition();
            ProtectData data = ProtectData.get((ServerLevel) player.level());
            
            if (player.isShiftKeyDown()) {
                if (data.isProtected(pos)) {
                    data.removeProtected(pos);
                    player.displayClientMessage(Component.literal("§aProtection retirée du chunk !"), true);
                }
            } else {
                if (!data.isProtected(pos)) {
                    data.addProtected(pos);
                    player.displayClientMessage(Component.literal("§aChunk protégé !"), true);
                }
            }
        }
    }

    @SubscribeEvent
    public void onBlockBreak(BlockEvent.BreakEvent event) {
        Player player = event.getPlayer();
        // The cast from the event's level accessor to Level is needed by the helper.
        if (isProtectedAndNotOp((Level) event.getLevel(), event.getPos(), player)) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public void onBlockPlace(BlockEvent.EntityPlaceEvent event) {
        if (event.getEntity() instanceof Player player) {
            if (isProtectedAndNotOp((Level) event.getLevel(), event.getPos(), player)) {
                event.setCanceled(true);
            }
        } else if (event.getEntity() == null && !event.getLevel().isClientSide()) {
            ProtectData data = ProtectData.get((ServerLevel) event.getLevel());
            if (data.isProtected(new ChunkPos(event.getPos()))) {
                event.setCanceled(true);
            }
        }
    }

    @SubscribeEvent
    public void onExplosionDetonate(ExplosionEvent.Detonate event) {
        if (event.getLevel().isClientSide()) return;
        ProtectData data = ProtectData.get((ServerLevel) event.getLevel());
        // Only the affected-block list is filtered, so the explosion still happens and damages
        // entities, while blocks in protected chunks stay intact.
        event.getAffectedBlocks().removeIf(pos -> data.isProtected(new ChunkPos(pos)));
    }

    @SubscribeEvent
    public void onAttackEntity(AttackEntityEvent event) {
        Player player = event.getEntity();
        if (player.level().isClientSide()) return;
        if (player.hasPermissions(2)) return;

        // The protected chunk is taken from the entity's own block position, not from the
        // attacker's position.
        if (event.getTarget() instanceof HangingEntity) {
            BlockPos pos = event.getTarget().blockPosition();
            ProtectData data = ProtectData.get((ServerLevel) player.level());
            if (data.isProtected(new ChunkPos(pos))) {
                event.setCanceled(true);
            }
        }
    }

    @SubscribeEvent
    public void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        Player player = event.getEntity();
        if (player.level().isClientSide()) return;
        if (player.hasPermissions(2)) return;

        // Only item frames are covered here. Attacks on any hanging entity are handled in
        // onAttackEntity.
        if (event.getTarget() instanceof ItemFrame) {
            BlockPos pos = event.getTarget().blockPosition();
            ProtectData data = ProtectData.get((ServerLevel) player.level());
            if (data.isProtected(new ChunkPos(pos))) {
                event.setCanceled(true);
            }
        }
    }
}
