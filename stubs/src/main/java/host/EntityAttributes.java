// Part of the stand-in host: fires EntityAttributeCreationEvent on every mod bus after registration, keeps what the
// mods give in DefaultAttributes, and prints one start line per entity type with its attributes.
package host;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

final class EntityAttributes {
    private static final Map<EntityType<? extends LivingEntity>, AttributeSupplier> CREATED = new LinkedHashMap<>();

    private EntityAttributes() {}

    static void create() {
        ModLoader.postModBus(new EntityAttributeCreationEvent(CREATED));
        CREATED.forEach(DefaultAttributes::put);
    }

    static void report(String modId) {
        CREATED.forEach((type, supplier) -> {
            if (!EntityType.getKey(type).getNamespace().equals(modId)) return;
            String values = supplier.values().entrySet().stream()
                    .map(e -> e.getKey().value().getDescriptionId().replace("attribute.name.generic.", "") + " " + e.getValue())
                    .collect(Collectors.joining(", "));
            Output.line("  entity " + EntityType.getKey(type) + " attributes: " + values);
        });
    }
}
