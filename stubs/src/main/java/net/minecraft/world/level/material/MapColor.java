// Stand-in for Minecraft's MapColor.
package net.minecraft.world.level.material;

public class MapColor {
    public static final MapColor NONE = new MapColor(0), STONE = new MapColor(0x707070), METAL = new MapColor(0xA7A7A7),
            WOOD = new MapColor(0x8F7748), DIRT = new MapColor(0x976D4D), GRASS = new MapColor(0x7FB238);

    public final int col;

    private MapColor(int col) { this.col = col; }
}
