// Stand-in for Minecraft's FoodProperties.
package net.minecraft.world.food;

/**
 * Unlike the game's record, this one carries no effects or leftover item, so food here only
 * restores hunger.
 */
public record FoodProperties(int nutrition, float saturation, boolean canAlwaysEat, float eatSeconds) {

    public int eatDurationTicks() { return (int) (eatSeconds * 20); }

    /** Stand-in for FoodProperties.Builder. */
    public static class Builder {
        private int nutrition;
        private float saturationModifier;
        private boolean canAlwaysEat;
        private float eatSeconds = 1.6F;

        public Builder nutrition(int n) { nutrition = n; return this; }
        public Builder saturationModifier(float s) { saturationModifier = s; return this; }
        public Builder alwaysEdible() { canAlwaysEat = true; return this; }
        public Builder fast() { eatSeconds = 0.8F; return this; }

        public FoodProperties build() {
            return new FoodProperties(nutrition, nutrition * saturationModifier * 2.0F, canAlwaysEat, eatSeconds);
        }
    }
}
