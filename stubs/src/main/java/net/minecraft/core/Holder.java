// Stand-in for Minecraft's Holder: a reference to a registered value.
package net.minecraft.core;

public interface Holder<T> {
    T value();

    /**
     * Gives a Reference here, where Minecraft gives a Direct holder.
     */
    static <T> Holder<T> direct(T value) {
        return new Reference<>(value);
    }

    /** Stand-in for Holder.Reference. */
    class Reference<T> implements Holder<T> {
        private final T value;

        public Reference(T value) { this.value = value; }

        @Override
        public T value() { return value; }

        @Override
        public String toString() { return "Reference{" + value + "}"; }
    }
}
