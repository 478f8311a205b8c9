// Stand-in for Minecraft's Player: inventory, food, abilities, profile; fires NeoForge's player tick events.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final FoodData foodData = new FoodData();
    private final GameProfile gameProfile;

    public Player(Level level, BlockPos pos, float yRot, GameProfile profile) {
        super(EntityType.PLAYER, level);
        this.gameProfile = profile;
        this.uuid = profile.getId();
        // The player is placed at the block's own Y; Minecraft sets Y one block above pos.
        moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, yRot, 0);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return LivingEntity.createLivingAttributes().add(Attributes.ATTACK_DAMAGE, 1.0).add(Attributes.MOVEMENT_SPEED, 0.1)
                .add(Attributes.ATTACK_SPEED).add(Attributes.FOLLOW_RANGE);
    }

    public GameProfile getGameProfile() { return gameProfile; }
    public Inventory getInventory() { return inventory; }
    public Abilities getAbilities() { return abilities; }
    public FoodData getFoodData() { return foodData; }
    private final net.minecraft.world.item.ItemCooldowns cooldowns = new net.minecraft.world.item.ItemCooldowns();
    public net.minecraft.world.item.ItemCooldowns getCooldowns() { return cooldowns; }
    public abstract boolean isCreative();
    public abstract boolean isSpectator();

    @Override
    public Component getName() { return Component.literal(gameProfile.getName()); }

    @Override
    public String getScoreboardName() { return gameProfile.getName(); }

    public void displayClientMessage(Component message, boolean actionBar) {}

    public boolean canEat(boolean alwaysEdible) { return abilities.invulnerable || alwaysEdible || foodData.needsFood(); }

    @Override
    public ItemStack eat(Level level, ItemStack stack, FoodProperties food) {
        foodData.eat(food);
        return super.eat(level, stack, food);
    }

    @Override
    public ItemStack getMainHandItem() { return inventory.getSelected(); }

    @Override
    public ItemStack getOffhandItem() { return inventory.offhand.get(0); }

    @Override
    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) inventory.setItem(inventory.selected, stack);
        else inventory.offhand.set(0, stack);
    }

    /** Puts the stack in the inventory; false when it does not all fit. */
    public boolean addItem(ItemStack stack) {
        return inventory.add(stack);
    }

    public void playNotifySound(SoundEvent sound, SoundSource source, float volume, float pitch) {}

    public void closeContainer() {}

    /** The open container menu, or null. */
    public net.minecraft.world.inventory.AbstractContainerMenu containerMenu;

    public java.util.OptionalInt openMenu(net.minecraft.world.MenuProvider provider) { return java.util.OptionalInt.empty(); }

    /** Throws the stack in front of the player as an item entity. */
    public ItemEntity drop(ItemStack stack, boolean randomly) { return drop(stack, randomly, false); }

    public ItemEntity drop(ItemStack stack, boolean randomly, boolean includeThrower) {
        if (stack.isEmpty()) return null;
        // randomly is ignored and no throw speed is set here; Minecraft gives the item a forward
        // speed, or a random one when randomly is true.
        ItemEntity item = new ItemEntity(level(), getX(), getEyeY() - 0.3, getZ(), stack);
        item.setPickUpDelay(40);
        if (includeThrower) item.setThrower(this);
        return item;
    }

    @Override
    public EntityDimensions getDimensions(Pose pose) {
        // Only crouching changes the size here; Minecraft also shrinks the box to 0.6 by 0.6 when
        // swimming, gliding or spin-attacking, and to 0.2 when sleeping.
        return pose == Pose.CROUCHING ? EntityDimensions.scalable(0.6F, 1.5F) : getType().getDimensions();
    }

    @Override
    public void tick() {
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(this));
        cooldowns.tick();
        super.tick();
        if (!level().isClientSide()) foodData.tick(this);
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(this));
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.put("Inventory", inventory.save(new ListTag()));
        tag.putInt("SelectedItemSlot", inventory.selected);
        // Abilities, experience and score are not saved here; Minecraft stores them too.
        foodData.addAdditionalSaveData(tag);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        inventory.load(tag.getList("Inventory", Tag.TAG_COMPOUND));
        inventory.selected = tag.getInt("SelectedItemSlot");
        foodData.readAdditionalSaveData(tag);
    }
}
