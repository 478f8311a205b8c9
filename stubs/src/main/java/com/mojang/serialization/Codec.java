// Stand-in for DataFixerUpper's Codec: turns a value into an NBT tag and back.
package com.mojang.serialization;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NumericTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;

import java.util.function.Function;

public interface Codec<T> {
    Tag encode(T value);

    T decode(Tag tag);

    /**
     * A tag of the wrong kind throws ClassCastException, where DataFixerUpper codecs return an
     * error result.
     */
    Codec<Float> FLOAT = of(v -> number(c -> c.putFloat("v", v)), t -> ((NumericTag) t).getAsFloat());
    Codec<Double> DOUBLE = of(v -> number(c -> c.putDouble("v", v)), t -> ((NumericTag) t).getAsDouble());
    Codec<Integer> INT = of(v -> number(c -> c.putInt("v", v)), t -> ((NumericTag) t).getAsInt());
    Codec<Long> LONG = of(v -> number(c -> c.putLong("v", v)), t -> ((NumericTag) t).getAsLong());
    Codec<Boolean> BOOL = of(v -> number(c -> c.putBoolean("v", v)), t -> ((NumericTag) t).getAsInt() != 0);
    Codec<String> STRING = of(StringTag::valueOf, Tag::getAsString);

    static <T> Codec<T> of(Function<T, Tag> encode, Function<Tag, T> decode) {
        return new Codec<>() {
            public Tag encode(T value) { return encode.apply(value); }
            public T decode(Tag tag) { return decode.apply(tag); }
        };
    }

    private static Tag number(java.util.function.Consumer<CompoundTag> put) {
        CompoundTag c = new CompoundTag();
        put.accept(c);
        return c.get("v");
    }
}
