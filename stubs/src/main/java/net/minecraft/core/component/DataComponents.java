// Stand-in for Minecraft's DataComponents: the item components the mods use.
package net.minecraft.core.component;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.NumericTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.component.CustomData;

import java.util.function.Function;

public class DataComponents {
    public static final DataComponentType<CustomData> CUSTOM_DATA =
            register("custom_data", c -> c.copyTag(), t -> CustomData.of((CompoundTag) t));
    public static final DataComponentType<Component> CUSTOM_NAME =
            register("custom_name", c -> StringTag.valueOf(c.toLegacyString()), t -> Component.literal(t.getAsString()));
    public static final DataComponentType<Integer> MAX_STACK_SIZE =
            register("max_stack_size", IntTag::valueOf, t -> ((NumericTag) t).getAsInt());
    /**
     * With no save or load, these report not persistent. Minecraft saves an item's rarity and food
     * components.
     */
    public static final DataComponentType<Rarity> RARITY = register("rarity", null, null);
    public static final DataComponentType<FoodProperties> FOOD = register("food", null, null);

    private static <T> DataComponentType<T> register(String name, Function<T, Tag> save, Function<Tag, T> load) {
        return Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE, name, new DataComponentType<>(name, save, load));
    }
}
