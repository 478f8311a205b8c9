/*
 * Defines a wall-climbing mob with GeckoLib animation hooks that panics in groups near danger,
 * steals one item from a player it hits, throws snowballs from range, and cycles through idle
 * states such as sitting, sleeping, scratching and head tilting. The server decides each state,
 * either in tick() or in the inner goal classes, and stores it in synched entity data flags that
 * the public getters read on either side. Two server-side counters are shared by almost
 * everything: stealCooldown blocks every hostile goal and clears the target while positive, and
 * panicTicks drives the panic flag and can be written by triggerChainPanic on neighbouring
 * instances. tick() always runs super.tick() first, then the server-only state machine, then a
 * climbing slowdown on both sides.
 */
package com.valnezo.entity;

import com.valnezo.ValnezoSounds;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.PanicGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.navigation.WallClimberNavigation;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Snowball;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

public class SingetownienEntity extends PathfinderMob implements GeoEntity {

    /**
     * Per-instance animation cache that GeckoLib reads through getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    
    /**
     * Counted down once per tick in tick(); while positive the target is cleared every tick,
     * doHurtTarget returns false, and the melee, hurt-by-target, snowball and stalk goals refuse
     * to start. Set to 3600 after a hit lands on a player, which is three minutes at 20 ticks per
     * second.
     */
    public int stealCooldown = 0;

    /**
     * Server-side panic countdown, not synched; the panic flag stays set while it is positive.
     * triggerChainPanic writes this field directly on nearby instances as well as on this one.
     */
    public int panicTicks = 0;

    /**
     * Synched flags; each one needs a default in defineSynchedData before any getter or setter
     * touches it.
     */
    private static final EntityDataAccessor<Boolean> IS_PANICKING = SynchedEntityData.defineId(SingetownienEntity.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Boolean> IS_GROOMING = SynchedEntityData.defineId(SingetownienEntity.class, EntityDataSerializers.BOOLEAN);
    
    // Bit 0 holds the climbing state
    private static final EntityDataAccessor<Byte> CLIMB_FLAG = SynchedEntityData.defineId(SingetownienEntity.class, EntityDataSerializers.BYTE);

    private static final EntityDataAccessor<Boolean> IS_SITTING_IDLE = SynchedEntityData.defineId(SingetownienEntity.class, EntityDataSerializers.BOOLEAN);
    /**
     * Holds 0, 1 or 2 when chosen in finalizeSpawn; persisted under "Variant".
     */
    private static final EntityDataAccessor<Integer> VARIANT = SynchedEntityData.defineId(SingetownienEntity.class, EntityDataSerializers.INT);
    
    private static final EntityDataAccessor<Boolean> IS_SLEEPING = SynchedEntityData.defineId(SingetownienEntity.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Boolean> HEAD_TILT = SynchedEntityData.defineId(SingetownienEntity.class, EntityDataSerializers.BOOLEAN);

    private static final EntityDataAccessor<Boolean> IS_SCRATCHING = SynchedEntityData.defineId(SingetownienEntity.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Boolean> IS_BEGGING = SynchedEntityData.defineId(SingetownienEntity.class, EntityDataSerializers.BOOLEAN);

    private static final EntityDataAccessor<Boolean> IS_SHAKING = SynchedEntityData.defineId(SingetownienEntity.class, EntityDataSerializers.BOOLEAN);
    /**
     * scratchTicks and shakeTicks are countdowns (30 and 40 ticks when started); wasInWater
     * remembers a wet state until the mob next stands on ground.
     */
    private int scratchTicks = 0;
    private int shakeTicks = 0;
    private boolean wasInWater = false;

    /**
     * Tests bit 0 only, so any other bits in the byte are ignored.
     */
    public boolean isClimbing() {
        return (this.entityData.get(CLIMB_FLAG) & 1) != 0;
    }
    
    /**
     * Read-modify-write keeps every bit but bit 0 unchanged.
     */
    public void setClimbing(boolean climbing) {
        byte flag = this.entityData.get(CLIMB_FLAG);
        if (climbing) {
            this.entityData.set(CLIMB_FLAG, (byte) (flag | 1));
        } else {
            this.entityData.set(CLIMB_FLAG, (byte) (flag & ~1));
        }
    }

    public boolean isSittingIdle() { return this.entityData.get(IS_SITTING_IDLE); }
    public void setSittingIdle(boolean s) { this.entityData.set(IS_SITTING_IDLE, s); }

    public boolean isCustomPanicking() { return this.entityData.get(IS_PANICKING); }
    public void setCustomPanicking(boolean p) { this.entityData.set(IS_PANICKING, p); }

    public boolean isGrooming() { return this.entityData.get(IS_GROOMING); }
    public void setGrooming(boolean g) { this.entityData.set(IS_GROOMING, g); }

    public int getVariant() { return this.entityData.get(VARIANT); }
    public void setVariant(int v) { this.entityData.set(VARIANT, v); }

    public boolean isSleeping() { return this.entityData.get(IS_SLEEPING); }
    public void setSleeping(boolean s) { this.entityData.set(IS_SLEEPING, s); }
    
    public boolean isHeadTilting() { return this.entityData.get(HEAD_TILT); }
    public void setHeadTilting(boolean ht) { this.entityData.set(HEAD_TILT, ht); }
    
    public boolean isScratching() { return this.entityData.get(IS_SCRATCHING); }
    public void setScratching(boolean s) { this.entityData.set(IS_SCRATCHING, s); }

    public boolean isBegging() { return this.entityData.get(IS_BEGGING); }
    public void setBegging(boolean s) { this.entityData.set(IS_BEGGING, s); }

    public boolean isShaking() { return this.entityData.get(IS_SHAKING); }
    public void setShaking(boolean s) { this.entityData.set(IS_SHAKING, s); }

    /**
     * Every accessor declared above gets its default here, after the parent's; the climb byte
     * starts at 0, meaning not climbing.
     */
    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(IS_PANICKING, false);
        builder.define(IS_GROOMING, false);
        
        builder.define(CLIMB_FLAG, (byte) 0);
        
        builder.define(IS_SITTING_IDLE, false);
        builder.define(VARIANT, 0);
        builder.define(IS_SLEEPING, false);
        builder.define(HEAD_TILT, false);
        builder.define(IS_SCRATCHING, false);
        builder.define(IS_BEGGING, false);
        builder.define(IS_SHAKING, false);
    }

    @Override
    protected PathNavigation createNavigation(Level level) {
        // Lets paths run up vertical faces; this only works together with onClimbable returning
        // true while pressed against a wall.
        return new WallClimberNavigation(this, level);
    }

    @Override public boolean onClimbable() { return isClimbing(); }
    /**
     * Falls never cause damage: the first override makes fall damage a no-op and the second skips
     * the fall-distance check entirely.
     */
    @Override public boolean causeFallDamage(float fallDistance, float multiplier, DamageSource source) { return false; }
    @Override protected void checkFallDamage(double y, boolean onGround, BlockState state, BlockPos pos) {}

    /**
     * Only the variant and the sleep flag persist; every other flag, stealCooldown and panicTicks
     * go back to their defaults after a reload.
     */
    @Override
    public void addAdditionalSaveData(CompoundTag compound) {
        super.addAdditionalSaveData(compound);
        compound.putInt("Variant", this.getVariant());
        compound.putBoolean("IsSleeping", this.isSleeping());
    }

    @Override
    public void readAdditionalSaveData(CompoundTag compound) {
        super.readAdditionalSaveData(compound);
        // An absent key reads as 0 or false from CompoundTag, so older saves load as variant 0,
        // awake.
        this.setVariant(compound.getInt("Variant"));
        this.setSleeping(compound.getBoolean("IsSleeping"));
    }

    @Nullable
    @Override
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason, @Nullable SpawnGroupData spawnData) {
        // Picks one of three variants uniformly before the parent finishes spawn setup.
        this.setVariant(this.random.nextInt(3)); 
        return super.finalizeSpawn(level, difficulty, reason, spawnData);
    }

    public SingetownienEntity(EntityType<? extends PathfinderMob> entityType, Level level) {
        super(entityType, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 20.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.35D)
                .add(Attributes.ATTACK_DAMAGE, 1.0D);
    }

    /**
     * Lower numbers take priority when goals compete for the MOVE and LOOK flags. Melee runs at
     * 1.4 times speed, and the vanilla PanicGoal reacts to damage on its own, apart from the
     * custom panic in tick().
     */
    @Override
    protected void registerGoals() {
        this.goalSelector.addGoal(0, new FloatGoal(this));

        // The only change from vanilla is the stealCooldown check; once the cooldown starts,
        // tick() clears the target, which ends a running attack.
        this.goalSelector.addGoal(1, new MeleeAttackGoal(this, 1.4D, false) {
            @Override
            public boolean canUse() {
                return super.canUse() && stealCooldown <= 0;
            }
        });

        this.goalSelector.addGoal(2, new PanicGoal(this, 1.25D));

        this.goalSelector.addGoal(3, new MonkeyThrowMudGoal(this));

        this.goalSelector.addGoal(4, new MonkeyGroomGoal(this));

        this.goalSelector.addGoal(5, new MonkeyBegGoal(this));

        this.goalSelector.addGoal(6, new StalkPlayerGoal(this));

        this.goalSelector.addGoal(7, new WaterAvoidingRandomStrollGoal(this, 1.0D));
        this.goalSelector.addGoal(8, new LookAtPlayerGoal(this, Player.class, 6.0F));
        this.goalSelector.addGoal(9, new RandomLookAroundGoal(this));

        // Retaliation is blocked during the cooldown in the same way, so a player who was just
        // robbed can hit back without being chased.
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this) {
            @Override
            public boolean canUse() {
                return super.canUse() && stealCooldown <= 0;
            }
        });
    }

    /**
     * idleSitTimer counts ticks spent sitting; maxIdleSitTime is re-rolled each time a sit starts.
     */
    private int idleSitTimer = 0;
    private int maxIdleSitTime = 200;

    @Override
    public void tick() {
        super.tick();

        // This runs on both sides, but only the server sets the cooldown, so the client copy stays
        // at 0.
        if (stealCooldown > 0) {
            stealCooldown--;
            if (this.getTarget() != null) {
                this.setTarget(null);
            }
        }
        
        if (!this.level().isClientSide()) {
            // Climbing means blocked sideways while airborne; once the mob lands, or is no longer
            // pressed against a block, the bit clears.
            this.setClimbing(this.horizontalCollision && !this.onGround());
            
            // wet state tracking
            if (this.isInWaterRainOrBubble()) {
                this.wasInWater = true;
                this.setShaking(false);
                this.shakeTicks = 0;
            } else if (this.wasInWater && this.onGround()) {
                this.wasInWater = false;
                this.shakeTicks = 40; // 2 seconds
                this.setShaking(true);
                this.playSound(SoundEvents.WOLF_SHAKE, 0.5F, 1.0F);
            }

            // shake logic
            if (this.shakeTicks > 0) {
                shakeTicks--;
                if (shakeTicks <= 0) this.setShaking(false);
            }

            // scratching logic
            if (this.scratchTicks > 0) {
                this.scratchTicks--;
                if (this.scratchTicks <= 0) this.setScratching(false);
            } else {
                if (this.getTarget() == null && !this.isCustomPanicking() 
                    && !this.isSleeping() && !this.isGrooming() && !this.isShaking()
                    && this.getNavigation().isDone() && this.getRandom().nextInt(400) == 0) {
                    this.scratchTicks = 30;
                    this.setScratching(true);
                }
            }

            // sleeping logic
            boolean isNight = !this.level().isDay();
            if (isNight && this.getTarget() == null && !this.isCustomPanicking()) {
                if (!this.isSleeping() && this.getNavigation().isDone() && this.getRandom().nextInt(100) == 0) {
                    this.setSleeping(true);
                    this.setSittingIdle(false); 
                    this.setHeadTilting(false);
                }
            } else {
                if (this.isSleeping()) this.setSleeping(false);
            }

            // head tilt logic
            if (!this.isSleeping() && !this.isCustomPanicking() && !this.isGrooming() && this.getNavigation().isDone() && this.getRandom().nextInt(300) == 0) {
                this.setHeadTilting(true);
            } else if (this.isHeadTilting()) {
                if (this.getRandom().nextInt(100) == 0 || !this.getNavigation().isDone() || this.isSleeping()) {
                    this.setHeadTilting(false);
                }
            }

            // eating logic
            if (!this.isSleeping() && !this.isCustomPanicking() && this.tickCount % 10 == 0) {
                List<ItemEntity> items = this.level().getEntitiesOfClass(ItemEntity.class, this.getBoundingBox().inflate(2.0));
                for (ItemEntity itemEntity : items) {
                    if (itemEntity.isAlive() && itemEntity.getItem().has(DataComponents.FOOD)) {
                        this.heal(4.0F);
                        this.playSound(SoundEvents.GENERIC_EAT, 1.0F, 1.0F);
                        itemEntity.getItem().shrink(1);
                        if (itemEntity.getItem().isEmpty()) itemEntity.discard();
                        this.level().broadcastEntityEvent(this, (byte)18); 
                        break;
                    }
                }
            }

            // Random Idle Sit Logic
            if (this.getTarget() == null && !this.isCustomPanicking() && !this.isGrooming() && !this.isSleeping()) {
                if (!this.isSittingIdle() && this.getRandom().nextInt(1200) == 0) {
                    this.setSittingIdle(true);
                    // The sit lasts 100 to 299 ticks. For example, with a max of 150 the sit ends
                    // on its 151st tick, because the check is strictly greater than.
                    this.maxIdleSitTime = 100 + this.getRandom().nextInt(200); 
                    this.idleSitTimer = 0;
                    this.getNavigation().stop();
                }
                if (this.isSittingIdle()) {
                    this.idleSitTimer++;
                    // Navigation is stopped every tick while sitting, so any path a goal starts
                    // gets cancelled.
                    this.getNavigation().stop(); 
                    if (idleSitTimer > maxIdleSitTime) {
                        this.setSittingIdle(false);
                        this.idleSitTimer = 0;
                    }
                }
            } else {
                if (this.isSittingIdle()) this.setSittingIdle(false);
            }

            // Random Ambient Sound Effect
            if (this.getRandom().nextInt(4500) == 0) {
                this.playSound(ValnezoSounds.MONKEY_FOREST.get(), 0.3F, 1.0F);
            }

            // Panic when a swelling creeper or primed TNT is nearby
            if (panicTicks <= 0 && this.tickCount % 10 == 0) {
                List<Entity> scaryEntities = this.level().getEntitiesOfClass(Entity.class, this.getBoundingBox().inflate(12.0), 
                    e -> (e instanceof Creeper c && c.getSwellDir() > 0) || e instanceof PrimedTnt);
                
                if (!scaryEntities.isEmpty()) {
                    triggerChainPanic(120);
                }
            }

            // Panic State Logic
            if (panicTicks > 0) {
                panicTicks--;
                if (panicTicks <= 0) {
                    this.setCustomPanicking(false);
                }
                if (this.tickCount % 5 == 0 && this.getNavigation().isDone()) {
                    Vec3 pos = DefaultRandomPos.getPos(this, 8, 4);
                    if (pos != null) this.getNavigation().moveTo(pos.x, pos.y, pos.z, 1.8D);
                }
            }
        }

        // Runs on both sides. While pressed against a climbable face, vertical speed is cut to 90%
        // each tick, so climbs and drops along walls are damped.
        if (this.horizontalCollision && this.onClimbable()) {
            this.setDeltaMovement(this.getDeltaMovement().x, this.getDeltaMovement().y * 0.9D, this.getDeltaMovement().z);
        }
    }

    /**
     * Does nothing if this mob is already panicking. Neighbours within 20 blocks that are not
     * panicking get a jittered duration; ticks=120 gives 110 to 129. Neighbours are set directly
     * rather than through this method, so the panic spreads one hop only.
     */
    public void triggerChainPanic(int ticks) {
        if (this.panicTicks > 0) return; 
        this.panicTicks = ticks;
        this.setCustomPanicking(true);
        this.setSittingIdle(false);

        List<SingetownienEntity> nearby = this.level().getEntitiesOfClass(SingetownienEntity.class, this.getBoundingBox().inflate(20.0));
        for (SingetownienEntity other : nearby) {
            if (other != this && other.panicTicks <= 0) {
                other.panicTicks = ticks - 10 + this.getRandom().nextInt(20); 
                other.setCustomPanicking(true);
                other.setSittingIdle(false);
            }
        }
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // Clearing the target before damage is applied keeps a player's hit during the cooldown
        // from starting a chase.
        if (this.stealCooldown > 0 && source.getEntity() instanceof Player) {
            this.setTarget(null); 
        }
        boolean result = super.hurt(source, amount);
        
        // Only damage that landed, and only on the server, starts a 100-tick chain panic and
        // throws the mob off anything it is riding, such as a player.
        if (result && !this.level().isClientSide()) {
            triggerChainPanic(100);
            if (this.isPassenger()) {
                this.stopRiding();
            }
        }
        return result;
    }

    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        // A crouching player with an empty hand picks the mob up unless it is asleep, panicking or
        // shaking; the second argument forces the ride. The mount happens only on the server, but
        // both sides report success so the click is consumed.
        if (player.isCrouching() && player.getItemInHand(hand).isEmpty()) {
            if (!this.isSleeping() && !this.isCustomPanicking() && !this.isShaking()) {
                if (!this.level().isClientSide) {
                    this.startRiding(player, true);
                }
                return InteractionResult.sidedSuccess(this.level().isClientSide);
            }
        }
        return super.mobInteract(player, hand);
    }

    @Override
    public boolean doHurtTarget(Entity target) {
        // During the cooldown no attack happens and no sound plays.
        if (this.stealCooldown > 0) return false;
        this.playSound(ValnezoSounds.FRAPPE_MONKEY.get(), 0.6F, 1.0F);
        boolean hit = super.doHurtTarget(target);
        
        // Only main-inventory slots are candidates; armor and offhand are separate lists. One
        // non-empty slot is picked uniformly, a one-item copy is dropped at the mob, and the
        // player's stack loses one. The cooldown, target reset and speed boost apply even when the
        // inventory is empty.
        if (hit && target instanceof Player player && !this.level().isClientSide()) {
            List<Integer> validSlots = new ArrayList<>();
            for (int i = 0; i < player.getInventory().items.size(); i++) {
                if (!player.getInventory().items.get(i).isEmpty()) {
                    validSlots.add(i);
                }
            }
            if (!validSlots.isEmpty()) {
                int randomSlot = validSlots.get(this.random.nextInt(validSlots.size()));
                ItemStack stack = player.getInventory().items.get(randomSlot);
                this.spawnAtLocation(stack.copyWithCount(1));
                stack.shrink(1);
            }
            this.stealCooldown = 3600; 
            this.setTarget(null);
            // Speed amplifier 2 for 140 ticks, with ambient and visible both false, so it shows no
            // particles.
            this.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 140, 2, false, false)); 
        }
        return hit;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) { }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() { return this.cache; }

    // --- SOUNDS ---

    @Override protected SoundEvent getAmbientSound() {
        return ValnezoSounds.MONKEY_AMBIENT.get();
    }
    
    /**
     * Minimum gap in ticks between vanilla ambient sounds.
     */
    @Override public int getAmbientSoundInterval() { return 600; } 
    
    @Override protected SoundEvent getHurtSound(DamageSource damageSource) {
    return ValnezoSounds.MONKEY_HURT.get(); }
    
    @Override protected SoundEvent getDeathSound() { 
        return ValnezoSounds.MONKEY_DEATH.get(); }
    
@Override protected float getSoundVolume() { return 0.5F; }

    /**
     * Ranged snowball attack used while the target is more than 5 and less than 16 blocks away
     * (squared distances 25 and 256). Starting is gated by a 1 in 20 roll; continuing is not.
     */
    class MonkeyThrowMudGoal extends Goal {
        private final SingetownienEntity singe;
        private int attackTime = -1;

        public MonkeyThrowMudGoal(SingetownienEntity singe) {
            this.singe = singe;
            this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean canUse() {
            if (singe.isCustomPanicking() || singe.stealCooldown > 0) return false;
            LivingEntity tgt = singe.getTarget();
            return tgt != null && tgt.isAlive() && singe.distanceToSqr(tgt) > 25.0 && singe.distanceToSqr(tgt) < 256.0 && singe.getRandom().nextInt(20) == 0;
        }

        @Override
        public boolean canContinueToUse() {
            if (singe.isCustomPanicking() || singe.stealCooldown > 0) return false;
            LivingEntity tgt = singe.getTarget();
            return tgt != null && tgt.isAlive() && singe.distanceToSqr(tgt) > 25.0 && singe.distanceToSqr(tgt) < 256.0;
        }

        /**
         * The first throw comes 20 ticks after the goal starts.
         */
        @Override
        public void start() { this.attackTime = 20; }

        @Override
        public void tick() {
            LivingEntity tgt = singe.getTarget();
            if (tgt != null) {
                singe.getLookControl().setLookAt(tgt, 30.0F, 30.0F);
                // Keeps the target between 8 and 12 blocks away (64 and 144 squared): it backs off
                // 2.5 blocks directly away, closes in, or holds still.
                double dist = singe.distanceToSqr(tgt);
                if (dist < 64.0) {
                    Vec3 dir = singe.position().subtract(tgt.position()).normalize();
                    Vec3 fleePos = singe.position().add(dir.scale(2.5));
                    singe.getNavigation().moveTo(fleePos.x, fleePos.y, fleePos.z, 1.0D);
                } else if (dist > 144.0) {
                    singe.getNavigation().moveTo(tgt, 1.0D);
                } else {
                    singe.getNavigation().stop();
                }

                // Later throws follow every 40 to 59 ticks.
                if (--this.attackTime <= 0) {
                    this.attackTime = 40 + singe.getRandom().nextInt(20);
                    Snowball mud = new Snowball(singe.level(), singe);
                    double dx = tgt.getX() - singe.getX();
                    double dy = tgt.getY(0.333333D) - mud.getY();
                    double dz = tgt.getZ() - singe.getZ();
                    // Raises the aim by a fifth of the horizontal distance to offset the drop: at
                    // 10 blocks away, 2 is added to the vertical component. The aim point is one
                    // third of the target's height; speed is 1.6 with spread 10.
                    double lift = Math.sqrt(dx * dx + dz * dz) * 0.2F;
                    mud.shoot(dx, dy + lift, dz, 1.6F, 10.0F);
                    singe.playSound(SoundEvents.LLAMA_SPIT, 1.0F, 0.4F);
                    singe.level().addFreshEntity(mud);
                }
            }
        }
    }

    /**
     * Grooming pairs this mob with a nearby instance, but only this mob's flag and path change;
     * the partner is not told.
     */
    class MonkeyGroomGoal extends Goal {
        private final SingetownienEntity singe;
        private SingetownienEntity partner;
        private int groomTime;

        public MonkeyGroomGoal(SingetownienEntity singe) {
            this.singe = singe;
            this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean canUse() {
            // The cheap 1 in 200 roll runs before the entity search. The partner is the first
            // instance within 4 blocks that has no target, no panic and is not grooming.
            if (singe.getTarget() != null || singe.isCustomPanicking() || singe.getRandom().nextInt(200) != 0) return false;
            List<SingetownienEntity> list = singe.level().getEntitiesOfClass(SingetownienEntity.class, singe.getBoundingBox().inflate(4.0));
            for (SingetownienEntity other : list) {
                if (other != singe && other.getTarget() == null && !other.isCustomPanicking() && !other.isGrooming()) {
                    this.partner = other;
                    return true;
                }
            }
            return false;
        }

        @Override
        public void start() {
            // 160 ticks of grooming.
            this.groomTime = 160;
            singe.setGrooming(true);
            singe.getNavigation().stop();
        }

        @Override
        public void stop() {
            singe.setGrooming(false);
            this.partner = null;
        }

        @Override
        public void tick() {
            if (this.partner != null) {
                singe.getLookControl().setLookAt(this.partner, 30.0F, 30.0F);
                // Heals only within about 1.73 blocks (squared distance 3). The timer runs down
                // even while walking, so at most five heals happen, at 150, 120, 90, 60 and 30.
                if (singe.distanceToSqr(this.partner) > 3.0) {
                    singe.getNavigation().moveTo(this.partner, 1.0D);
                } else {
                    singe.getNavigation().stop();
                    if (this.groomTime % 30 == 0) {
                        singe.heal(1.0F);
                        singe.playSound(SoundEvents.FOX_SNIFF, 0.4F, 2.0F);
                    }
                }
            }
            this.groomTime--;
        }

        @Override
        public boolean canContinueToUse() {
            return this.groomTime > 0 && this.partner != null && this.partner.isAlive() && singe.getTarget() == null && !singe.isCustomPanicking();
        }
    }

    /**
     * Rare stalking: shadows the nearest survival player in a crouching pose at a 8 to 12 block
     * gap.
     */
    class StalkPlayerGoal extends Goal {
        private final SingetownienEntity singe;
        private Player target;
        private int stalkTime;

        public StalkPlayerGoal(SingetownienEntity singe) {
            this.singe = singe;
            this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK)); 
        }

        @Override
        public boolean canUse() {
            // The 1 in 150000 roll runs first so the player search almost never happens.
            if (singe.getRandom().nextInt(150000) != 0) return false;
            if (singe.getTarget() != null || singe.stealCooldown > 0) return false;
            Player nearest = singe.level().getNearestPlayer(singe, 24.0D);
            if (nearest != null && !nearest.isSpectator() && !nearest.isCreative()) {
                this.target = nearest;
                return true;
            }
            return false;
        }

        @Override
        public void start() {
            // Lasts 400 to 999 ticks, and ends early if the player moves past 32 blocks or the mob
            // gains a target.
            this.stalkTime = 400 + singe.getRandom().nextInt(600); 
            singe.setPose(Pose.CROUCHING);
            singe.getNavigation().stop();
            singe.playSound(ValnezoSounds.SUSPECT_MONKEY.get(), 0.3F, 1.0F);
        }

        @Override
        public boolean canContinueToUse() {
            return this.stalkTime > 0 && this.target != null && this.target.isAlive() && singe.distanceToSqr(target) < 32.0 * 32.0 && singe.getTarget() == null;
        }

        @Override
        public void tick() {
            this.stalkTime--;
            double distsq = singe.distanceToSqr(this.target);
            singe.getLookControl().setLookAt(this.target, 30.0F, 30.0F);

            // Same distance-band logic as the snowball goal, but at a slower 0.7 speed.
            if (distsq < 8.0 * 8.0) {
                Vec3 dir = singe.position().subtract(this.target.position()).normalize();
                Vec3 fleePos = singe.position().add(dir.scale(2.5));
                singe.getNavigation().moveTo(fleePos.x, fleePos.y, fleePos.z, 0.7D);
            } else if (distsq > 12.0 * 12.0) {
                singe.getNavigation().moveTo(this.target, 0.7D);
            } else {
                singe.getNavigation().stop();
            }
        }

        @Override
        public void stop() {
            this.target = null;
            singe.setPose(Pose.STANDING);
        }
    }

    /**
     * Follows a player holding food and sets the begging flag while doing so. There is no random
     * gate, so it starts again right after ending while the conditions still hold.
     */
    class MonkeyBegGoal extends Goal {
        private final SingetownienEntity singe;
        private Player target;
        private int lookTime;

        public MonkeyBegGoal(SingetownienEntity singe) {
            this.singe = singe;
            this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean canUse() {
            if (singe.isCustomPanicking() || singe.isSleeping() || singe.isShaking()) return false;
            // Only the single nearest player within 8 blocks is checked; a farther player holding
            // food is ignored.
            Player player = singe.level().getNearestPlayer(singe, 8.0D);
            if (player == null) return false;
            if (hasFood(player)) {
                this.target = player;
                return true;
            }
            return false;
        }

        private boolean hasFood(Player player) {
            return player.getMainHandItem().has(DataComponents.FOOD) || player.getOffhandItem().has(DataComponents.FOOD);
        }

        @Override
        public void start() {
            singe.setBegging(true);
            // Each session lasts 40 to 79 ticks.
            this.lookTime = 40 + singe.getRandom().nextInt(40);
        }

        @Override
        public void stop() {
            singe.setBegging(false);
            this.target = null;
        }

        @Override
        public void tick() {
            // target is non-null here because canUse set it and stop() clears it only after the
            // goal ends.
            singe.getLookControl().setLookAt(this.target.getX(), this.target.getEyeY(), this.target.getZ(), 10.0F, singe.getMaxHeadXRot());
            // Stops within 2.5 blocks of the player and approaches otherwise.
            if (singe.distanceToSqr(this.target) < 2.5 * 2.5) {
                singe.getNavigation().stop();
            } else {
                singe.getNavigation().moveTo(this.target, 1.0D);
            }
            this.lookTime--;
        }

        @Override
        public boolean canContinueToUse() {
            // Ends when the player drops the food, dies, moves past 16 blocks, or time runs out.
            return this.target != null && this.target.isAlive() && hasFood(this.target) && singe.distanceToSqr(this.target) < 16.0 * 16.0 && this.lookTime > 0;
        }
    }

}
