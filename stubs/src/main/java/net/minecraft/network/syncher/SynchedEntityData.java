// Stand-in for Minecraft's SynchedEntityData: an entity's tracked values (the client mirror reads the same ones).
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;

public class SynchedEntityData {
    private static int nextId;

    private final Object entity;
    private final Map<Integer, Object> values;

    private SynchedEntityData(Object entity, Map<Integer, Object> values) {
        this.entity = entity;
        this.values = values;
    }

    /** Each call gets an id of its own, so the ids of a class and its parents never clash. */
    public static synchronized <T> EntityDataAccessor<T> defineId(Class<?> clazz, EntityDataSerializer<T> serializer) {
        // One unbounded counter for all classes; the game counts per class tree, up to 254.
        return serializer.createAccessor(nextId++);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(EntityDataAccessor<T> key) {
        if (!values.containsKey(key.id())) throw new IllegalStateException("Entity data " + key.id() + " not defined for " + entity);
        return (T) values.get(key.id());
    }

    public <T> void set(EntityDataAccessor<T> key, T value) {
        values.put(key.id(), value);
    }

    public static class Builder {
        private final Object entity;
        private final Map<Integer, Object> values = new HashMap<>();

        public Builder(Object entity) { this.entity = entity; }

        public <T> Builder define(EntityDataAccessor<T> key, T value) {
            values.put(key.id(), value);
            return this;
        }

        public SynchedEntityData build() { return new SynchedEntityData(entity, values); }
    }
}
