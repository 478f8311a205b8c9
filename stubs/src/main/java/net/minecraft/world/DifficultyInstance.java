// Stand-in for Minecraft's DifficultyInstance.
package net.minecraft.world;

public class DifficultyInstance {
    /**
     * Always 1.5 here; Minecraft computes it from difficulty and time.
     */
    public float getEffectiveDifficulty() { return 1.5F; }
}
