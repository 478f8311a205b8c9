// Stand-in for Minecraft's LivingEntity: health, attributes, hands, item use, simple movement with gravity.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.EventHooks;

public abstract class LivingEntity extends Entity {
    private final AttributeMap attributes;
    private float health;
    protected boolean dead;
    public int hurtTime;
    public int deathTime;
    public float yBodyRot, yHeadRot;
    private ItemStack mainHand = ItemStack.EMPTY, offHand = ItemStack.EMPTY;
    protected ItemStack useItem = ItemStack.EMPTY;
    protected int useItemRemaining;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;
    private LivingEntity lastHurtByMob;
    protected boolean jumping;
    public float xxa, yya, zza;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier supplier = DefaultAttributes.getSupplier(type);
        this.attributes = new AttributeMap(supplier != null ? supplier : createLivingAttributes().build());
        this.health = getMaxHealth();
    }

    /**
     * This list is shorter than Minecraft's, which also includes absorption, safe fall distance
     * and other living attributes.
     */
    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.KNOCKBACK_RESISTANCE)
                .add(Attributes.MOVEMENT_SPEED).add(Attributes.ARMOR).add(Attributes.GRAVITY).add(Attributes.SCALE)
                .add(Attributes.STEP_HEIGHT).add(Attributes.JUMP_STRENGTH);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    public AttributeMap getAttributes() { return attributes; }
    public AttributeInstance getAttribute(Holder<Attribute> attribute) { return attributes.getInstance(attribute); }
    public double getAttributeValue(Holder<Attribute> attribute) { return attributes.getValue(attribute); }
    public double getAttributeBaseValue(Holder<Attribute> attribute) { return attributes.getBaseValue(attribute); }
    public float getSpeed() { return (float) getAttributeValue(Attributes.MOVEMENT_SPEED); }
    public double getGravity() { return getAttributeValue(Attributes.GRAVITY); }

    public float getHealth() { return health; }
    public void setHealth(float h) { health = Math.max(0, Math.min(h, getMaxHealth())); }
    public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }
    public void heal(float amount) { if (getHealth() > 0) setHealth(getHealth() + amount); }
    public boolean isDeadOrDying() { return health <= 0; }

    @Override
    public boolean isAlive() { return !isRemoved() && health > 0; }

    public LivingEntity getLastHurtByMob() { return lastHurtByMob; }
    public void setLastHurtByMob(LivingEntity e) { lastHurtByMob = e; lastHurtByMobTimestamp = tickCount; }
    private int lastHurtByMobTimestamp;
    public int getLastHurtByMobTimestamp() { return lastHurtByMobTimestamp; }

    // --- mob effects: each kept with its time left; an effect's attribute modifiers hold while it lasts ---
    private final java.util.Map<Holder<net.minecraft.world.effect.MobEffect>, net.minecraft.world.effect.MobEffectInstance> activeEffects = new java.util.LinkedHashMap<>();

    /**
     * An existing effect of the same kind is replaced outright here, or the call fails if the old
     * level is higher, and no events fire, while Minecraft merges the new instance into the old
     * one.
     */
    public boolean addEffect(net.minecraft.world.effect.MobEffectInstance effect) {
        net.minecraft.world.effect.MobEffectInstance old = activeEffects.get(effect.getEffect());
        if (old != null && old.getAmplifier() > effect.getAmplifier()) return false;
        if (old != null) old.getEffect().value().removeAttributeModifiers(getAttributes());
        activeEffects.put(effect.getEffect(), effect);
        effect.getEffect().value().addAttributeModifiers(getAttributes(), effect.getAmplifier());
        return true;
    }

    public boolean hasEffect(Holder<net.minecraft.world.effect.MobEffect> effect) { return activeEffects.containsKey(effect); }
    public net.minecraft.world.effect.MobEffectInstance getEffect(Holder<net.minecraft.world.effect.MobEffect> effect) { return activeEffects.get(effect); }
    public java.util.Collection<net.minecraft.world.effect.MobEffectInstance> getActiveEffects() { return activeEffects.values(); }

    public boolean removeEffect(Holder<net.minecraft.world.effect.MobEffect> effect) {
        net.minecraft.world.effect.MobEffectInstance old = activeEffects.remove(effect);
        if (old != null) effect.value().removeAttributeModifiers(getAttributes());
        return old != null;
    }

    protected void tickEffects() {
        for (var e : java.util.List.copyOf(activeEffects.values())) if (!e.tick()) removeEffect(e.getEffect());
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // Damage lands in full in this stub, with no armor reduction, no invulnerability frames,
        // no knockback and no NeoForge damage events, all of which Minecraft's LivingEntity
        // applies.
        if (level().isClientSide() || isInvulnerable() || isDeadOrDying()) return false;
        if (source.getEntity() instanceof LivingEntity attacker) setLastHurtByMob(attacker);
        hurtTime = 10;
        setHealth(getHealth() - amount);
        if (isDeadOrDying()) {
            SoundEvent death = getDeathSound();
            if (death != null) playSound(death, getSoundVolume(), getVoicePitch());
            die(source);
        } else {
            SoundEvent hurt = getHurtSound(source);
            if (hurt != null) playSound(hurt, getSoundVolume(), getVoicePitch());
        }
        return true;
    }

    /**
     * No death event fires and no loot drops here, and non-players are removed at once, while
     * Minecraft keeps the body for its death animation before removing it.
     */
    public void die(DamageSource source) {
        if (dead) return;
        dead = true;
        if (!(this instanceof net.minecraft.world.entity.player.Player)) remove(RemovalReason.KILLED);
    }

    protected SoundEvent getHurtSound(DamageSource source) { return SoundEvents.GENERIC_HURT; }
    protected SoundEvent getDeathSound() { return SoundEvents.GENERIC_DEATH; }
    protected float getSoundVolume() { return 1.0F; }
    public float getVoicePitch() { return 1.0F; }

    public boolean doHurtTarget(Entity target) { return target.hurt(level().damageSources().mobAttack(this), (float) getAttributeValue(Attributes.ATTACK_DAMAGE)); }

    // --- hands and item use ---
    public ItemStack getItemInHand(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? getMainHandItem() : getOffhandItem(); }
    public ItemStack getMainHandItem() { return mainHand; }
    public ItemStack getOffhandItem() { return offHand; }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) mainHand = stack;
        else offHand = stack;
    }

    /**
     * This stub does nothing here, while Minecraft starts the arm-swing animation for the hand.
     */
    public void swing(InteractionHand hand) {}

    /**
     * No NeoForge start event fires here, so nothing can change the use duration or cancel the
     * use, as it can in Minecraft.
     */
    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (stack.isEmpty() || isUsingItem()) return;
        useItem = stack;
        usedHand = hand;
        useItemRemaining = stack.getUseDuration(this);
    }

    public boolean isUsingItem() { return !useItem.isEmpty(); }
    public ItemStack getUseItem() { return useItem; }
    public int getUseItemRemainingTicks() { return useItemRemaining; }
    public InteractionHand getUsedItemHand() { return usedHand; }

    public void stopUsingItem() {
        useItem = ItemStack.EMPTY;
        useItemRemaining = 0;
    }

    /** Counts the use down; at the end the item finishes (food is eaten) and NeoForge's finish event fires. */
    protected void updatingUsingItem() {
        if (!isUsingItem()) return;
        if (--useItemRemaining <= 0) completeUsingItem();
    }

    protected void completeUsingItem() {
        if (!isUsingItem()) return;
        ItemStack copy = useItem.copy();
        ItemStack result = EventHooks.onItemUseFinish(this, copy, useItemRemaining, useItem.finishUsingItem(level(), this));
        if (result != useItem) setItemInHand(usedHand, result);
        stopUsingItem();
    }

    /**
     * Only the eating sound plays and one item is consumed here, and food effects are not applied,
     * unlike Minecraft.
     */
    public ItemStack eat(Level level, ItemStack stack, FoodProperties food) {
        level.playSound(null, getX(), getY(), getZ(), SoundEvents.GENERIC_EAT, getSoundSource(), 1.0F, 1.0F);
        stack.consume(1, this);
        return stack;
    }

    public ItemStack eat(Level level, ItemStack stack) {
        FoodProperties food = stack.getFoodProperties(this);
        return food != null ? eat(level, stack, food) : stack;
    }

    // --- movement ---
    protected float getJumpPower() { return (float) getAttributeValue(Attributes.JUMP_STRENGTH); }

    public void jumpFromGround() {
        Vec3 v = getDeltaMovement();
        setDeltaMovement(v.x, getJumpPower(), v.z);
        EventHooks.onLivingJump(this);
    }

    public void setJumping(boolean b) { jumping = b; }

    public boolean onClimbable() { return false; }

    /**
     * Fall damage never happens in this stub, while Minecraft's LivingEntity deals damage from the
     * fall distance.
     */
    public boolean causeFallDamage(float fallDistance, float multiplier, DamageSource source) { return false; }

    protected void checkFallDamage(double y, boolean onGround, BlockState state, BlockPos pos) {}

    @Override
    public void tick() {
        super.tick();
        updatingUsingItem();
        aiStep();
        if (hurtTime > 0) hurtTime--;
        if (lastHurtByMob != null && (!lastHurtByMob.isAlive() || tickCount - lastHurtByMobTimestamp > 100)) setLastHurtByMob(null);
        if (!level().isClientSide()) tickEffects();
    }

    public void aiStep() {
        if (jumping && onGround()) jumpFromGround();
        travel(new Vec3(xxa, yya, zza));
    }

    /** Applies the wanted horizontal move and gravity, stopping at solid blocks. */
    public void travel(Vec3 input) {
        Vec3 v = getDeltaMovement();
        double dx = v.x, dz = v.z;
        if (input.lengthSqr() > 1e-7) {
            Vec3 wanted = input.normalize().scale(getSpeed());
            double sin = Math.sin(Math.toRadians(getYRot())), cos = Math.cos(Math.toRadians(getYRot()));
            dx = wanted.x * cos - wanted.z * sin;
            dz = wanted.z * cos + wanted.x * sin;
        }
        double dy = v.y;
        if (!onGround() || dy > 0) dy -= getGravity();
        if (horizontalCollision && onClimbable()) dy = 0.2;
        move(dx, dy, dz);
        setDeltaMovement(dx * 0.6, onGround() ? 0 : dy * 0.98, dz * 0.6);
    }

    /**
     * Collision is checked axis by axis against the whole box with no stepping up, unlike
     * Minecraft, which lets entities step onto blocks within their step height.
     */
    public void move(double dx, double dy, double dz) {
        AABB box = getBoundingBox();
        double wantedX = dx, wantedZ = dz;
        if (!level().noCollision(box.move(dx, 0, 0))) dx = 0;
        if (!level().noCollision(box.move(dx, 0, dz))) dz = 0;
        double y = getY() + dy;
        boolean landed = false;
        if (dy < 0 && !level().noCollision(box.move(dx, dy, dz))) {
            y = Math.floor(getY() + dy) + 1;
            if (!level().noCollision(box.move(dx, y - getY(), dz))) y = getY();
            landed = true;
            fallDistance = 0;
        } else if (dy > 0 && !level().noCollision(box.move(dx, dy, dz))) {
            y = getY();
        } else if (dy < 0) {
            fallDistance -= (float) dy;
        }
        horizontalCollision = dx != wantedX || dz != wantedZ;
        setPos(getX() + dx, y, getZ() + dz);
        setOnGround(landed || !level().noCollision(getBoundingBox().move(0, -0.01, 0)));
    }

    /**
     * Only health is written here, while Minecraft also saves active effects, attributes and other
     * living state, so effects in this stub are lost when the entity is saved.
     */
    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        tag.putFloat("Health", health);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        if (tag.contains("Health")) health = tag.getFloat("Health");
    }
}
