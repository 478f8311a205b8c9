// Stand-in for Minecraft's MobEffects: the vanilla effects the mods give.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * Speed is the only effect here, while Minecraft's class holds every vanilla effect.
 */
public class MobEffects {
    public static final Holder<MobEffect> MOVEMENT_SPEED = Holder.direct(new MobEffect("speed").addAttributeModifier(Attributes.MOVEMENT_SPEED,
            ResourceLocation.withDefaultNamespace("effect.speed"), 0.2, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
}
