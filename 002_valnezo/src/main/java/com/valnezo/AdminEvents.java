/*
 * Enforces staff restrictions and login notices on the server through static event handlers that
 * the mod event bus finds by annotation. On login, it refreshes the player's tab name from the
 * stored identity and warns about unpaid fines. While a player is frozen, it blocks container,
 * item, block and entity interaction and pins them in place each tick. A separate bank freeze
 * stops money-like items from being tossed. Each tick it also restores a player out of the
 * SiaCameraHacking state, using position, rotation, dimension and game mode saved in persistent
 * data. State comes from per-level managers fetched on every event, keyed by scoreboard name.
 */
package com.valnezo;

import com.valnezo.manager.AdminManager;
import com.valnezo.manager.CriminalRecordManager;
import com.valnezo.manager.IdentityManager;
import com.valnezo.network.FillIdCardPacket;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.item.ItemTossEvent;
import net.neoforged.neoforge.event.entity.player.PlayerContainerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "valnezo")
public class AdminEvents {

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer sp) {
            // Update tab name based on IdentityManager
            IdentityManager idm = IdentityManager.get(sp.serverLevel());
            // A player with no stored identity keeps the default tab name.
            IdentityManager.Identity identity = idm.getIdentity(sp.getUUID());
            if (identity != null) {
                FillIdCardPacket.updatePlayerTabName(sp, identity.rpName, identity.rpNickname);
            }

            // Vérifier les amendes impayées au login
            CriminalRecordManager crm = CriminalRecordManager.get(sp.serverLevel());
            long totalUnpaid = crm.getTotalUnpaidAmount(sp.getScoreboardName());
            // The total and the count come from two separate queries. Only the total decides
            // whether the warning is shown.
            int unpaidCount = crm.getUnpaidFines(sp.getScoreboardName()).size();

            if (totalUnpaid > 0) {
                sp.server.execute(() -> {
                    sp.sendSystemMessage(Component.literal(""));
                    sp.sendSystemMessage(Component.literal("§c§l⚠ AMENDES IMPAYÉES ⚠"));
                    sp.sendSystemMessage(Component.literal("§fVous avez §c" + unpaidCount + " amende(s) §fpour un total de §e" + totalUnpaid + " $"));
                    sp.sendSystemMessage(Component.literal("§7Rendez-vous auprès d'un §9policier §7pour régler vos amendes."));
                    sp.sendSystemMessage(Component.literal(""));
                });
            }
        }
    }

    /**
     * Counts the mod's own coin and cheque, plus any item whose full registry id contains one of
     * three substrings. The match is on the whole id string, so an id such as othermod:money_bag
     * matches in any namespace.
     */
    private static boolean isMoneyItem(ItemStack stack) {
        if (stack.isEmpty()) return false;
        
        // Vérifier nos items internes
        if (stack.is(Valnezo.COIN.get())) return true;
        if (stack.is(Valnezo.CHEQUE.get())) return true;
        
        // Vérifier les items d'autres mods (Crazy Coins, etc.)
        String registryName = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
        return registryName.contains("crazy_coin") || registryName.contains("money") || registryName.contains("billet");
    }

    @SubscribeEvent
    public static void onItemDrop(ItemTossEvent event) {
        if (event.getPlayer() instanceof ServerPlayer sp) {
            AdminManager manager = AdminManager.get(sp.serverLevel());
            if (manager.isBankFrozen(sp.getScoreboardName())) {
                ItemStack item = event.getEntity().getItem();
                if (isMoneyItem(item)) {
                    // By the time this event fires the stack has already left the inventory, so
                    // cancelling alone would lose it. A copy is added back.
                    event.setCanceled(true);
                    sp.sendSystemMessage(Component.literal("§c[!] Dépôt refusé : Vos fonds sont actuellement gelés par le staff."));
                    sp.addItem(item.copy()); // On rend l'item
                }
            }
        }
    }

    @SubscribeEvent
    public static void onContainerOpen(PlayerContainerEvent.Open event) {
        if (event.getEntity() instanceof ServerPlayer sp) {
            AdminManager manager = AdminManager.get(sp.serverLevel());
            if (manager.isFrozen(sp.getScoreboardName())) {
                // This open event cannot be cancelled, so the container is closed right after it
                // opens.
                sp.closeContainer();
                sp.sendSystemMessage(Component.literal("§c[!] Vous êtes gelé. Vous ne pouvez pas ouvrir de conteneur."));
            }
        }
    }

    @SubscribeEvent
    public static void onItemUse(PlayerInteractEvent.RightClickItem event) {
        if (event.getEntity() instanceof ServerPlayer sp) {
            AdminManager manager = AdminManager.get(sp.serverLevel());
            if (manager.isFrozen(sp.getScoreboardName())) {
                event.setCanceled(true);
                sp.sendSystemMessage(Component.literal("§c[!] Vous êtes gelé. Vous ne pouvez pas utiliser d'objets."));
            }
        }
    }

    @SubscribeEvent
    public static void onBlockInteract(PlayerInteractEvent.RightClickBlock event) {
        if (event.getEntity() instanceof ServerPlayer sp) {
            AdminManager manager = AdminManager.get(sp.serverLevel());
            if (manager.isFrozen(sp.getScoreboardName())) {
                // The cancel is silent, with no chat message, unlike item use.
                event.setCanceled(true);
            }
        }
    }

    @SubscribeEvent
    public static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        if (event.getEntity() instanceof ServerPlayer sp) {
            AdminManager manager = AdminManager.get(sp.serverLevel());
            if (manager.isFrozen(sp.getScoreboardName())) {
                event.setCanceled(true);
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        // Runs on the server side only. The cast below also needs a ServerPlayer.
        if (event.getEntity().level().isClientSide) return;

        if (event.getEntity() instanceof ServerPlayer player) {
            AdminManager adminManager = AdminManager.get(player.serverLevel());
            if (adminManager.isFrozen(player.getScoreboardName())) {
                // Bloquer physiquement le joueur
                player.teleportTo(player.getX(), player.getY(), player.getZ());
                player.setDeltaMovement(Vec3.ZERO);
                player.hurtMarked = true;
            }
            
            CompoundTag data = player.getPersistentData();
            // Only runs once the camera is back on the player's own entity.
            if (data.getBoolean("SiaCameraHacking") && player.getCamera() == player) {
                // The flag is removed before restoring, so the return runs once and is not
                // repeated on the next tick.
                data.remove("SiaCameraHacking");

                // === RETOUR D'URGENCE DE LA CAMERA SIA ===
                double x = data.getDouble("SiaCamX");
                double y = data.getDouble("SiaCamY");
                double z = data.getDouble("SiaCamZ");
                float xRot = data.getFloat("SiaCamXRot");
                float yRot = data.getFloat("SiaCamYRot");
                String dimStr = data.getString("SiaCamDim");
                
                ResourceKey<Level> dimKey = ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(dimStr));
                // This is null when no loaded level matches the key. In that case the game mode is
                // still restored but no teleport happens.
                ServerLevel returnLevel = player.server.getLevel(dimKey);
                
                // Restauration du mode de jeu d'origine
                String savedGameMode = data.getString("SiaCamGameMode");
                // Any saved value other than creative or adventure falls back to survival, so
                // spectator is never restored.
                GameType gameType = GameType.SURVIVAL;
                if ("creative".equals(savedGameMode)) {
                    gameType = GameType.CREATIVE;
                } else if ("adventure".equals(savedGameMode)) {
                    gameType = GameType.ADVENTURE;
                }
                
                player.setGameMode(gameType);
                
                if (returnLevel != null) {
                    // The overload takes yaw (yRot) before pitch (xRot), the reverse of the order
                    // they were read in.
                    player.teleportTo(returnLevel, x, y, z, yRot, xRot);
                }
            }
        }
    }
}
