// Stand-in for Minecraft's DamageSources.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    public DamageSource generic() { return new DamageSource("generic", null, null); }
    public DamageSource fall() { return new DamageSource("fall", null, null); }
    /**
     * Always explosion; the game uses player explosion given an attacker.
     */
    public DamageSource explosion(Entity direct, Entity cause) { return new DamageSource("explosion", direct, cause); }
    public DamageSource playerAttack(Player player) { return new DamageSource("player", player, player); }
    public DamageSource mobAttack(LivingEntity mob) { return new DamageSource("mob", mob, mob); }
}
