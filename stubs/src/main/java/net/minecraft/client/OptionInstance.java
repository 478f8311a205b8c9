// Stand-in for Minecraft's OptionInstance: one option's value.
package net.minecraft.client;

public class OptionInstance<T> {
    private final String key;
    private T value;

    public OptionInstance(String key, T value) { this.key = key; this.value = value; }

    public T get() { return value; }
    /**
     * Stores any value, unlike Minecraft, which validates it and runs the option's update
     * callback.
     */
    public void set(T value) { this.value = value; }
    @Override public String toString() { return key + "=" + value; }
}
