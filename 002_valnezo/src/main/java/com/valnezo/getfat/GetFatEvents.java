/*
 * Server-side handlers that raise a player's stored weight when food pushes hunger past 20, and
 * lower it for horizontal walking and jumping. They then keep attributes, hitbox width and clients
 * in step. Weight lives in the player attachment through WeightManager, while the two maps here
 * are per-player caches keyed by UUID and cleared on logout. Movement changes are applied lazily
 * by the tick check, but eating applies its change at once.
 */
package com.valnezo.getfat;

import com.valnezo.Config;
import com.valnezo.getfat.network.WeightSyncPayload;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityEvent;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.living.LivingEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

@EventBusSubscriber(modid = "valnezo")
public class GetFatEvents {
    private static final Map<UUID, Vec3> lastPositions = new HashMap<>();
    /**
     * Weight at the last attribute and size refresh, compared each tick to decide when to refresh
     * again.
     */
    private static final Map<UUID, Float> lastSyncedWeights = new HashMap<>();

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        if (player.isSpectator() || player.level().isClientSide) return;

        // --- ЛОГИКА ИЗМЕНЕНИЯ ВЕСА ---
        // Двигаемся - худеем
        Vec3 currentPos = player.position();
        // On a player's first tick the current position is stored, so no distance is counted.
        Vec3 lastPos = lastPositions.computeIfAbsent(player.getUUID(), k -> currentPos);
        if (!lastPos.equals(currentPos)) {
            double dx = currentPos.x - lastPos.x;
            double dz = currentPos.z - lastPos.z;
            double distance = Math.sqrt(dx * dx + dz * dz);
            // Steps under 0.01 blocks and jumps of 10 or more are ignored, and riding never
            // counts, but the position is still updated in every case. Walking 2 blocks at a loss
            // of 0.05 per block removes 0.1 weight.
            if (distance > 0.01 && distance < 10.0 && !player.isPassenger()) {
                WeightManager.addWeight(player, (float)(-(distance * Config.WEIGHT_LOSS_PER_BLOCK.get())));
            }
            lastPositions.put(player.getUUID(), currentPos);
        }

        // --- СИНХРОНИЗАЦИЯ ---
        if (player instanceof ServerPlayer sp) {
            float currentWeight = WeightManager.getWeight(player);
            // A missing entry yields -1, so the first check after login always refreshes, even at
            // weight 0, since the difference of 1 is above 0.1.
            float lastSynced = lastSyncedWeights.getOrDefault(player.getUUID(), -1.0f);
            
            // Drift under 0.1, such as a few blocks of walking, builds up until it crosses the
            // threshold before packets go out.
            if (Math.abs(currentWeight - lastSynced) > 0.1f) {
                lastSyncedWeights.put(player.getUUID(), currentWeight);
                WeightManager.updatePlayerAttributes(sp);
                sp.refreshDimensions();
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerJump(LivingEvent.LivingJumpEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            float currentWeight = WeightManager.getWeight(player);
            // Each jump costs 0.05 weight, and setWeight clamps the result at zero.
            if (currentWeight > 0.01f) {
                WeightManager.addWeight(player, -0.05f);
            }
        }
    }

    @SubscribeEvent
    public static void onFoodEaten(LivingEntityUseItemEvent.Finish event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            ItemStack stack = event.getItem();
            FoodProperties food = stack.getFoodProperties(player);
            if (food != null) {
                int foodLevelBefore = player.getFoodData().getLastFoodLevel();
                // Only nutrition above the cap of 20 becomes weight, one unit per point: at 18
                // before eating, food worth 6 gives 24 - 20 = 4 weight.
                int overeaten = Math.max(0, (foodLevelBefore + food.nutrition()) - 20);
                
                if (overeaten > 0) {
                    WeightManager.addWeight(player, overeaten);
                    // Storing the new value here stops the next tick from refreshing again for the
                    // same change.
                    lastSyncedWeights.put(player.getUUID(), WeightManager.getWeight(player));
                    WeightManager.updatePlayerAttributes(player);
                    player.refreshDimensions();
                }
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerInteract(PlayerInteractEvent.EntityInteract event) {
        if (event.getTarget() instanceof Player targetPlayer) {
            if (targetPlayer.isSpectator()) return;

            ItemStack stack = event.getItemStack();
            FoodProperties food = stack.getFoodProperties(event.getEntity());
            if (food != null && !stack.isEmpty()) {
                // The food takes effect only on the server, and only while the feeder's item is
                // off cooldown; both sides still cancel below.
                if (!event.getLevel().isClientSide && !event.getEntity().getCooldowns().isOnCooldown(stack.getItem())) {
                    // This is read before eat, so the overflow is measured from the target's level
                    // before feeding, the same rule as eating yourself.
                    int foodBefore = targetPlayer.getFoodData().getFoodLevel();
                    targetPlayer.getFoodData().eat(food.nutrition(), food.saturation());
                    
                    int overeaten = Math.max(0, (foodBefore + food.nutrition()) - 20);
                    if (overeaten > 0) {
                        WeightManager.addWeight(targetPlayer, overeaten);
                        if (targetPlayer instanceof ServerPlayer sp) {
                            WeightManager.updatePlayerAttributes(sp);
                            sp.refreshDimensions();
                        }
                    }
                    
                    Item foodItem = stack.getItem();
                    if (!event.getEntity().isCreative()) {
                        stack.shrink(1);
                    }
                    
                    // Добавляем кулдаун на еду
                    event.getEntity().getCooldowns().addCooldown(foodItem, 15);

                    // Звук едения
                    float pitch = event.getLevel().random.nextFloat() * 0.1F + 0.9F;
                    event.getLevel().playSound(null, targetPlayer.getX(), targetPlayer.getY(), targetPlayer.getZ(),
                            SoundEvents.GENERIC_EAT, SoundSource.PLAYERS, 1.0F, pitch);
                }
                // Canceling also covers the cooldown case, so using food on a player never falls
                // through to the default interaction.
                event.setCanceled(true);
                event.setCancellationResult(InteractionResult.sidedSuccess(event.getLevel().isClientSide));
            }
        }
    }

    @SubscribeEvent
    public static void onSize(EntityEvent.Size event) {
        if (event.getEntity() instanceof Player player) {
            float weight = WeightManager.getWeight(player);
            // Only width changes: at weight 5 the scale is 1.2, so the hitbox is 20% wider at the
            // same height.
            if (weight > 0.01f) {
                float scale = WeightManager.calculateHorizontalScale(weight);
                EntityDimensions newSize = event.getNewSize().scale(scale, 1.0f);
                event.setNewSize(newSize);
            }
        }
    }

    @SubscribeEvent
    public static void onStartTracking(PlayerEvent.StartTracking event) {
        if (event.getTarget() instanceof Player target && event.getEntity() instanceof ServerPlayer sp) {
            float weight = WeightManager.getWeight(target);
            // A viewer that starts tracking this player gets the player's current weight; zero
            // weight sends nothing.
            if (weight > 0) {
                PacketDistributor.sendToPlayer(sp, new WeightSyncPayload(target.getId(), weight));
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer sp) {
            float weight = WeightManager.getWeight(sp);
            // Weight persists in the attachment, so attributes and size are reapplied at login
            // when it is above zero.
            if (weight > 0) {
                WeightManager.updatePlayerAttributes(sp);
                sp.refreshDimensions();
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Dropping both entries means the next login starts with a fresh position and a forced
        // refresh.
        lastPositions.remove(event.getEntity().getUUID());
        lastSyncedWeights.remove(event.getEntity().getUUID());
    }
}
