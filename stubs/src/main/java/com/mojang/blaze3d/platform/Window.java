// Stand-in for Blaze3D's Window: 854x480 at GUI scale 2.
package com.mojang.blaze3d.platform;

public final class Window {
    /**
     * Size and scale are fixed here, unlike Blaze3D's live window.
     */
    private final int width = 854;
    private final int height = 480;
    private final double guiScale = 2;

    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public int getScreenWidth() { return width; }
    public int getScreenHeight() { return height; }
    public double getGuiScale() { return guiScale; }
    public int getGuiScaledWidth() { return (int) Math.ceil(width / guiScale); }
    public int getGuiScaledHeight() { return (int) Math.ceil(height / guiScale); }
}
