// Stand-in for g3 Doors Reborn's mod class: registers its tech door block and item.
package hu.g3projectdoorsreborn;

import hu.g3projectdoorsreborn.block.TechDoor1Block;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class G3ProjectDoorsReborn {
    public static final String MODID = "g3project_doors_reborn";
    public static TechDoor1Block TECH_DOOR1;

    private G3ProjectDoorsReborn() {}

    public static void register() {
        TECH_DOOR1 = Registry.register(BuiltInRegistries.BLOCK, MODID + ":tech_door1",
                new TechDoor1Block(BlockBehaviour.Properties.of().strength(5.0F, 1200.0F).noOcclusion()));
        Registry.register(BuiltInRegistries.ITEM, MODID + ":tech_door1", new BlockItem(TECH_DOOR1, new Item.Properties()));
    }
}
