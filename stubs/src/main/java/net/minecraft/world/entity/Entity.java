// Stand-in for Minecraft's Entity: position, rotation, ids, tracked data, NeoForge's persistent data and attachments.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.PlayerTeam;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    private final EntityType<?> type;
    private int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    private Level level;
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot, xRot;
    public float yRotO, xRotO;
    public double xo, yo, zo;
    private boolean onGround;
    private boolean shiftKeyDown;
    private RemovalReason removalReason;
    private EntityDimensions dimensions;
    private AABB bb;
    private Pose pose = Pose.STANDING;
    public int tickCount;
    public float fallDistance;
    public boolean noPhysics;
    /** Set when the entity's motion must be sent to its client. */
    public boolean hurtMarked;
    public boolean horizontalCollision;
    protected final net.minecraft.util.RandomSource random = net.minecraft.util.RandomSource.create();
    private boolean invulnerable;
    private Component customName;
    protected final SynchedEntityData entityData;
    private CompoundTag persistentData = new CompoundTag();
    private final Map<AttachmentType<?>, Object> attachments = new HashMap<>();
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.dimensions = type.getDimensions();
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        defineSynchedData(builder);
        this.entityData = builder.build();
        setPos(0, 0, 0);
    }

    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);

    protected abstract void readAdditionalSaveData(CompoundTag tag);

    protected abstract void addAdditionalSaveData(CompoundTag tag);

    // --- identity ---
    public EntityType<?> getType() { return type; }
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public UUID getUUID() { return uuid; }
    public void setUUID(UUID uuid) { this.uuid = uuid; }
    public String getStringUUID() { return uuid.toString(); }
    public Level level() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public MinecraftServer getServer() { return level == null ? null : level.getServer(); }
    public SynchedEntityData getEntityData() { return entityData; }
    public CompoundTag getPersistentData() { return persistentData; }
    public net.minecraft.util.RandomSource getRandom() { return random; }

    public Component getName() { return customName != null ? customName : type.getDescription(); }
    public Component getDisplayName() {
        PlayerTeam team = getTeam();
        return team == null ? getName() : team.getFormattedName(getName());
    }
    public Component getCustomName() { return customName; }
    public boolean hasCustomName() { return customName != null; }
    public void setCustomName(Component name) { customName = name; }
    public String getScoreboardName() { return getStringUUID(); }

    public PlayerTeam getTeam() {
        return level == null || level.getScoreboard() == null ? null : level.getScoreboard().getPlayersTeam(getScoreboardName());
    }

    public void sendSystemMessage(Component message) {}

    public boolean hasPermissions(int level) { return false; }

    // --- attachments (NeoForge) ---
    @SuppressWarnings("unchecked")
    public <T> T getData(AttachmentType<T> type) {
        return (T) attachments.computeIfAbsent(type, t -> t.createDefault());
    }

    public <T> T getData(Supplier<AttachmentType<T>> type) { return getData(type.get()); }

    public <T> T setData(AttachmentType<T> type, T value) {
        @SuppressWarnings("unchecked") T old = (T) attachments.put(type, value);
        return old;
    }

    public <T> T setData(Supplier<AttachmentType<T>> type, T value) { return setData(type.get(), value); }

    public boolean hasData(AttachmentType<?> type) { return attachments.containsKey(type); }

    public boolean hasData(Supplier<? extends AttachmentType<?>> type) { return hasData(type.get()); }

    // --- position ---
    public Vec3 position() { return position; }
    public double getX() { return position.x; }
    public double getY() { return position.y; }
    public double getY(double heightFraction) { return position.y + getBbHeight() * heightFraction; }
    public double getZ() { return position.z; }
    public double getEyeY() { return position.y + dimensions.eyeHeight(); }
    public Vec3 getEyePosition() { return new Vec3(getX(), getEyeY(), getZ()); }
    public float getEyeHeight() { return dimensions.eyeHeight(); }
    public BlockPos blockPosition() { return BlockPos.containing(position); }
    public BlockPos getOnPos() { return BlockPos.containing(position.x, position.y - 0.2, position.z); }
    public ChunkPos chunkPosition() { return new ChunkPos(blockPosition()); }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
        bb = dimensions.makeBoundingBox(position);
    }

    public void setPos(Vec3 v) { setPos(v.x, v.y, v.z); }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        xo = x; yo = y; zo = z;
        setYRot(yRot);
        setXRot(xRot);
    }

    public void moveTo(double x, double y, double z) { moveTo(x, y, z, yRot, xRot); }

    public void teleportTo(double x, double y, double z) { moveTo(x, y, z); }

    public float getYRot() { return yRot; }
    public void setYRot(float r) { yRot = r; }
    public float getXRot() { return xRot; }
    public void setXRot(float r) { xRot = r; }
    public float getYHeadRot() { return yRot; }
    public void setYHeadRot(float r) {}
    public void setYBodyRot(float r) {}
    public Direction getDirection() { return Direction.fromYRot(yRot); }
    public Vec3 getLookAngle() {
        float f = xRot * ((float) Math.PI / 180F), g = -yRot * ((float) Math.PI / 180F);
        return new Vec3(Math.sin(g) * Math.cos(f), -Math.sin(f), Math.cos(g) * Math.cos(f));
    }

    public void turn(double dy, double dx) {
        setXRot(Math.max(-90, Math.min(90, xRot + (float) dx * 0.15F)));
        setYRot(yRot + (float) dy * 0.15F);
    }

    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 v) { deltaMovement = v; }
    public void setDeltaMovement(double x, double y, double z) { deltaMovement = new Vec3(x, y, z); }
    public void addDeltaMovement(Vec3 v) { deltaMovement = deltaMovement.add(v); }
    public boolean onGround() { return onGround; }
    public void setOnGround(boolean b) { onGround = b; }
    /**
     * Water, lava, fire, sprinting, swimming and invisibility always read false in this stub,
     * unlike Minecraft, which derives them from the world and the entity's own flags.
     */
    public boolean isInWater() { return false; }
    /**
     * Rain anywhere in the level counts here, while Minecraft checks rain at the entity's own
     * position and also counts bubble columns.
     */
    public boolean isInWaterRainOrBubble() { return isInWater() || level.isRaining(); }
    public boolean isInLava() { return false; }
    public boolean isOnFire() { return false; }
    public boolean isSprinting() { return false; }
    public boolean isSwimming() { return false; }
    public boolean isInvisible() { return false; }

    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean b) { shiftKeyDown = b; setPose(b ? Pose.CROUCHING : Pose.STANDING); }
    public boolean isCrouching() { return pose == Pose.CROUCHING; }
    public boolean isDescending() { return isShiftKeyDown(); }
    public boolean isSteppingCarefully() { return isShiftKeyDown(); }
    public boolean isSecondaryUseActive() { return isShiftKeyDown(); }
    public Pose getPose() { return pose; }
    public void setPose(Pose p) {
        if (pose == p) return;
        pose = p;
        if (bb != null) refreshDimensions(); // as the game does when the synced pose changes
    }
    public boolean hasPose(Pose p) { return pose == p; }

    // --- size ---
    public EntityDimensions getDimensions(Pose pose) { return type.getDimensions(); }
    public float getBbWidth() { return dimensions.width(); }
    public float getBbHeight() { return dimensions.height(); }
    public AABB getBoundingBox() { return bb; }
    public void setBoundingBox(AABB box) { bb = box; }

    public void refreshDimensions() {
        dimensions = net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(
                new net.neoforged.neoforge.event.entity.EntityEvent.Size(this, pose, dimensions, getDimensions(pose))).getNewSize();
        bb = dimensions.makeBoundingBox(position);
    }

    public double distanceToSqr(Entity e) { return position.distanceToSqr(e.position); }
    public double distanceToSqr(Vec3 v) { return position.distanceToSqr(v); }
    public double distanceToSqr(double x, double y, double z) { return position.distanceToSqr(x, y, z); }
    public float distanceTo(Entity e) { return (float) Math.sqrt(distanceToSqr(e)); }
    public boolean closerThan(Entity e, double d) { return distanceToSqr(e) < d * d; }

    // --- life ---
    public void tick() { baseTick(); }

    /**
     * Only the previous position, the previous rotation and the tick counter are updated here,
     * while Minecraft's baseTick also handles fire, fluids and portals.
     */
    public void baseTick() {
        xo = getX(); yo = getY(); zo = getZ();
        xRotO = xRot; yRotO = yRot;
        tickCount++;
    }

    public boolean hurt(DamageSource source, float amount) { return false; }
    public boolean isInvulnerable() { return invulnerable; }
    public void setInvulnerable(boolean b) { invulnerable = b; }
    public boolean isAttackable() { return true; }
    public boolean isPickable() { return false; }
    public boolean isAlive() { return !isRemoved(); }
    public boolean isRemoved() { return removalReason != null; }
    public RemovalReason getRemovalReason() { return removalReason; }

    public void remove(RemovalReason reason) {
        if (removalReason != null) return;
        removalReason = reason;
        ejectPassengers();
        stopRiding();
        if (level != null) level.entityRemoved(this);
    }

    public void discard() { remove(RemovalReason.DISCARDED); }
    public void kill() { remove(RemovalReason.KILLED); }

    public InteractionResult interact(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    public boolean skipAttackInteraction(Entity attacker) { return false; }

    public ItemStack getPickResult() { return ItemStack.EMPTY; }

    public ItemEntity spawnAtLocation(ItemStack stack) { return spawnAtLocation(stack, 0); }

    /**
     * The dropped item gets no pickup delay in this stub, unlike Minecraft, which sets the default
     * delay before the item can be collected.
     */
    public ItemEntity spawnAtLocation(ItemStack stack, float yOffset) {
        if (stack.isEmpty() || level.isClientSide()) return null;
        ItemEntity item = new ItemEntity(level, getX(), getY() + yOffset, getZ(), stack.copy());
        level.addFreshEntity(item);
        return item;
    }

    public void playSound(SoundEvent sound, float volume, float pitch) {
        if (!isSilent()) level.playSound(null, getX(), getY(), getZ(), sound, getSoundSource(), volume, pitch);
    }

    public SoundSource getSoundSource() { return SoundSource.NEUTRAL; }
    public boolean isSilent() { return false; }

    // --- riding ---
    public boolean startRiding(Entity vehicle) { return startRiding(vehicle, false); }

    /**
     * The force flag is ignored and no ride checks or events run here, while in Minecraft force
     * skips the checks on whether the ride is allowed.
     */
    public boolean startRiding(Entity vehicle, boolean force) {
        if (vehicle == this || this.vehicle == vehicle) return false;
        stopRiding();
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        setPos(vehicle.getX(), vehicle.getY() + vehicle.getBbHeight(), vehicle.getZ());
        return true;
    }

    public void stopRiding() {
        if (vehicle != null) {
            vehicle.passengers.remove(this);
            vehicle = null;
        }
    }

    public void ejectPassengers() { for (Entity p : new ArrayList<>(passengers)) p.stopRiding(); }
    public boolean isPassenger() { return vehicle != null; }
    public boolean isVehicle() { return !passengers.isEmpty(); }
    public Entity getVehicle() { return vehicle; }
    public List<Entity> getPassengers() { return passengers; }
    public Entity getFirstPassenger() { return passengers.isEmpty() ? null : passengers.get(0); }
    public boolean hasPassenger(Entity e) { return passengers.contains(e); }

    /** Keeps passengers on top of their vehicle; the level calls it each tick. */
    public void rideTick() {
        if (vehicle != null) setPos(vehicle.getX(), vehicle.getY() + vehicle.getBbHeight(), vehicle.getZ());
    }

    // --- saving ---
    public CompoundTag saveWithoutId(CompoundTag tag) {
        ListTag pos = new ListTag();
        for (double d : new double[] {getX(), getY(), getZ()}) {
            CompoundTag c = new CompoundTag();
            c.putDouble("v", d);
            pos.add(c.get("v"));
        }
        tag.put("Pos", pos);
        tag.putFloat("YRot", yRot);
        tag.putFloat("XRot", xRot);
        tag.putUUID("UUID", uuid);
        if (customName != null) tag.putString("CustomName", customName.toLegacyString());
        if (!persistentData.isEmpty()) tag.put("NeoForgeData", persistentData.copy());
        CompoundTag saved = new CompoundTag();
        attachments.forEach((type, value) -> {
            ResourceLocation key = NeoForgeRegistries.ATTACHMENT_TYPES.getKey(type);
            if (key != null && type.codec() != null) saved.put(key.toString(), encode(type, value));
        });
        if (!saved.isEmpty()) tag.put("neoforge:attachments", saved);
        addAdditionalSaveData(tag);
        return tag;
    }

    @SuppressWarnings("unchecked")
    private static <T> net.minecraft.nbt.Tag encode(AttachmentType<T> type, Object value) { return type.codec().encode((T) value); }

    public boolean save(CompoundTag tag) {
        ResourceLocation id = EntityType.getKey(type);
        // Every removed entity is refused here, while Minecraft still saves entities whose removal
        // reason keeps them, such as unloading to a chunk.
        if (id == null || isRemoved() || isPassenger()) return false;
        tag.putString("id", id.toString());
        saveWithoutId(tag);
        return true;
    }

    public void load(CompoundTag tag) {
        ListTag pos = tag.getList("Pos", net.minecraft.nbt.Tag.TAG_DOUBLE);
        if (pos.size() == 3) {
            double[] p = new double[3];
            for (int i = 0; i < 3; i++) p[i] = ((net.minecraft.nbt.NumericTag) pos.get(i)).getAsDouble();
            moveTo(p[0], p[1], p[2], tag.getFloat("YRot"), tag.getFloat("XRot"));
        }
        if (tag.hasUUID("UUID")) uuid = tag.getUUID("UUID");
        if (tag.contains("CustomName")) customName = Component.literal(tag.getString("CustomName"));
        persistentData = tag.getCompound("NeoForgeData").copy();
        CompoundTag saved = tag.getCompound("neoforge:attachments");
        for (String key : saved.getAllKeys()) {
            AttachmentType<?> attachment = NeoForgeRegistries.ATTACHMENT_TYPES.get(ResourceLocation.parse(key));
            if (attachment != null && attachment.codec() != null) attachments.put(attachment, attachment.codec().decode(saved.get(key)));
        }
        readAdditionalSaveData(tag);
    }

    /**
     * This stub always gives the empty lookup, while Minecraft gives the level's registries.
     */
    public HolderLookup.Provider registryAccess() { return HolderLookup.Provider.EMPTY; }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "['" + getName().getString() + "'/" + id + ", x=" + Math.round(getX() * 100) / 100.0
                + ", y=" + Math.round(getY() * 100) / 100.0 + ", z=" + Math.round(getZ() * 100) / 100.0 + "]";
    }

    /**
     * Each reason says only whether it destroys the entity, while Minecraft's reasons also say
     * whether the entity should be saved.
     */
    public enum RemovalReason {
        KILLED(true), DISCARDED(true), UNLOADED_TO_CHUNK(false), UNLOADED_WITH_PLAYER(false), CHANGED_DIMENSION(false);

        private final boolean destroy;

        RemovalReason(boolean destroy) { this.destroy = destroy; }

        public boolean shouldDestroy() { return destroy; }
    }
}
