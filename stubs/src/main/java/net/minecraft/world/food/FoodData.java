// Stand-in for Minecraft's FoodData: a player's food level and saturation.
package net.minecraft.world.food;

import net.minecraft.nbt.CompoundTag;

/**
 * Tick never lowers food, heals or starves here, unlike the game's.
 */
public class FoodData {
    private int foodLevel = 20;
    private float saturationLevel = 5.0F;
    private int lastFoodLevel = 20;

    public int getFoodLevel() { return foodLevel; }
    public int getLastFoodLevel() { return lastFoodLevel; }
    public void setFoodLevel(int level) { foodLevel = level; }
    public float getSaturationLevel() { return saturationLevel; }
    public void setSaturation(float s) { saturationLevel = s; }
    public boolean needsFood() { return foodLevel < 20; }

    public void eat(int nutrition, float saturation) {
        foodLevel = Math.min(nutrition + foodLevel, 20);
        saturationLevel = Math.min(saturationLevel + saturation, foodLevel);
    }

    public void eat(FoodProperties food) { eat(food.nutrition(), food.saturation()); }

    /** Each server tick of the player, as in the game: the food level of the tick before is kept. */
    public void tick(net.minecraft.world.entity.player.Player player) { lastFoodLevel = foodLevel; }

    public void readAdditionalSaveData(CompoundTag tag) {
        if (tag.contains("foodLevel")) {
            foodLevel = tag.getInt("foodLevel");
            saturationLevel = tag.getFloat("foodSaturationLevel");
        }
    }

    public void addAdditionalSaveData(CompoundTag tag) {
        tag.putInt("foodLevel", foodLevel);
        tag.putFloat("foodSaturationLevel", saturationLevel);
    }
}
