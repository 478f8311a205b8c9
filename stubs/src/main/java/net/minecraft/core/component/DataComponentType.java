// Stand-in for Minecraft's DataComponentType: a typed item component, with how it is saved (null: not saved).
package net.minecraft.core.component;

import net.minecraft.nbt.Tag;

import java.util.function.Function;

public final class DataComponentType<T> {
    private final String name;
    final Function<T, Tag> save;
    final Function<Tag, T> load;

    public DataComponentType(String name, Function<T, Tag> save, Function<Tag, T> load) {
        this.name = name;
        this.save = save;
        this.load = load;
    }

    public String name() { return name; }

    public boolean isPersistent() { return save != null; }

    @SuppressWarnings("unchecked")
    public Tag save(Object value) { return save.apply((T) value); }

    public T load(Tag tag) { return load.apply(tag); }

    @Override
    public String toString() { return name; }
}
