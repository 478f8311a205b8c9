// Stand-in for Minecraft's byte, int and long array NBT tags.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

public class ArrayTag implements Tag {
    private final byte id;
    final Object array;

    public ArrayTag(byte[] v) { this(TAG_BYTE_ARRAY, v); }
    public ArrayTag(int[] v) { this(TAG_INT_ARRAY, v); }
    public ArrayTag(long[] v) { this(TAG_LONG_ARRAY, v); }

    private ArrayTag(byte id, Object array) {
        this.id = id;
        this.array = array;
    }

    @Override public byte getId() { return id; }

    @Override
    public Tag copy() {
        return switch (id) {
            case TAG_BYTE_ARRAY -> new ArrayTag(((byte[]) array).clone());
            case TAG_INT_ARRAY -> new ArrayTag(((int[]) array).clone());
            default -> new ArrayTag(((long[]) array).clone());
        };
    }

    @Override
    public void write(DataOutput out) throws IOException {
        if (array instanceof byte[] b) { out.writeInt(b.length); out.write(b); }
        else if (array instanceof int[] a) { out.writeInt(a.length); for (int v : a) out.writeInt(v); }
        else { long[] a = (long[]) array; out.writeInt(a.length); for (long v : a) out.writeLong(v); }
    }

    @Override
    public String toString() {
        // Prints plain Java array text such as [1, 2]. Minecraft's array tags print SNBT that
        // marks the type, as in [I;1,2].
        return array instanceof byte[] b ? Arrays.toString(b) : array instanceof int[] a ? Arrays.toString(a) : Arrays.toString((long[]) array);
    }
}
