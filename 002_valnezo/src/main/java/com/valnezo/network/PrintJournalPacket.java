/*
 * Prints a newspaper. On the server thread, a sender with permission level 2 or the "journaliste"
 * job receives one stack of 25 journal items. The stack's custom data carries the title, headline,
 * image URL and body, and its display name is built from the title and headline. Unauthorized
 * senders and over-long text get a red chat error, and nothing is created. Unlike most handlers
 * here, the ServerPlayer check runs inside the queued work.
 */
package com.valnezo.network;

import com.valnezo.Valnezo;
import com.valnezo.utils.JobHelper;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record PrintJournalPacket(String title, String headline, String imageUrl, String description) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<PrintJournalPacket> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("valnezo", "print_journal"));

    public static final StreamCodec<ByteBuf, PrintJournalPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, PrintJournalPacket::title,
            ByteBufCodecs.STRING_UTF8, PrintJournalPacket::headline,
            ByteBufCodecs.STRING_UTF8, PrintJournalPacket::imageUrl,
            ByteBufCodecs.STRING_UTF8, PrintJournalPacket::description,
            PrintJournalPacket::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public void handle(IPayloadContext context) {
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) {
                // Either permission level 2 or the job is enough; only senders lacking both are
                // refused.
                if (!player.hasPermissions(2) && !JobHelper.hasJob(player, "journaliste")) {
                    player.sendSystemMessage(Component.literal("§cVous n'êtes pas autorisé à imprimer des journaux."));
                    return;
                }

                // The limits are title 50, headline 100, image URL 200 and description 5000 chars.
                // Any single field over its limit rejects the whole print, for example a 51-char
                // title. Empty strings pass.
                if (title.length() > 50 || headline.length() > 100 || imageUrl.length() > 200 || description.length() > 5000) {
                    player.sendSystemMessage(Component.literal("§cErreur : Le texte est trop long."));
                    return;
                }

                // The count of 25 matches the success message below, so change both together.
                ItemStack book = new ItemStack(Valnezo.JOURNAL.get(), 25);
                
                // The four SingeJournal_ keys are written into the item's custom data component.
                // Code that reads the journal must use the same key names.
                CustomData.update(DataComponents.CUSTOM_DATA, book, compound -> {
                    compound.putString("SingeJournal_Title", title);
                    compound.putString("SingeJournal_Headline", headline);
                    compound.putString("SingeJournal_Image", imageUrl);
                    compound.putString("SingeJournal_Content", description);
                });

                // The name uses section-sign color codes. For example, title "Gazette" and
                // headline "Scoop" show as a gold "Gazette", a grey " - " and a white "Scoop".
                book.set(DataComponents.CUSTOM_NAME, Component.literal("§6" + title + " §7- §f" + headline));

                // Inventory.add can place part of the stack and shrink book. Whatever remains when
                // it returns false is dropped at the player rather than lost.
                if (!player.getInventory().add(book)) {
                    player.drop(book, false);
                }
                
                player.playNotifySound(SoundEvents.UI_CARTOGRAPHY_TABLE_TAKE_RESULT, SoundSource.PLAYERS, 1.0F, 1.0F);
                player.sendSystemMessage(Component.literal("§a25 exemplaires du journal ont été imprimés !"));
            }
        });
    }
}
