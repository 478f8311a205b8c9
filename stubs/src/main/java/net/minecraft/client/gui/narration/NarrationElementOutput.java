// Stand-in for Minecraft's NarrationElementOutput (the stand-in narrates nothing).
package net.minecraft.client.gui.narration;

import net.minecraft.network.chat.Component;

public interface NarrationElementOutput {
    default void add(Object type, Component text) {}
}
