// Stand-in for Minecraft's WidgetSprites: the textures of a widget, enabled or not, focused or not.
package net.minecraft.client.gui.components;

import net.minecraft.resources.ResourceLocation;

public record WidgetSprites(ResourceLocation enabled, ResourceLocation disabled, ResourceLocation enabledFocused, ResourceLocation disabledFocused) {
    public WidgetSprites(ResourceLocation enabled, ResourceLocation enabledFocused) { this(enabled, enabled, enabledFocused, enabled); }

    public WidgetSprites(ResourceLocation enabled, ResourceLocation disabled, ResourceLocation enabledFocused) {
        this(enabled, disabled, enabledFocused, disabled);
    }

    public ResourceLocation get(boolean isEnabled, boolean focused) {
        return isEnabled ? (focused ? enabledFocused : enabled) : (focused ? disabledFocused : disabled);
    }
}
