// Stand-in for Minecraft's PlayerList: the online players; loads and saves their data.
package net.minecraft.server.players;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Path playerData;

    public PlayerList(MinecraftServer server, Path playerData) {
        this.server = server;
        this.playerData = playerData;
    }

    public List<ServerPlayer> getPlayers() { return players; }
    public int getPlayerCount() { return players.size(); }
    public String[] getPlayerNamesArray() { return players.stream().map(ServerPlayer::getScoreboardName).toArray(String[]::new); }

    public ServerPlayer getPlayerByName(String name) {
        for (ServerPlayer p : players) if (p.getScoreboardName().equalsIgnoreCase(name)) return p;
        return null;
    }

    public ServerPlayer getPlayer(UUID id) {
        for (ServerPlayer p : players) if (p.getUUID().equals(id)) return p;
        return null;
    }

    /**
     * Any profile above permission level zero counts as an operator; the game's PlayerList checks
     * its ops list instead.
     */
    public boolean isOp(com.mojang.authlib.GameProfile profile) { return server.getProfilePermissions(profile) > 0; }

    public void broadcastSystemMessage(Component message, boolean actionBar) {
        for (ServerPlayer p : players) p.sendSystemMessage(message, actionBar);
    }

    /** Reads the player's saved data, if any, and adds the player to the level and the list. */
    public void placeNewPlayer(ServerPlayer player) {
        // Unlike the game, this sends no join message, fires no NeoForge logged-in event, and
        // throws on an unreadable file instead of logging it.
        Path file = playerData.resolve(player.getStringUUID() + ".dat");
        if (Files.exists(file)) {
            try {
                player.load(NbtIo.read(file));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        players.add(player);
        player.level().addFreshEntity(player);
    }

    public void remove(ServerPlayer player) {
        save(player);
        players.remove(player);
        player.level().entityRemoved(player);
    }

    public void save(ServerPlayer player) {
        try {
            NbtIo.write(player.saveWithoutId(new CompoundTag()), playerData.resolve(player.getStringUUID() + ".dat"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void saveAll() { for (ServerPlayer p : players) save(p); }
}
