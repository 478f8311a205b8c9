// Stand-in for Crazy Things' CrazyPhoneDefaultScreenButtonMessage: the phone's bottom buttons (0 back, 1 home, 2 lock).
package net.mcreator.crazythings.network;

import net.mcreator.crazythings.CrazythingsMod;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import java.util.HashMap;

public record CrazyPhoneDefaultScreenButtonMessage(int buttonID, int x, int y, int z, HashMap<String, String> textstate) implements CustomPacketPayload {
    public static final Type<CrazyPhoneDefaultScreenButtonMessage> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("crazythings", "crazy_phone_default_screen_buttons"));
    public static final StreamCodec<RegistryFriendlyByteBuf, CrazyPhoneDefaultScreenButtonMessage> STREAM_CODEC = StreamCodec.of(
            (buf, m) -> {
                buf.writeInt(m.buttonID);
                buf.writeInt(m.x);
                buf.writeInt(m.y);
                buf.writeInt(m.z);
                TextState.write(buf, m.textstate);
            },
            buf -> new CrazyPhoneDefaultScreenButtonMessage(buf.readInt(), buf.readInt(), buf.readInt(), buf.readInt(), TextState.read(buf)));

    @Override
    public Type<CrazyPhoneDefaultScreenButtonMessage> type() { return TYPE; }

    public static void handleData(CrazyPhoneDefaultScreenButtonMessage message, IPayloadContext context) {
        if (context.flow().isServerbound()) {
            context.enqueueWork(() -> handleButtonAction(context.player(), message.buttonID, message.x, message.y, message.z, message.textstate));
        }
    }

    /** Back is the client's own; home opens the home screen; lock closes the phone. */
    public static void handleButtonAction(Player entity, int buttonID, int x, int y, int z, HashMap<String, String> textstate) {
        if (!(entity instanceof ServerPlayer player)) return;
        if (buttonID == 1) CrazythingsMod.openHomeScreen(player);
        else if (buttonID == 2) CrazythingsMod.closeScreen(player);
    }
}
