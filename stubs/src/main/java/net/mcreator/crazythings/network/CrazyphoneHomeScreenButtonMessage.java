// Stand-in for Crazy Things' CrazyphoneHomeScreenButtonMessage: a home screen button pressed, handled on both sides.
package net.mcreator.crazythings.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import java.util.HashMap;

public record CrazyphoneHomeScreenButtonMessage(int buttonID, int x, int y, int z, HashMap<String, String> textstate) implements CustomPacketPayload {
    public static final Type<CrazyphoneHomeScreenButtonMessage> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("crazythings", "crazyphone_home_screen_buttons"));
    public static final StreamCodec<RegistryFriendlyByteBuf, CrazyphoneHomeScreenButtonMessage> STREAM_CODEC = StreamCodec.of(
            (buf, m) -> {
                buf.writeInt(m.buttonID);
                buf.writeInt(m.x);
                buf.writeInt(m.y);
                buf.writeInt(m.z);
                TextState.write(buf, m.textstate);
            },
            buf -> new CrazyphoneHomeScreenButtonMessage(buf.readInt(), buf.readInt(), buf.readInt(), buf.readInt(), TextState.read(buf)));

    @Override
    public Type<CrazyphoneHomeScreenButtonMessage> type() { return TYPE; }

    public static void handleData(CrazyphoneHomeScreenButtonMessage message, IPayloadContext context) {
        if (context.flow().isServerbound()) {
            context.enqueueWork(() -> handleButtonAction(context.player(), message.buttonID, message.x, message.y, message.z, message.textstate));
        }
    }

    /** Crazy Things' own apps (buttons 0-3; it knows no other id): the server says which one the player opens. */
    public static void handleButtonAction(Player entity, int buttonID, int x, int y, int z, HashMap<String, String> textstate) {
        if (entity == null || entity.level().isClientSide()) return;
        host.Output.line("Crazy Things: " + entity.getScoreboardName() + (buttonID >= 0 && buttonID <= 3 ? " opens phone app " + buttonID : " pressed button " + buttonID + ": no app"));
    }
}
