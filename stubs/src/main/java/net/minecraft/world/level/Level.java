// Stand-in for Minecraft's Level: blocks (a flat world: stone up to y 63), block entities, entities, time and sounds.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.scores.Scoreboard;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

public abstract class Level implements BlockGetter {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));

    public final boolean isClientSide;
    public final RandomSource random = RandomSource.create();
    private final ResourceKey<Level> dimension;
    /** Blocks that differ from the flat world. */
    protected final Map<BlockPos, BlockState> blocks;
    protected final Map<BlockPos, BlockEntity> blockEntities;
    protected final Map<Integer, Entity> entities = new LinkedHashMap<>();
    protected long gameTime;
    protected long dayTime;
    private final DamageSources damageSources = new DamageSources();

    protected Level(ResourceKey<Level> dimension, boolean clientSide, Map<BlockPos, BlockState> blocks, Map<BlockPos, BlockEntity> blockEntities) {
        this.dimension = dimension;
        this.isClientSide = clientSide;
        this.blocks = blocks;
        this.blockEntities = blockEntities;
    }

    public boolean isClientSide() { return isClientSide; }
    public ResourceKey<Level> dimension() { return dimension; }
    public RandomSource getRandom() { return random; }
    public abstract MinecraftServer getServer();
    public abstract Scoreboard getScoreboard();
    public DamageSources damageSources() { return damageSources; }
    public long getGameTime() { return gameTime; }
    public long getDayTime() { return dayTime; }
    public void setDayTime(long t) { dayTime = t; }
    /**
     * Decided from the day time alone, unlike Minecraft, which uses the dimension and the sky
     * darkness.
     */
    public boolean isDay() { return dayTime % 24000 < 12300 || dayTime % 24000 > 23850; }
    public boolean isNight() { return !isDay(); }
    /**
     * Always false: this stub has no weather, unlike Minecraft's level.
     */
    public boolean isRaining() { return false; }
    public net.minecraft.world.DifficultyInstance getCurrentDifficultyAt(BlockPos pos) { return new net.minecraft.world.DifficultyInstance(); }
    public boolean mayInteract(Player player, BlockPos pos) { return true; }
    public int getMinBuildHeight() { return -64; }
    public int getMaxBuildHeight() { return 320; }

    // --- blocks ---
    protected static BlockState generated(BlockPos pos) {
        return pos.getY() <= 63 && pos.getY() >= -64 ? Blocks.STONE.defaultBlockState() : Blocks.AIR.defaultBlockState();
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        BlockState s = blocks.get(pos);
        return s != null ? s : generated(pos);
    }

    public boolean isEmptyBlock(BlockPos pos) { return getBlockState(pos).isAir(); }

    /**
     * Unlike Minecraft, this stub writes positions outside the build height too and reads only
     * flag 1 (neighbour updates), skipping client sync and lighting.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        pos = pos.immutable();
        BlockState old = getBlockState(pos);
        if (old.equals(state)) return false;
        if (state.equals(generated(pos))) blocks.remove(pos);
        else blocks.put(pos, state);
        if (old.getBlock() != state.getBlock()) {
            if (!isClientSide) old.onRemove(this, pos, state, false);
            BlockEntity be = blockEntities.remove(pos);
            if (be != null) be.setRemoved();
            if (state.getBlock() instanceof EntityBlock eb) {
                BlockEntity created = eb.newBlockEntity(pos, state);
                if (created != null) setBlockEntity(created);
            }
            if (!isClientSide) state.onPlace(this, pos, old, false);
        } else {
            BlockEntity be = blockEntities.get(pos);
            if (be != null) be.setBlockState(state);
        }
        if ((flags & 1) != 0 && !isClientSide) blockUpdated(pos, old.getBlock());
        return true;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, 3); }

    /**
     * Always sets air and ignores moving, whereas Minecraft leaves the position's fluid, so a
     * waterlogged block becomes water.
     */
    public boolean removeBlock(BlockPos pos, boolean moving) { return setBlock(pos, Blocks.AIR.defaultBlockState(), 3); }

    public boolean destroyBlock(BlockPos pos, boolean drop) { return destroyBlock(pos, drop, null); }

    /**
     * Drops one item of the block's own item, skipping loot tables and break effects, and ignores
     * the breaker.
     */
    public boolean destroyBlock(BlockPos pos, boolean drop, Entity breaker) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        if (drop && !isClientSide) Block.popResource(this, pos, new net.minecraft.world.item.ItemStack(state.getBlock().asItem()));
        return setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }

    public void setBlockEntity(BlockEntity be) {
        be.setLevel(this);
        be.clearRemoved();
        blockEntities.put(be.getBlockPos(), be);
    }

    /** Stand-in: the loaded block entities, for the host's client steps. */
    public List<BlockEntity> loadedBlockEntities() { return new ArrayList<>(blockEntities.values()); }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity be = blockEntities.remove(pos);
        if (be != null) be.setRemoved();
    }

    public void blockEntityChanged(BlockPos pos) {}

    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {}

    /** Tells the six neighbours that the block at pos changed (their neighborChanged). */
    public void updateNeighborsAt(BlockPos pos, Block block) {
        for (net.minecraft.core.Direction d : net.minecraft.core.Direction.values()) getBlockState(pos.relative(d)).handleNeighborChanged(this, pos.relative(d), block, pos, false);
    }

    /** Whether a neighbouring block powers this position (in the stand-in, only a redstone block gives power). */
    public boolean hasNeighborSignal(BlockPos pos) {
        for (net.minecraft.core.Direction d : net.minecraft.core.Direction.values()) {
            if (getBlockState(pos.relative(d)).is(Blocks.REDSTONE_BLOCK)) return true;
        }
        return false;
    }

    public void blockUpdated(BlockPos pos, Block block) { updateNeighborsAt(pos, block); }

    /** Whether the box touches no solid block. */
    public boolean noCollision(AABB box) {
        // Tests only the bounding box of each collision shape, not the exact shape as Minecraft
        // does, and checks no entities or world border.
        for (int x = (int) Math.floor(box.minX); x < Math.ceil(box.maxX); x++)
            for (int y = (int) Math.floor(box.minY); y < Math.ceil(box.maxY); y++)
                for (int z = (int) Math.floor(box.minZ); z < Math.ceil(box.maxZ); z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    var shape = getBlockState(pos).getCollisionShape(this, pos);
                    if (!shape.isEmpty() && shape.bounds().move(x, y, z).intersects(box)) return false;
                }
        return true;
    }

    // --- entities ---
    public boolean addFreshEntity(Entity entity) {
        // Always accepts and returns true; Minecraft's server level can refuse an entity, for
        // example one whose UUID is already loaded.
        entity.setLevel(this);
        entities.put(entity.getId(), entity);
        return true;
    }

    public void entityRemoved(Entity entity) { entities.remove(entity.getId()); }

    /** Tells clients about an entity's event (e.g. 18: a mob's eating/love particles); the stand-in draws no particles. */
    public void broadcastEntityEvent(Entity entity, byte event) {}

    public Entity getEntity(int id) { return entities.get(id); }

    public List<Entity> getAllEntities() { return new ArrayList<>(entities.values()); }

    public Player getPlayerByUUID(UUID id) {
        for (Player p : players()) if (p.getUUID().equals(id)) return p;
        return null;
    }

    public abstract List<? extends Player> players();

    /**
     * Includes spectators, unlike Minecraft, which filters them out here.
     */
    public List<Entity> getEntities(Entity except, AABB box) { return getEntities(except, box, e -> true); }

    public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : getAllEntities()) if (e != except && e.getBoundingBox().intersects(box) && filter.test(e)) out.add(e);
        return out;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> clazz, AABB box) { return getEntitiesOfClass(clazz, box, e -> true); }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> clazz, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : getAllEntities()) {
            if (clazz.isInstance(e) && e.getBoundingBox().intersects(box) && filter.test(clazz.cast(e))) out.add(clazz.cast(e));
        }
        return out;
    }

    /**
     * Only the entity itself is skipped; Minecraft also skips spectator players.
     */
    public Player getNearestPlayer(Entity entity, double distance) {
        Player best = null;
        for (Player p : players()) {
            double d = p.distanceToSqr(entity);
            if (p != entity && (distance < 0 || d < distance * distance) && (best == null || d < best.distanceToSqr(entity))) best = p;
        }
        return best;
    }

    // --- ticking ---
    /** Ticks block entities with tickers, then entities. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void tick() {
        gameTime++;
        dayTime++;
        for (BlockEntity be : new ArrayList<>(blockEntities.values())) {
            if (be.isRemoved() || !(be.getBlockState().getBlock() instanceof EntityBlock eb)) continue;
            BlockEntityTicker ticker = eb.getTicker(this, be.getBlockState(), be.getType());
            if (ticker != null) ticker.tick(this, be.getBlockPos(), be.getBlockState(), be);
        }
        for (Entity e : getAllEntities()) {
            if (e.isRemoved() || e instanceof Player) continue;
            if (e.isPassenger()) e.rideTick();
            e.tick();
        }
    }

    // --- sounds and explosions ---
    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(except, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }

    /**
     * Prints a line instead of sending the sound to players; except, source, volume and pitch are
     * ignored.
     */
    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        host.Output.line("sound " + sound.getLocation() + " at " + Math.round(x * 10) / 10.0 + " " + Math.round(y * 10) / 10.0 + " "
                + Math.round(z * 10) / 10.0 + (isClientSide ? " (client)" : ""));
    }

    public void playSound(Player except, Entity entity, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(except, entity.getX(), entity.getY(), entity.getZ(), sound, source, volume, pitch);
    }

    /**
     * Ignores interaction, so blocks break even with NONE, unlike Minecraft.
     */
    public Explosion explode(Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
        Explosion explosion = new Explosion(this, source, x, y, z, radius);
        if (net.neoforged.neoforge.event.EventHooks.onExplosionStart(this, explosion)) return explosion;
        explosion.explode();
        net.neoforged.neoforge.event.EventHooks.onExplosionDetonate(this, explosion, getEntities(source,
                new AABB(x - radius * 2, y - radius * 2, z - radius * 2, x + radius * 2, y + radius * 2, z + radius * 2)));
        explosion.finalizeExplosion(true);
        return explosion;
    }

    public enum ExplosionInteraction { NONE, BLOCK, MOB, TNT, TRIGGER }

}
