// Stand-in for Minecraft's NbtIo: reads and writes a CompoundTag as binary NBT.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public final class NbtIo {
    private NbtIo() {}

    public static void write(CompoundTag tag, Path file) throws IOException {
        Files.createDirectories(file.getParent());
        try (DataOutputStream out = new DataOutputStream(Files.newOutputStream(file))) {
            // Writes the compound's payload only. Minecraft's NbtIo first writes the root's type
            // byte and an empty name, so the two file layouts differ.
            tag.write(out);
        }
    }

    public static CompoundTag read(Path file) throws IOException {
        try (DataInputStream in = new DataInputStream(Files.newInputStream(file))) {
            return (CompoundTag) readPayload(in, Tag.TAG_COMPOUND);
        }
    }

    /**
     * There is no limit on nesting depth or bytes read. Minecraft's reader enforces both.
     */
    private static Tag readPayload(DataInput in, int type) throws IOException {
        switch (type) {
            case Tag.TAG_BYTE: return new NumericTag(Tag.TAG_BYTE, in.readByte());
            case Tag.TAG_SHORT: return new NumericTag(Tag.TAG_SHORT, in.readShort());
            case Tag.TAG_INT: return IntTag.valueOf(in.readInt());
            case Tag.TAG_LONG: return new NumericTag(Tag.TAG_LONG, in.readLong());
            case Tag.TAG_FLOAT: return new NumericTag(Tag.TAG_FLOAT, in.readFloat());
            case Tag.TAG_DOUBLE: return new NumericTag(Tag.TAG_DOUBLE, in.readDouble());
            case Tag.TAG_STRING: return StringTag.valueOf(in.readUTF());
            case Tag.TAG_BYTE_ARRAY: { byte[] b = new byte[in.readInt()]; in.readFully(b); return new ArrayTag(b); }
            case Tag.TAG_INT_ARRAY: { int[] a = new int[in.readInt()]; for (int i = 0; i < a.length; i++) a[i] = in.readInt(); return new ArrayTag(a); }
            case Tag.TAG_LONG_ARRAY: { long[] a = new long[in.readInt()]; for (int i = 0; i < a.length; i++) a[i] = in.readLong(); return new ArrayTag(a); }
            case Tag.TAG_LIST: {
                int element = in.readByte();
                int n = in.readInt();
                ListTag list = new ListTag();
                for (int i = 0; i < n; i++) list.add(readPayload(in, element));
                return list;
            }
            case Tag.TAG_COMPOUND: {
                CompoundTag tag = new CompoundTag();
                for (int t = in.readByte(); t != Tag.TAG_END; t = in.readByte()) {
                    String key = in.readUTF();
                    tag.put(key, readPayload(in, t));
                }
                return tag;
            }
            default: throw new IOException("Unknown NBT tag type " + type);
        }
    }
}
