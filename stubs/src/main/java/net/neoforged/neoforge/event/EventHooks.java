// Stand-in for NeoForge's EventHooks/CommonHooks: the places where the game fires NeoForge's events.
package net.neoforged.neoforge.event;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.item.ItemTossEvent;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.living.LivingEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.level.ExplosionEvent;

import java.util.List;

public final class EventHooks {
    private EventHooks() {}

    /** True when the placement was cancelled. */
    public static boolean onBlockPlace(Entity entity, Level level, BlockPos pos, BlockState placed, BlockPos against) {
        if (level.isClientSide()) return false;
        return NeoForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(level, pos, placed, level.getBlockState(against), entity)).isCanceled();
    }

    public static ItemStack onItemUseFinish(LivingEntity entity, ItemStack item, int duration, ItemStack result) {
        return NeoForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Finish(entity, item, duration, result)).getResultStack();
    }

    public static void onLivingJump(LivingEntity entity) {
        NeoForge.EVENT_BUS.post(new LivingEvent.LivingJumpEvent(entity));
    }

    public static boolean onExplosionStart(Level level, Explosion explosion) {
        return NeoForge.EVENT_BUS.post(new ExplosionEvent.Start(level, explosion)).isCanceled();
    }

    public static void onExplosionDetonate(Level level, Explosion explosion, List<Entity> entities) {
        NeoForge.EVENT_BUS.post(new ExplosionEvent.Detonate(level, explosion, entities));
    }

    /** Creates the tossed item; when ItemTossEvent is cancelled it stays out of the world and null is returned. */
    public static ItemEntity onPlayerToss(Player player, ItemStack stack) {
        ItemEntity item = new ItemEntity(player.level(), player.getX(), player.getEyeY() - 0.3, player.getZ(), stack);
        item.setPickUpDelay(40);
        item.setThrower(player);
        if (NeoForge.EVENT_BUS.post(new ItemTossEvent(item, player)).isCanceled()) return null;
        // The item is added on either side here; NeoForge adds it only off the client.
        player.level().addFreshEntity(item);
        return item;
    }
}
