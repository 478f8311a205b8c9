// Stand-in for NeoForge's EntityAttributeCreationEvent: fired on each mod bus after registration; mods give their
// entity types their attributes, which the host then keeps in DefaultAttributes.
package net.neoforged.neoforge.event.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.neoforged.bus.api.Event;

import java.util.Map;

public class EntityAttributeCreationEvent extends Event {
    private final Map<EntityType<? extends LivingEntity>, AttributeSupplier> map;

    public EntityAttributeCreationEvent(Map<EntityType<? extends LivingEntity>, AttributeSupplier> map) { this.map = map; }

    public void put(EntityType<? extends LivingEntity> type, AttributeSupplier attributes) {
        if (map.putIfAbsent(type, attributes) != null) throw new IllegalStateException("Duplicate DefaultAttributes entry: " + type);
    }
}
