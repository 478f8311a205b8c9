// Stand-in for Minecraft's WaterAvoidingRandomStrollGoal: a random stroll (the flat stand-in world has no water).
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.PathfinderMob;

public class WaterAvoidingRandomStrollGoal extends RandomStrollGoal {
    /**
     * Unlike Minecraft's, this adds no water avoidance.
     */
    public WaterAvoidingRandomStrollGoal(PathfinderMob mob, double speedModifier) { super(mob, speedModifier); }
}
