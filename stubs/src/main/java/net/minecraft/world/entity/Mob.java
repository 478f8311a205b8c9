// Stand-in for Minecraft's Mob: an AI-driven living entity. Its AI step ticks the target and goal selectors, the
// navigation and the move/look/jump controls; it plays its ambient sound once every getAmbientSoundInterval ticks.
package net.minecraft.world.entity;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.JumpControl;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.phys.AABB;

public abstract class Mob extends LivingEntity {
    public final GoalSelector goalSelector = new GoalSelector();
    public final GoalSelector targetSelector = new GoalSelector();
    protected final MoveControl moveControl;
    protected final LookControl lookControl;
    protected final JumpControl jumpControl;
    protected final PathNavigation navigation;
    private LivingEntity target;
    private boolean aggressive;
    private float speed;
    public int ambientSoundTime;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.moveControl = new MoveControl(this);
        this.lookControl = new LookControl(this);
        this.jumpControl = new JumpControl(this);
        this.navigation = createNavigation(level);
        if (level != null && !level.isClientSide()) registerGoals();
    }

    public static AttributeSupplier.Builder createMobAttributes() {
        return LivingEntity.createLivingAttributes().add(Attributes.FOLLOW_RANGE, 16.0).add(Attributes.ATTACK_KNOCKBACK);
    }

    protected void registerGoals() {}

    protected PathNavigation createNavigation(Level level) { return new PathNavigation(this, level); }

    public PathNavigation getNavigation() { return navigation; }
    public MoveControl getMoveControl() { return moveControl; }
    public LookControl getLookControl() { return lookControl; }
    public JumpControl getJumpControl() { return jumpControl; }
    public int getMaxHeadXRot() { return 40; }

    public LivingEntity getTarget() { return target; }
    public void setTarget(LivingEntity target) { this.target = target; }
    public boolean isAggressive() { return aggressive; }
    public void setAggressive(boolean b) { aggressive = b; }

    /** The walking speed the move control set for this tick. */
    @Override
    public float getSpeed() { return speed; }
    public void setSpeed(float speed) { this.speed = speed; }

    /** Reach: the mob's box grown by about 0.83 blocks sideways must touch the target's. */
    public boolean isWithinMeleeAttackRange(LivingEntity target) {
        double grow = Math.sqrt(2.04F) - 0.6F;
        AABB reach = getBoundingBox().inflate(grow, 0, grow);
        return reach.intersects(target.getBoundingBox());
    }

    /**
     * Returns data untouched; Minecraft's version also gives the mob a random follow-range bonus
     * and its handedness.
     */
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason, SpawnGroupData data) {
        return data;
    }

    @Override
    public final InteractionResult interact(Player player, InteractionHand hand) {
        // Goes straight to mobInteract; Minecraft's version first handles leads, name tags and
        // spawn eggs.
        return mobInteract(player, hand);
    }

    protected InteractionResult mobInteract(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    // --- sounds ---
    protected SoundEvent getAmbientSound() { return null; }
    public int getAmbientSoundInterval() { return 80; }

    public void playAmbientSound() {
        SoundEvent sound = getAmbientSound();
        if (sound != null) playSound(sound, getSoundVolume(), getVoicePitch());
    }

    @Override
    public void baseTick() {
        super.baseTick();
        // Plays on a fixed interval; Minecraft rolls a chance each tick that grows with
        // ambientSoundTime, so its sounds come at random times.
        if (isAlive() && !level().isClientSide() && ++ambientSoundTime >= getAmbientSoundInterval()) {
            ambientSoundTime = 0;
            playAmbientSound();
        }
    }

    // --- AI ---
    @Override
    public void aiStep() {
        if (!level().isClientSide()) serverAiStep();
        if (isPassenger()) return;
        super.aiStep();
    }

    /**
     * Runs both selectors' full pass every tick; Minecraft does so every other tick and in between
     * only ticks running goals that need every-tick updates.
     */
    protected void serverAiStep() {
        targetSelector.tick();
        goalSelector.tick();
        navigation.tick();
        moveControl.tick();
        lookControl.tick();
        jumpControl.tick();
    }
}
