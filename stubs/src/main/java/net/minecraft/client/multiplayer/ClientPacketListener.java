// Stand-in for Minecraft's ClientPacketListener: the client's connection; commands it sends run as its player on the server.
package net.minecraft.client.multiplayer;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

public class ClientPacketListener {
    private final MinecraftServer server;
    private final UUID playerId;
    private final ClientLevel level;

    public ClientPacketListener(MinecraftServer server, UUID playerId, ClientLevel level) {
        this.server = server;
        this.playerId = playerId;
        this.level = level;
    }

    public ServerPlayer serverPlayer() { return server.getPlayerList().getPlayer(playerId); }
    public MinecraftServer server() { return server; }
    public ClientLevel getLevel() { return level; }

    /** The player list (tab list): every player on the server. */
    public Collection<PlayerInfo> getOnlinePlayers() {
        List<PlayerInfo> out = new ArrayList<>();
        for (ServerPlayer p : server.getPlayerList().getPlayers()) out.add(info(p));
        return out;
    }

    public PlayerInfo getPlayerInfo(UUID id) {
        ServerPlayer p = server.getPlayerList().getPlayer(id);
        return p == null ? null : info(p);
    }

    public PlayerInfo getPlayerInfo(String name) {
        ServerPlayer p = server.getPlayerList().getPlayerByName(name);
        return p == null ? null : info(p);
    }

    private static PlayerInfo info(ServerPlayer p) { return new PlayerInfo(p.getGameProfile(), p.gameMode.getGameModeForPlayer(), 0); }

    /** Sends a command (without its slash): the server runs it as this player. */
    public void sendCommand(String command) {
        ServerPlayer p = serverPlayer();
        if (p == null) return;
        server.getCommands().performPrefixedCommand(server.createCommandSourceStack(p), command);
    }

    /** Sends a chat message: the server shows it to everyone. */
    public void sendChat(String message) {
        ServerPlayer p = serverPlayer();
        if (p == null) return;
        // A leading slash runs a command here, while the game's sendChat sends the text as chat.
        if (message.startsWith("/")) { sendCommand(message.substring(1)); return; }
        server.getPlayerList().broadcastSystemMessage(net.minecraft.network.chat.Component.literal("<" + p.getScoreboardName() + "> " + message), false);
    }
}
