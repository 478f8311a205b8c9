// Stand-in for Minecraft's MinecraftServer: one overworld, the player list, teams, ops, commands; saves to the world folder.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.PlayerTeam;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;

public class MinecraftServer implements CommandSource {
    private final Path worldFolder;
    private final ServerLevel overworld;
    private final PlayerList playerList;
    private final ServerScoreboard scoreboard = new ServerScoreboard();
    private final Commands commands = new Commands();
    private final Map<String, Integer> ops = new HashMap<>();
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private final Thread thread = Thread.currentThread(); // the server thread: the host's own
    private int tickCount;

    public MinecraftServer(Path worldFolder) {
        this.worldFolder = worldFolder;
        this.overworld = new ServerLevel(this, Level.OVERWORLD, worldFolder.resolve("data"));
        this.playerList = new PlayerList(this, worldFolder.resolve("playerdata"));
    }

    public Path getWorldPath() { return worldFolder; }
    /** The folder the server runs in (the host's run folder), which holds the world folder. */
    public Path getServerDirectory() { return worldFolder.toAbsolutePath().getParent(); }
    public ServerLevel overworld() { return overworld; }
    /**
     * Only the overworld exists, so any other key gives null; Minecraft keeps a level for each
     * loaded dimension, the nether and end included by default.
     */
    public ServerLevel getLevel(ResourceKey<Level> key) { return key.equals(Level.OVERWORLD) ? overworld : null; }
    public Iterable<ServerLevel> getAllLevels() { return List.of(overworld); }
    public PlayerList getPlayerList() { return playerList; }
    public ServerScoreboard getScoreboard() { return scoreboard; }
    public Commands getCommands() { return commands; }
    public int getTickCount() { return tickCount; }
    /**
     * Fixed false, even where Minecraft's dedicated server answers true.
     */
    public boolean isDedicatedServer() { return false; }
    /**
     * Always true, unlike Minecraft, which compares the calling thread with the server thread;
     * execute below does check the thread.
     */
    public boolean isSameThread() { return true; }
    /**
     * An empty lookup, where Minecraft returns the server's full registry access.
     */
    public HolderLookup.Provider registryAccess() { return HolderLookup.Provider.EMPTY; }

    public int getProfilePermissions(GameProfile profile) { return ops.getOrDefault(profile.getName().toLowerCase(), 0); }

    public void setOp(String name, int level) { ops.put(name.toLowerCase(), level); }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, Vec3.ZERO, overworld, 4, "Server", Component.literal("Server"), this, null);
    }

    /** The source a player's typed commands run with. */
    public CommandSourceStack createCommandSourceStack(Player player) {
        int permission = getProfilePermissions(player.getGameProfile());
        return new CommandSourceStack((CommandSource) player, player.position(), (ServerLevel) player.level(), permission,
                player.getScoreboardName(), player.getDisplayName(), this, player);
    }

    @Override
    public void sendSystemMessage(Component message) { host.Output.line("[Server] " + message.toLegacyString()); }

    /** As the game: at once on the server thread, else queued for the next tick. */
    public void execute(Runnable task) { if (Thread.currentThread() == thread) task.run(); else tasks.add(task); }
    /**
     * Runs the task at once on any thread, where Minecraft goes through execute and may queue it
     * for the server thread.
     */
    public void executeIfPossible(Runnable task) { task.run(); }

    public void runPendingTasks() {
        for (Runnable r = tasks.poll(); r != null; r = tasks.poll()) r.run();
    }

    public void tickServer() {
        tickCount++;
        runPendingTasks();
        overworld.tick();
        for (var p : List.copyOf(playerList.getPlayers())) {
            if (p.isPassenger()) p.rideTick();
            p.tick();
        }
        runPendingTasks();
    }

    // --- saving the world: time, teams, ops, changed blocks, block entities and entities ---
    public void saveAll() {
        // Writes the level state into one level.dat, unlike Minecraft, which keeps blocks and
        // entities in region files; players are skipped here and go through the player list
        // instead.
        overworld.getDataStorage().save();
        playerList.saveAll();
        CompoundTag root = new CompoundTag();
        root.putLong("Time", overworld.getGameTime());
        root.putLong("DayTime", overworld.getDayTime());
        CompoundTag opsTag = new CompoundTag();
        ops.forEach(opsTag::putInt);
        root.put("Ops", opsTag);
        ListTag teams = new ListTag();
        for (PlayerTeam team : scoreboard.getPlayerTeams()) {
            CompoundTag t = new CompoundTag();
            t.putString("Name", team.getName());
            t.putString("Prefix", team.getPlayerPrefix().toLegacyString());
            t.putString("Suffix", team.getPlayerSuffix().toLegacyString());
            t.putString("Color", team.getColor().name());
            ListTag members = new ListTag();
            for (String p : team.getPlayers()) members.add(StringTag.valueOf(p));
            t.put("Players", members);
            teams.add(t);
        }
        root.put("Teams", teams);
        ListTag blocks = new ListTag();
        overworld.changedBlocks().forEach((pos, state) -> {
            CompoundTag b = new CompoundTag();
            b.putLong("Pos", pos.asLong());
            b.putString("Name", BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString());
            CompoundTag props = new CompoundTag();
            state.getValues().forEach((p, v) -> props.putString(p.getName(), name(p, v)));
            b.put("Properties", props);
            BlockEntity be = overworld.getBlockEntity(pos);
            if (be != null) b.put("BlockEntity", be.saveWithoutMetadata(registryAccess()));
            blocks.add(b);
        });
        root.put("Blocks", blocks);
        ListTag entities = new ListTag();
        for (Entity e : overworld.getAllEntities()) {
            CompoundTag tag = new CompoundTag();
            if (!(e instanceof Player) && e.save(tag)) entities.add(tag);
        }
        root.put("Entities", entities);
        try {
            NbtIo.write(root, worldFolder.resolve("level.dat"));
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static String name(Property p, Comparable v) { return p.getName(v); }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void loadLevel() {
        Path file = worldFolder.resolve("level.dat");
        if (!Files.exists(file)) return;
        CompoundTag root;
        try {
            root = NbtIo.read(file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        overworld.setGameTime(root.getLong("Time"));
        overworld.setDayTime(root.getLong("DayTime"));
        CompoundTag opsTag = root.getCompound("Ops");
        for (String k : opsTag.getAllKeys()) ops.put(k, opsTag.getInt(k));
        ListTag teams = root.getList("Teams", Tag.TAG_COMPOUND);
        for (int i = 0; i < teams.size(); i++) {
            CompoundTag t = teams.getCompound(i);
            PlayerTeam team = scoreboard.addPlayerTeam(t.getString("Name"));
            team.setPlayerPrefix(Component.literal(t.getString("Prefix")));
            team.setPlayerSuffix(Component.literal(t.getString("Suffix")));
            team.setColor(net.minecraft.ChatFormatting.valueOf(t.getString("Color")));
            ListTag members = t.getList("Players", Tag.TAG_STRING);
            for (int j = 0; j < members.size(); j++) scoreboard.addPlayerToTeam(members.getString(j), team);
        }
        ListTag blocks = root.getList("Blocks", Tag.TAG_COMPOUND);
        for (int i = 0; i < blocks.size(); i++) {
            CompoundTag b = blocks.getCompound(i);
            Block block = BuiltInRegistries.BLOCK.get(ResourceLocation.parse(b.getString("Name")));
            if (block == null) continue;
            BlockState state = block.defaultBlockState();
            CompoundTag props = b.getCompound("Properties");
            for (Property p : block.getStateDefinition().getProperties()) {
                if (props.contains(p.getName())) state = state.setValue(p, (Comparable) p.getValue(props.getString(p.getName())).orElseThrow());
            }
            BlockPos pos = BlockPos.of(b.getLong("Pos"));
            overworld.setBlock(pos, state, 2);
            BlockEntity be = overworld.getBlockEntity(pos);
            if (be != null && b.contains("BlockEntity")) be.loadWithComponents(b.getCompound("BlockEntity"), registryAccess());
        }
        ListTag entities = root.getList("Entities", Tag.TAG_COMPOUND);
        for (int i = 0; i < entities.size(); i++) {
            CompoundTag tag = entities.getCompound(i);
            EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.parse(tag.getString("id")));
            if (type == null) continue;
            Entity e = type.create(overworld);
            if (e == null) continue;
            e.load(tag);
            overworld.addFreshEntity(e);
        }
    }
}
