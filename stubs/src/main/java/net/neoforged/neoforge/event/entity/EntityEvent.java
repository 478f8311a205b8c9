// Stand-in for NeoForge's EntityEvent.
package net.neoforged.neoforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.Event;

public abstract class EntityEvent extends Event {
    private final Entity entity;

    protected EntityEvent(Entity entity) { this.entity = entity; }

    public Entity getEntity() { return entity; }

    /** Fired when an entity's size is worked out again (refreshDimensions); the new size may be changed. */
    public static class Size extends EntityEvent {
        private final net.minecraft.world.entity.Pose pose;
        private final net.minecraft.world.entity.EntityDimensions oldSize;
        private net.minecraft.world.entity.EntityDimensions newSize;

        public Size(Entity entity, net.minecraft.world.entity.Pose pose, net.minecraft.world.entity.EntityDimensions oldSize,
                net.minecraft.world.entity.EntityDimensions newSize) {
            super(entity);
            this.pose = pose;
            this.oldSize = oldSize;
            this.newSize = newSize;
        }

        public net.minecraft.world.entity.Pose getPose() { return pose; }
        public net.minecraft.world.entity.EntityDimensions getOldSize() { return oldSize; }
        public net.minecraft.world.entity.EntityDimensions getNewSize() { return newSize; }
        public void setNewSize(net.minecraft.world.entity.EntityDimensions size) { newSize = size; }
    }
}
