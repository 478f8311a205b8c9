/*
 * Reads, clamps and stores the weight attachment, and turns weight into attribute modifiers and a
 * width scale. updatePlayerAttributes recomputes both modifiers from the stored weight. It then
 * sends that weight to the player and to everyone tracking them, so it has to run after a change
 * for that change to show.
 */
package com.valnezo.getfat;

import com.valnezo.Config;
import com.valnezo.getfat.network.WeightSyncPayload;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.PacketDistributor;

public class WeightManager {
    public static final ResourceLocation GRAVITY_MODIFIER_ID = 
            ResourceLocation.fromNamespaceAndPath("valnezo", "weight_gravity");
    public static final ResourceLocation SPEED_MODIFIER_ID = 
            ResourceLocation.fromNamespaceAndPath("valnezo", "weight_speed");

    public static float getWeight(Player player) {
        return player.getData(ValnezoAttachments.WEIGHT);
    }

    public static void setWeight(Player player, float weight) {
        // Clamps the value from 0 up to the configured maximum, so addWeight with a large negative
        // amount stops at zero.
        player.setData(ValnezoAttachments.WEIGHT, Math.max(0f, Math.min(weight, Config.MAX_WEIGHT.get().floatValue())));
    }

    public static void addWeight(Player player, float amount) {
        setWeight(player, getWeight(player) + amount);
    }

    public static void updatePlayerAttributes(ServerPlayer player) {
        float weight = getWeight(player);
        
        // Гравитация
        AttributeInstance gravityAttr = player.getAttribute(Attributes.GRAVITY);
        if (gravityAttr != null) {
            // The old modifier is removed before adding, so repeated calls replace it instead of
            // stacking, and at weight 0 none remains.
            gravityAttr.removeModifier(GRAVITY_MODIFIER_ID);
            if (weight > 0) {
                // Weight 10 adds 0.02 to the gravity value.
                double bonus = weight * 0.002F;
                gravityAttr.addPermanentModifier(new AttributeModifier(
                        GRAVITY_MODIFIER_ID, 
                        bonus, 
                        AttributeModifier.Operation.ADD_VALUE
                ));
            }
        }

        // Скорость передвижения
        AttributeInstance speedAttr = player.getAttribute(Attributes.MOVEMENT_SPEED);
        if (speedAttr != null) {
            speedAttr.removeModifier(SPEED_MODIFIER_ID);
            if (weight > 0) {
                // ADD_MULTIPLIED_TOTAL scales the final speed by 1 plus this value: weight 10
                // gives -0.2, or 80% of normal speed.
                double speedPenalty = -(weight * 0.02F); // -2% за каждую единицу веса
                speedAttr.addPermanentModifier(new AttributeModifier(
                        SPEED_MODIFIER_ID, 
                        speedPenalty, 
                        AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL
                ));
            }
        }
        
        // Синхронизация с клиентом (включая самого игрока)
        PacketDistributor.sendToPlayer(player, new WeightSyncPayload(player.getId(), weight));
        // The tracking send reaches other players only, which is why the player gets the separate
        // send above.
        PacketDistributor.sendToPlayersTrackingEntity(player, new WeightSyncPayload(player.getId(), weight));
    }

    /**
     * Weight 5 gives 1.2, and weight 0 gives exactly 1.
     */
    public static float calculateHorizontalScale(float weight) {
        // +4% ширины за каждую единицу веса
        return 1.0F + (weight * 0.04F);
    }
}
