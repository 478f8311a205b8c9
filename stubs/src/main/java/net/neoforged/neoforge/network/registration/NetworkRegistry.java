// Stand-in for NeoForge's NetworkRegistry: the registered payload types, and the host's wire between its server and its one client.
package net.neoforged.neoforge.network.registration;

import host.Host;
import host.Output;
import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.CompletableFuture;

/**
 * Sending encodes the payload with its codec at once; the bytes travel when the host flushes the wire, after the
 * act that sent them (each console verb, each tick), as a real connection delivers them after the sender's code
 * has run. The other side decodes them and runs the handler; what a handler sends goes on the wire behind.
 */
public final class NetworkRegistry {
    private record Registration<T extends CustomPacketPayload>(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler, boolean toServer, boolean toClient) {}

    /** Bytes on the wire; peer is the sending player (to server) or the receiving one (to client). */
    private record Delivery(Registration<?> registration, byte[] bytes, PacketFlow flow, ServerPlayer peer) {}

    private static final Map<ResourceLocation, Registration<?>> PAYLOADS = new LinkedHashMap<>();
    private static final Queue<Delivery> WIRE = new ArrayDeque<>();
    /** What was sent to other players' clients: each gets it when the console plays that player (if still connected). */
    private static final Map<String, List<Delivery>> KEPT = new java.util.HashMap<>();
    private static boolean flushing;

    private NetworkRegistry() {}

    static <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler, boolean toServer, boolean toClient) {
        if (PAYLOADS.containsKey(type.id())) throw new IllegalStateException("Payload " + type.id() + " is already registered");
        PAYLOADS.put(type.id(), new Registration<>(type, codec, handler, toServer, toClient));
    }

    /** One start line per payload type of the namespace, e.g. "  payload: valnezo:atm_sync (to client)". */
    public static List<String> describe(String namespace) {
        List<String> lines = new ArrayList<>();
        for (Registration<?> r : PAYLOADS.values()) {
            if (!r.type().id().getNamespace().equals(namespace)) continue;
            String way = r.toServer() && r.toClient() ? "both ways" : r.toServer() ? "to server" : "to client";
            lines.add("  payload: " + r.type().id() + " (" + way + ")");
        }
        return lines;
    }

    /** From the console's client to the server. */
    public static void sendToServer(CustomPacketPayload payload) {
        Host host = Host.instance();
        ServerPlayer sender = host == null || host.currentName() == null || host.server() == null ? null : host.player();
        if (sender == null) {
            Output.line("payload " + payload.type().id() + " not sent: no client connected");
            return;
        }
        send(payload, PacketFlow.SERVERBOUND, sender);
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        send(payload, PacketFlow.CLIENTBOUND, player);
    }

    private static void send(CustomPacketPayload payload, PacketFlow flow, ServerPlayer peer) {
        ResourceLocation id = payload.type().id();
        Registration<?> r = PAYLOADS.get(id);
        if (r == null || (flow.isServerbound() ? !r.toServer() : !r.toClient())) {
            Output.line("payload " + id + " may not be sent to the " + (flow.isServerbound() ? "server" : "client") + (r == null ? " (not registered)" : ""));
            return;
        }
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        try {
            encode(r, buf, payload);
        } catch (RuntimeException e) {
            Output.line("payload " + id + " could not be encoded: " + e);
            return;
        }
        byte[] bytes = new byte[buf.readableBytes()];
        buf.readBytes(bytes);
        WIRE.add(new Delivery(r, bytes, flow, peer));
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void encode(Registration<T> r, RegistryFriendlyByteBuf buf, CustomPacketPayload payload) {
        ((StreamCodec<RegistryFriendlyByteBuf, T>) r.codec()).encode(buf, (T) payload);
    }

    /** Delivers everything on the wire, in order, including what the handlers send meanwhile. */
    public static void flush() {
        if (flushing) return;
        flushing = true;
        try {
            Host host = Host.instance();
            List<Delivery> kept = host == null || host.server() == null ? null : KEPT.remove(host.currentName());
            if (kept != null) for (Delivery d : kept) if (host.server().getPlayerList().getPlayerByName(d.peer().getScoreboardName()) == d.peer()) deliver(d);
            for (Delivery d = WIRE.poll(); d != null; d = WIRE.poll()) deliver(d);
        } finally {
            flushing = false;
        }
    }

    private static void deliver(Delivery d) {
        ResourceLocation id = d.registration().type().id();
        Host host = Host.instance();
        // Clientbound payloads for other players wait in KEPT, where NeoForge sends each to that
        // player's connection at once.
        if (d.flow().isClientbound() && (host == null || !d.peer().getScoreboardName().equals(host.currentName()))) {
            Output.line("payload " + id + " for " + d.peer().getScoreboardName() + " (not the console's client)");
            KEPT.computeIfAbsent(d.peer().getScoreboardName(), k -> new ArrayList<>()).add(d);
            return;
        }
        try {
            handle(d.registration(), d);
        } catch (RuntimeException e) {
            Output.line("payload " + id + " failed: " + e);
        }
    }

    private static <T extends CustomPacketPayload> void handle(Registration<T> r, Delivery d) {
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.wrappedBuffer(d.bytes()));
        T payload;
        try {
            payload = r.codec().decode(buf);
            if (buf.isReadable()) throw new IllegalStateException(buf.readableBytes() + " byte(s) left after decoding");
        } catch (RuntimeException e) {
            Output.line("payload " + r.type().id() + " could not be decoded: " + e);
            return;
        }
        r.handler().handle(payload, new Context(r.type().id(), d.flow(), d.peer()));
    }

    private record Context(ResourceLocation id, PacketFlow flow, ServerPlayer peer) implements IPayloadContext {
        @Override
        public Player player() { return flow.isServerbound() ? peer : Minecraft.getInstance().player; }

        @Override
        public CompletableFuture<Void> enqueueWork(Runnable task) {
            try {
                // Runs at once inside the handler's call; NeoForge defers it to the game thread.
                task.run();
                return CompletableFuture.completedFuture(null);
            } catch (RuntimeException e) {
                Output.line("payload " + id + " failed: " + e);
                return CompletableFuture.failedFuture(e);
            }
        }

        @Override
        public void reply(CustomPacketPayload payload) {
            if (flow.isServerbound()) sendToPlayer(peer, payload);
            else sendToServer(payload);
        }
    }
}
