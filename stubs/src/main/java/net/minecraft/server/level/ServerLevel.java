// Stand-in for Minecraft's ServerLevel.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.scores.Scoreboard;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ServerLevel extends Level implements ServerLevelAccessor {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, Path dataFolder) {
        super(dimension, false, new HashMap<BlockPos, BlockState>(), new LinkedHashMap<BlockPos, BlockEntity>());
        this.server = server;
        this.dataStorage = new DimensionDataStorage(dataFolder);
    }

    @Override public MinecraftServer getServer() { return server; }
    @Override public Scoreboard getScoreboard() { return server.getScoreboard(); }
    @Override public ServerLevel getLevel() { return this; }
    public DimensionDataStorage getDataStorage() { return dataStorage; }

    @Override
    public List<ServerPlayer> players() { return server.getPlayerList().getPlayers().stream().filter(p -> p.level() == this).toList(); }

    public Entity getEntity(UUID id) {
        for (Entity e : getAllEntities()) if (e.getUUID().equals(id)) return e;
        return null;
    }

    /**
     * Sends nothing and hands back count as passed in; the game's ServerLevel sends the particles
     * to nearby players and returns how many of them it reached.
     */
    public <T> int sendParticles(Object particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        return count;
    }

    /** The blocks and block entities as they are kept, for the host's save. */
    public Map<BlockPos, BlockState> changedBlocks() { return blocks; }
    public Map<BlockPos, BlockEntity> blockEntityMap() { return blockEntities; }

    public void setGameTime(long t) { gameTime = t; }
}
