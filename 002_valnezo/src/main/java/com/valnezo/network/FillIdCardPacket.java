/*
 * Turns a blank identity card held in the main hand into a filled card that carries the player's
 * role-play identity, and relabels the player in the TAB list. The client sends five text fields,
 * and `handle` runs the work on the server thread. That work checks the field lengths, consumes
 * one blank card and gives back a filled card whose custom data holds the fields plus the owner's
 * UUID and account name. It then records the identity through IdentityManager and calls
 * `updatePlayerTabName`. That method moves the player into a per-player "rp_" team whose prefix
 * and suffix show the role-play name and job.
 */
package com.valnezo.network;

import com.valnezo.Valnezo;
import com.valnezo.manager.IdentityManager;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.ServerScoreboard;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.scores.PlayerTeam;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import org.jetbrains.annotations.Nullable;

public record FillIdCardPacket(String name, String nickname, String age, String scale, String sexe) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<FillIdCardPacket> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("valnezo", "fill_id_card"));

    /**
     * The writer and reader must use the same field order (name, nickname, age, scale, sexe),
     * because the strings are read back by position with no tags.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, FillIdCardPacket> STREAM_CODEC =
            StreamCodec.of(
                    (buf, p) -> {
                        buf.writeUtf(p.name);
                        buf.writeUtf(p.nickname);
                        buf.writeUtf(p.age);
                        buf.writeUtf(p.scale);
                        buf.writeUtf(p.sexe);
                    },
                    buf -> new FillIdCardPacket(
                            buf.readUtf(),
                            buf.readUtf(),
                            buf.readUtf(),
                            buf.readUtf(),
                            buf.readUtf()
                    )
            );

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return TYPE; }

    /**
     * Everything runs inside `enqueueWork`, so the inventory, scoreboard and saved-data changes
     * happen on the server's main thread rather than the network thread.
     */
    public static void handle(final FillIdCardPacket packet, final IPayloadContext context) {
        context.enqueueWork(() -> {
            ServerPlayer player = (ServerPlayer) context.player();
            if (player != null) {
                // The lengths are checked before anything is consumed, so a rejected request keeps
                // its blank card. `length()` counts UTF-16 units, so 30 characters pass and 31
                // fail.
                if (packet.name.length() > 30 || packet.nickname.length() > 30 || packet.age.length() > 30 || packet.scale.length() > 30 || packet.sexe.length() > 30) {
                    player.sendSystemMessage(Component.literal("§cErreur : Les champs sont trop longs."));
                    return;
                }

                ItemStack mainHandItem = player.getItemInHand(InteractionHand.MAIN_HAND);
                // If the main hand holds anything other than a blank card, the whole request is
                // silently ignored, with no card, no identity saved and no message.
                if (mainHandItem.getItem() == Valnezo.ID_CARD.get()) {
                    // Only one card is taken from the stack, so a stack of 3 blank cards leaves 2
                    // in hand, and the filled card goes elsewhere in the inventory.
                    mainHandItem.shrink(1);

                    ItemStack filledCard = new ItemStack(Valnezo.FILLED_ID_CARD.get(), 1);

                    CompoundTag tag = new CompoundTag();
                    tag.putString("Name", packet.name);
                    tag.putString("NickName", packet.nickname);
                    tag.putString("Age", packet.age);
                    tag.putString("Scale", packet.scale);
                    tag.putString("Sexe", packet.sexe);
                    // Owner data comes from the sending connection, not the packet, so a client
                    // cannot put another player's UUID on the card.
                    tag.putString("OwnerUUID", player.getUUID().toString());
                    tag.putString("OwnerName", player.getGameProfile().getName());

                    filledCard.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
                    // The display name repeats the first two fields, so "Jean" and "Dupont" give a
                    // card titled "Carte d'identité de Jean Dupont".
                    filledCard.set(DataComponents.CUSTOM_NAME, Component.literal("§eCarte d'identité de " + packet.name + " " + packet.nickname));

                    player.getInventory().placeItemBackInInventory(filledCard);

                    // Save identity mapping in IdentityManager
                    IdentityManager identityManager = IdentityManager.get(player.serverLevel());
                    identityManager.setIdentity(player.getUUID(), packet.name, packet.nickname, player.getGameProfile().getName());

                    // Update TAB display
                    updatePlayerTabName(player, packet.name, packet.nickname);

                    player.sendSystemMessage(Component.literal("§a[Identité] Votre nom RP §e" + packet.name + " " + packet.nickname + " §aa été enregistré !"));
                }
            }
        });
    }

    /** Update a player's TAB display name using the ScoreboardTeams system. */
    public static void updatePlayerTabName(ServerPlayer player, String rpName, String rpNickname) {
        ServerScoreboard scoreboard = player.server.getScoreboard();
        String mcName = player.getScoreboardName();
        // A player can be in only one scoreboard team, so the team found here is either the job
        // team or the player's own "rp_" team from an earlier call.
        PlayerTeam currentTeam = scoreboard.getPlayersTeam(mcName);
        String jobName = "";
        
        // The first time through, the player is still in the job team, so its name is taken as the
        // job and copied into persistent data. After `addPlayerToTeam` below has moved the player
        // into the "rp_" team, later calls reach the else branch. That branch reads the saved
        // copy, which is an empty string if nothing was ever stored.
        if (currentTeam != null && !currentTeam.getName().startsWith("rp_")) {
            jobName = currentTeam.getName();
            player.getPersistentData().putString("SingeJob", jobName); // Save for later
        } else {
            jobName = player.getPersistentData().getString("SingeJob");
        }
        
        // The team name is "rp_" plus the first 8 characters of the UUID text. For a UUID starting
        // "1a2b3c4d-", that gives "rp_1a2b3c4d". The same player therefore reuses one team on
        // every call.
        String teamName = "rp_" + player.getUUID().toString().substring(0, 8);
        @Nullable PlayerTeam rpTeam = scoreboard.getPlayerTeam(teamName);
        if (rpTeam == null) {
            rpTeam = scoreboard.addPlayerTeam(teamName);
        }
        
        // RP Name in white + pseudo grey + job in light blue
        rpTeam.setPlayerPrefix(Component.literal("§f" + rpName + " " + rpNickname + " §8| §7"));
        // The team colour applies to the name shown between the prefix and suffix, which here is
        // the account name in grey.
        rpTeam.setColor(ChatFormatting.GRAY);
        
        // With a saved job of "police", the suffix becomes " [police]". With no job, an empty
        // suffix clears any job left from an earlier call.
        if(!jobName.isEmpty()) {
            // If job exists: a space, [, Job, ], light blue
            rpTeam.setPlayerSuffix(Component.literal(" §8[§b" + jobName + "§8]"));
        } else {
            rpTeam.setPlayerSuffix(Component.literal(""));
        }
        
        // Adding the player to the "rp_" team takes them out of the job team, which is why the job
        // name had to be saved in persistent data first.
        scoreboard.addPlayerToTeam(mcName, rpTeam);
    }
}
