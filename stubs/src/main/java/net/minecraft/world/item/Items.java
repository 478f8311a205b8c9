// Stand-in for Minecraft's Items: the vanilla items a world and the mods need.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class Items {
    public static final Item AIR = block("air", Blocks.AIR);
    public static final Item STONE = block("stone", Blocks.STONE);
    public static final Item DIRT = block("dirt", Blocks.DIRT);
    public static final Item GRASS_BLOCK = block("grass_block", Blocks.GRASS_BLOCK);
    public static final Item OAK_PLANKS = block("oak_planks", Blocks.OAK_PLANKS);
    public static final Item GLASS = block("glass", Blocks.GLASS);
    public static final Item OBSIDIAN = block("obsidian", Blocks.OBSIDIAN);
    public static final Item BLAZE_ROD = register("blaze_rod", new Item(new Item.Properties()));
    public static final Item PAPER = register("paper", new Item(new Item.Properties()));
    public static final Item DIAMOND = register("diamond", new Item(new Item.Properties()));
    public static final Item STICK = register("stick", new Item(new Item.Properties()));
    public static final Item APPLE = food("apple", 4, 0.3F);
    public static final Item BREAD = food("bread", 5, 0.6F);
    public static final Item COOKED_BEEF = food("cooked_beef", 8, 0.8F);
    /**
     * Unlike Minecraft's golden apple, this one grants no status effects on eating and is not
     * marked with a higher rarity; only its nutrition, saturation and always-edible flag are set.
     */
    public static final Item GOLDEN_APPLE = register("golden_apple", new Item(new Item.Properties().food(
            new FoodProperties.Builder().nutrition(4).saturationModifier(1.2F).alwaysEdible().build())));

    private static Item block(String name, Block block) {
        return register(name, new BlockItem(block, new Item.Properties()));
    }

    private static Item food(String name, int nutrition, float saturation) {
        return register(name, new Item(new Item.Properties().food(
                new FoodProperties.Builder().nutrition(nutrition).saturationModifier(saturation).build())));
    }

    private static Item register(String name, Item item) {
        return Registry.register(BuiltInRegistries.ITEM, name, item);
    }
}
