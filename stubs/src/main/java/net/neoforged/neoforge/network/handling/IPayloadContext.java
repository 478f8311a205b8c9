// Stand-in for NeoForge's IPayloadContext: the side a payload arrived on, and who it came from or went to.
package net.neoforged.neoforge.network.handling;

import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;

import java.util.concurrent.CompletableFuture;

public interface IPayloadContext {
    /** Server side: the player who sent it; client side: the local player. */
    Player player();

    PacketFlow flow();

    /** Runs the work on this side's game thread. */
    CompletableFuture<Void> enqueueWork(Runnable task);

    /** Sends a payload back the way this one came. */
    void reply(CustomPacketPayload payload);
}
