// Stand-in for Minecraft's EntityType.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public static final EntityType<net.minecraft.world.entity.player.Player> PLAYER = register("player",
            new EntityType<>((t, l) -> null, MobCategory.MISC, EntityDimensions.scalable(0.6F, 1.8F).withEyeHeight(1.62F)));
    public static final EntityType<net.minecraft.world.entity.item.ItemEntity> ITEM = register("item",
            new EntityType<>(net.minecraft.world.entity.item.ItemEntity::new, MobCategory.MISC, EntityDimensions.scalable(0.25F, 0.25F)));
    public static final EntityType<net.minecraft.world.entity.decoration.ItemFrame> ITEM_FRAME = register("item_frame",
            new EntityType<>(net.minecraft.world.entity.decoration.ItemFrame::new, MobCategory.MISC, EntityDimensions.scalable(0.5F, 0.5F)));
    public static final EntityType<net.minecraft.world.entity.monster.Creeper> CREEPER = register("creeper",
            new EntityType<>(net.minecraft.world.entity.monster.Creeper::new, MobCategory.MONSTER, EntityDimensions.scalable(0.6F, 1.7F)));
    public static final EntityType<net.minecraft.world.entity.item.PrimedTnt> TNT = register("tnt",
            new EntityType<>(net.minecraft.world.entity.item.PrimedTnt::new, MobCategory.MISC, EntityDimensions.fixed(0.98F, 0.98F)));
    public static final EntityType<net.minecraft.world.entity.projectile.Snowball> SNOWBALL = register("snowball",
            new EntityType<>(net.minecraft.world.entity.projectile.Snowball::new, MobCategory.MISC, EntityDimensions.scalable(0.25F, 0.25F)));

    private static <T extends Entity> EntityType<T> register(String name, EntityType<T> type) {
        return net.minecraft.core.Registry.register(BuiltInRegistries.ENTITY_TYPE, name, type);
    }

    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final EntityDimensions dimensions;

    public EntityType(EntityFactory<T> factory, MobCategory category, EntityDimensions dimensions) {
        this.factory = factory;
        this.category = category;
        this.dimensions = dimensions;
    }

    public T create(Level level) { return factory.create(this, level); }

    public MobCategory getCategory() { return category; }
    public EntityDimensions getDimensions() { return dimensions; }
    public float getWidth() { return dimensions.width(); }
    public float getHeight() { return dimensions.height(); }

    public String getDescriptionId() {
        ResourceLocation id = getKey(this);
        return id == null ? "entity.unregistered" : "entity." + id.getNamespace() + "." + id.getPath();
    }

    public Component getDescription() { return Component.translatable(getDescriptionId()); }

    public static ResourceLocation getKey(EntityType<?> type) { return BuiltInRegistries.ENTITY_TYPE.getKey(type); }

    /** Creates the entity at the block's bottom centre and adds it to the level. */
    public T spawn(ServerLevel level, BlockPos pos, MobSpawnType reason) {
        T entity = create(level);
        if (entity == null) return null;
        entity.moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, level.random.nextFloat() * 360F, 0);
        if (entity instanceof Mob mob) mob.finalizeSpawn(level, level.getCurrentDifficultyAt(pos), reason, null);
        level.addFreshEntity(entity);
        return entity;
    }

    @Override
    public String toString() {
        ResourceLocation id = getKey(this);
        return id == null ? "EntityType" : id.toString();
    }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    /** Stand-in for EntityType.Builder. */
    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private EntityDimensions dimensions = EntityDimensions.scalable(0.6F, 1.8F);

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }

        public Builder<T> sized(float width, float height) {
            dimensions = EntityDimensions.scalable(width, height);
            return this;
        }

        public Builder<T> eyeHeight(float eye) { dimensions = dimensions.withEyeHeight(eye); return this; }
        /**
         * Tracking range, update interval, velocity updates and fire immunity are accepted and
         * dropped in this stub, while Minecraft's builder keeps them on the built type.
         */
        public Builder<T> clientTrackingRange(int r) { return this; }
        public Builder<T> updateInterval(int i) { return this; }
        public Builder<T> setTrackingRange(int r) { return this; }
        public Builder<T> setUpdateInterval(int i) { return this; }
        public Builder<T> setShouldReceiveVelocityUpdates(boolean b) { return this; }
        public Builder<T> fireImmune() { return this; }

        public EntityType<T> build(String id) { return new EntityType<>(factory, category, dimensions); }
    }
}
