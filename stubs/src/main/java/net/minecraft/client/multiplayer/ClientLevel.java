// Stand-in for Minecraft's ClientLevel: the client's view of the overworld. It shares the server level's blocks and
// block entities, mirrors the players and sees the server's other entities.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.scores.Scoreboard;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ClientLevel extends Level {
    private final Minecraft minecraft;
    private final ServerLevel mirrored;
    private final Map<UUID, AbstractClientPlayer> players = new LinkedHashMap<>();

    public ClientLevel(Minecraft minecraft, ServerLevel mirrored) {
        super(mirrored.dimension(), true, mirrored.changedBlocks(), mirrored.blockEntityMap());
        this.minecraft = minecraft;
        this.mirrored = mirrored;
    }

    public ServerLevel mirrored() { return mirrored; }

    /** Mirrors the server's players: the local one, and one RemotePlayer for each other. */
    public void mirrorPlayers() {
        gameTime = mirrored.getGameTime();
        dayTime = mirrored.getDayTime();
        Map<UUID, AbstractClientPlayer> next = new LinkedHashMap<>();
        for (ServerPlayer sp : mirrored.players()) {
            AbstractClientPlayer cp = minecraft.player != null && minecraft.player.getUUID().equals(sp.getUUID()) ? minecraft.player : players.get(sp.getUUID());
            if (cp == null || (cp != minecraft.player && cp.getClass() != RemotePlayer.class)) cp = new RemotePlayer(this, sp.getGameProfile());
            cp.mirror(sp);
            next.put(sp.getUUID(), cp);
        }
        players.clear();
        players.putAll(next);
    }

    /** The client shares the server's blocks: a change the client would predict is left to the server, which makes it. */
    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) { return !getBlockState(pos).equals(state); }

    @Override public void setBlockEntity(BlockEntity be) {}
    @Override public void removeBlockEntity(BlockPos pos) {}

    @Override public MinecraftServer getServer() { return null; }
    @Override public Scoreboard getScoreboard() { return mirrored.getScoreboard(); }
    @Override public List<AbstractClientPlayer> players() { return new ArrayList<>(players.values()); }

    @Override
    public Entity getEntity(int id) {
        for (AbstractClientPlayer p : players.values()) if (p.getId() == id) return p;
        Entity own = entities.get(id);
        if (own != null) return own;
        Entity e = mirrored.getEntity(id);
        return e instanceof Player ? null : e;
    }

    @Override
    public List<Entity> getAllEntities() {
        List<Entity> out = new ArrayList<>(players.values());
        out.addAll(entities.values());
        for (Entity e : mirrored.getAllEntities()) if (!(e instanceof Player)) out.add(e);
        return out;
    }

    /** The client does not tick the server's entities. */
    @Override
    public void tick() {
        gameTime = mirrored.getGameTime();
        dayTime = mirrored.getDayTime();
    }

    /** Only the local player hears a sound the client plays for them. */
    @Override
    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        if (except == minecraft.player && except != null) playLocalSound(x, y, z, sound, source, volume, pitch, false);
    }

    /**
     * This prints the sound instead of playing it and ignores distanceDelay, while the game delays
     * a distant sound by its distance.
     */
    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
        if (minecraft.player != null) host.Output.line(minecraft.player.getScoreboardName() + " hears " + sound.getLocation() + " (client)");
    }
}
