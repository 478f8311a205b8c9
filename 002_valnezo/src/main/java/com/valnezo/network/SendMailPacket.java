/*
 * Handles an in-game mail written by a player. On the server thread it rejects a body over 2000
 * characters, then a blank recipient or subject, each with a red chat message. Otherwise it stores
 * the mail in MailSavedData under the recipient name, with the sender's scoreboard name as author,
 * and confirms to the sender. If a player with the recipient's name is online, that player gets
 * their updated mail JSON in a SyncMailsPacket.
 */
package com.valnezo.network;

import com.valnezo.data.MailSavedData;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record SendMailPacket(String recipient, String subject, String body) implements CustomPacketPayload {
    public static final Type<SendMailPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("valnezo", "send_mail"));
    /**
     * The three fields are written as UTF-8 strings in the order recipient, subject, body.
     */
    public static final StreamCodec<ByteBuf, SendMailPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, SendMailPacket::recipient,
            ByteBufCodecs.STRING_UTF8, SendMailPacket::subject,
            ByteBufCodecs.STRING_UTF8, SendMailPacket::body,
            SendMailPacket::new);

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public void handle(IPayloadContext context) {
        if (!(context.player() instanceof ServerPlayer player)) return;
        context.enqueueWork(() -> {
            // The length check runs first, so a 2001-character body with a blank subject reports
            // the length error. Exactly 2000 characters passes.
            if (body.length() > 2000) {
                player.sendSystemMessage(Component.literal("§c[SingeMail] Message trop long (max 2000 caractères)."));
                return;
            }
            // isBlank rejects empty and whitespace-only values, while the body may be empty.
            if (recipient.isBlank() || subject.isBlank()) {
                player.sendSystemMessage(Component.literal("§c[SingeMail] Destinataire et sujet requis."));
                return;
            }
            MailSavedData data = MailSavedData.get(player.serverLevel());
            // The recipient string is passed as given and is not checked against known players
            // first.
            data.sendMail(recipient, player.getScoreboardName(), subject, body);
            // The confirmation is sent whether or not the recipient is online.
            player.sendSystemMessage(Component.literal("§a[SingeMail] Message envoyé à §e" + recipient + "§a."));

            // Live notification if recipient is online
            ServerPlayer target = player.serverLevel().getServer().getPlayerList().getPlayerByName(recipient);
            if (target != null) {
                // Only the recipient's own mail list is pushed, and the sender gets no sync here.
                PacketDistributor.sendToPlayer(target, new SyncMailsPacket(data.getMailsJson(recipient)));
            }
        });
    }
}
