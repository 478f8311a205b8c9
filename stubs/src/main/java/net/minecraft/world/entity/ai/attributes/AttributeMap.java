// Stand-in for Minecraft's AttributeMap.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

import java.util.LinkedHashMap;
import java.util.Map;

public class AttributeMap {
    private final Map<Holder<Attribute>, AttributeInstance> instances = new LinkedHashMap<>();

    public AttributeMap(AttributeSupplier supplier) {
        if (supplier != null) supplier.values.forEach((a, v) -> instances.put(a, new AttributeInstance(a, v)));
    }

    public AttributeInstance getInstance(Holder<Attribute> attribute) { return instances.get(attribute); }
    public boolean hasAttribute(Holder<Attribute> attribute) { return instances.containsKey(attribute); }
    public double getValue(Holder<Attribute> attribute) {
        AttributeInstance i = instances.get(attribute);
        // A missing attribute gives its default here; Minecraft's supplier throws instead.
        return i == null ? attribute.value().getDefaultValue() : i.getValue();
    }
    public double getBaseValue(Holder<Attribute> attribute) {
        AttributeInstance i = instances.get(attribute);
        return i == null ? attribute.value().getDefaultValue() : i.getBaseValue();
    }
}
