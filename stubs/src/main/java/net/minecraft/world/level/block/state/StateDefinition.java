// Stand-in for Minecraft's StateDefinition: the properties of a block's states.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.state.properties.Property;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class StateDefinition<O, S> {
    private final List<Property<?>> properties;
    private final S any;

    private StateDefinition(List<Property<?>> properties, S any) {
        this.properties = properties;
        this.any = any;
    }

    public Collection<Property<?>> getProperties() { return properties; }
    public S any() { return any; }

    public static class Builder<O, S> {
        final O owner;
        public final List<Property<?>> properties = new ArrayList<>();

        public Builder(O owner) { this.owner = owner; }

        public Builder<O, S> add(Property<?>... props) {
            properties.addAll(List.of(props));
            return this;
        }

        /**
         * Keeps only the given state, while Minecraft builds a state for every combination of
         * property values.
         */
        public StateDefinition<O, S> create(S any) { return new StateDefinition<>(properties, any); }
    }
}
