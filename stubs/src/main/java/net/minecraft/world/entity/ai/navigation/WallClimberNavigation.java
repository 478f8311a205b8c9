// Stand-in for Minecraft's WallClimberNavigation (spiders): walks like the ground navigation; the mob climbs walls it bumps into.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class WallClimberNavigation extends PathNavigation {
    public WallClimberNavigation(Mob mob, Level level) { super(mob, level); }
}
