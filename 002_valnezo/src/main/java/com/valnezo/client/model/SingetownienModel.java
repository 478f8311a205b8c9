/*
 * Builds the entity's pose by hand on each call from GeckoLib, on top of whatever the animation
 * file provides. setCustomAnimations first sets head look and a walk-cycle swing on arms and legs,
 * and neutral body values. It then checks exclusive states in a fixed order (sleeping, shaking,
 * climbing, riding, sitting idle), and the first match sets its pose and returns. If none match,
 * layered overlays (crouching or grooming, begging, panicking, scratching, head tilt) run in
 * order, each able to overwrite axes set by an earlier one. Every bone is null-checked, so a bone
 * the geometry lacks is skipped rather than failing.
 */
package com.valnezo.client.model;

import com.valnezo.entity.SingetownienEntity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Pose;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.model.data.EntityModelData;

public class SingetownienModel extends GeoModel<SingetownienEntity> {

    @Override
    public ResourceLocation getModelResource(SingetownienEntity animatable) {
        return ResourceLocation.fromNamespaceAndPath("valnezo", "geo/singetownien.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(SingetownienEntity animatable) {
        return ResourceLocation.fromNamespaceAndPath("valnezo", "textures/entity/singetownien.png");
    }

    @Override
    public ResourceLocation getAnimationResource(SingetownienEntity animatable) {
        return ResourceLocation.fromNamespaceAndPath("valnezo", "animations/singetownien.animation.json");
    }

    @Override
    public void setCustomAnimations(SingetownienEntity animatable, long instanceId, AnimationState<SingetownienEntity> animationState) {
        super.setCustomAnimations(animatable, instanceId, animationState);

        // Supplies head pitch and net head yaw, which are in degrees and converted to radians
        // below because bone rotations take radians.
        EntityModelData entityData = animationState.getData(DataTickets.ENTITY_MODEL_DATA);

        // Récupération des Bones (Noms exacts Blockbench)
        GeoBone head = getAnimationProcessor().getBone("head");
        GeoBone leftLeg = getAnimationProcessor().getBone("left_leg");
        GeoBone rightLeg = getAnimationProcessor().getBone("right_leg");
        GeoBone leftArm = getAnimationProcessor().getBone("left_arm");
        GeoBone rightArm = getAnimationProcessor().getBone("right_arm");
        GeoBone body = getAnimationProcessor().getBone("body");

        // Variables Système
        float headBaseRotX = entityData.headPitch() * Mth.DEG_TO_RAD;
        // For example, a 30 degree yaw becomes about 0.524 radians.
        float headBaseRotY = entityData.netHeadYaw() * Mth.DEG_TO_RAD;
        float limbSwing = animationState.getLimbSwing();
        float limbSwingAmount = animationState.getLimbSwingAmount();
        // The animation tick drives every time-based wobble below (shake, climb, panic, scratch).
        float tick = (float) animationState.getAnimationTick();

        // Pas de marche (Baseline)
        float walkLeftArm = Mth.cos(limbSwing * 0.6662F + (float) Math.PI) * 1.4F * limbSwingAmount;
        // Arms and legs use cos(limbSwing * 0.6662) * 1.4 * amount, with a PI offset putting each
        // limb opposite its partner. At limbSwing 0 and amount 1, right arm and left leg get 1.4
        // while left arm and right leg get -1.4. When standing still the amount is 0, so all four
        // are 0.
        float walkRightArm = Mth.cos(limbSwing * 0.6662F) * 1.4F * limbSwingAmount;
        float walkLeftLeg = Mth.cos(limbSwing * 0.6662F) * 1.4F * limbSwingAmount;
        float walkRightLeg = Mth.cos(limbSwing * 0.6662F + (float) Math.PI) * 1.4F * limbSwingAmount;

        // Application "Reset" vers la marche
        if (head != null) { head.setRotX(headBaseRotX); head.setRotY(headBaseRotY); }
        if (leftArm != null) leftArm.setRotX(walkLeftArm);
        if (rightArm != null) rightArm.setRotX(walkRightArm);
        if (leftLeg != null) leftLeg.setRotX(walkLeftLeg);
        if (rightLeg != null) rightLeg.setRotX(walkRightLeg);
        // Body pitch and height start neutral so only the states that change them below move the
        // body.
        if (body != null) { body.setRotX(0); body.setPosY(0); }

        // =======================================================
        // HIÉRARCHIE ET PRIORITÉS D'ÉTATS (Etats impactants sur les pattes touchent tout de suite)
        // =======================================================

        // Priorité 0 : Sommeil / Boule
        if (animatable.isSleeping()) {
            // Sleeping outranks everything: all four limbs fold to -1.5 radians, the body is
            // pitched forward and shifted 10 on posY, and the head dips 0.5.
            if (leftLeg != null) leftLeg.setRotX(-1.5f);
            if (rightLeg != null) rightLeg.setRotX(-1.5f);
            if (leftArm != null) leftArm.setRotX(-1.5f);
            if (rightArm != null) rightArm.setRotX(-1.5f);
            if (body != null) { body.setRotX(1.4279966f); body.setPosY(10f); }
            if (head != null) head.setRotX(0.5f);
            // Returning here means shaking, climbing and every overlay are ignored while asleep.
            return;
        }

        // Priorité 1 : Secouage
        if (animatable.isShaking()) {
            // Body and head roll by sin(tick * 2) * 0.4, with the head lagging 1 radian behind. At
            // tick 0 the body is at 0 and the head is at about -0.337. Limbs keep their walk
            // values.
            float shakeAnim = tick * 2.0f;
            if (body != null) body.setRotZ((float) Math.sin(shakeAnim) * 0.4f);
            if (head != null) head.setRotZ((float) Math.sin(shakeAnim - 1.0f) * 0.4f);
            return;
        }

        // Priorité 2 : Escalade
        if (animatable.isClimbing()) {
            if (body != null) body.setRotX(0.2f);
            if (head != null) head.setRotX(headBaseRotX - 0.4f);
            // Arms hold near -1.5 with a 0.3 wobble, sin against cos giving a quarter-cycle gap.
            // Legs add PI so they move against the arms. At tick 0: left arm -1.5, right arm -1.2,
            // left leg about 0.5, right leg 0.2.
            float climbAnim = tick * 0.4f;
            if (leftArm != null) leftArm.setRotX(-1.5f + (float)Math.sin(climbAnim) * 0.3f);
            if (rightArm != null) rightArm.setRotX(-1.5f + (float)Math.cos(climbAnim) * 0.3f);
            if (leftLeg != null) leftLeg.setRotX(0.5f + (float)Math.sin(climbAnim + Math.PI) * 0.3f);
            if (rightLeg != null) rightLeg.setRotX(0.5f + (float)Math.cos(climbAnim + Math.PI) * 0.3f);
            return;
        }

        // Priorité 3 : Chevauchement
        if (animatable.isPassenger()) {
            // While riding, legs stick forward at -1.5 and arms hang at 0; head look and the
            // neutral body stay.
            if (leftLeg != null) leftLeg.setRotX(-1.5f);
            if (rightLeg != null) rightLeg.setRotX(-1.5f);
            if (leftArm != null) leftArm.setRotX(0);
            if (rightArm != null) rightArm.setRotX(0);
            return;
        }

        // Priorité 4 : Assis au sol (Mode Idle)
        if (animatable.isSittingIdle()) {
            // Sitting only moves legs and body, so the arms keep their walk swing.
            if (leftLeg != null) leftLeg.setRotX(-1.5f);
            if (rightLeg != null) rightLeg.setRotX(-1.5f);
            if (body != null) { body.setPosY(5f); body.setRotX(0.2f); }
            return;
        }

        // =======================================================
        // ANIMATIONS SUPERPOSÉES (Corps, tête, bras)
        // =======================================================

        // --- ACCROUPI / TOILETTAGE ---
        if (animatable.getPose() == Pose.CROUCHING || animatable.isGrooming()) {
            // From here the checks are not exclusive. Several may be true at once and run in
            // order, so a later block replaces axes an earlier one set. For example, begging after
            // crouching replaces body 0.4 with -0.2 and the arms with -1.5. Crouching adds 0.4 to
            // the walk swing instead of replacing it.
            if (body != null) body.setRotX(0.4f);
            if (head != null) head.setRotX(headBaseRotX - 0.4f);
            if (leftArm != null) leftArm.setRotX(walkLeftArm + 0.4f);
            if (rightArm != null) rightArm.setRotX(walkRightArm + 0.4f);
        }

        // --- DEMARCHE SUPPLICANTE / MENDIANT ---
        if (animatable.isBegging()) {
            if (body != null) body.setRotX(-0.2f);
            if (head != null) head.setRotX(headBaseRotX - 0.1f);
            if (leftArm != null) leftArm.setRotX(-1.5f);
            if (rightArm != null) rightArm.setRotX(-1.5f);
        }

        // --- FUITE (PANIQUE) ---
        if (animatable.isCustomPanicking()) {
            // Panic sways head yaw by up to 0.4 around the look yaw and raises both arms to -2.5
            // with a 0.3 sin and cos wobble.
            if (head != null) head.setRotY(headBaseRotY + (float) Math.sin(tick * 0.8) * 0.4f);
            if (leftArm != null) leftArm.setRotX(-2.5f + (float)Math.sin(tick * 0.9) * 0.3f);
            if (rightArm != null) rightArm.setRotX(-2.5f + (float)Math.cos(tick * 0.9) * 0.3f);
        }

        // --- SE GRATTER ---
        if (animatable.isScratching()) {
            if (rightArm != null) {
                // Scratching poses only the right arm, with fixed X and Y and a Z that swings 0.4
                // either side of -0.5 at tick * 1.5.
                rightArm.setRotX(-1.2f);
                rightArm.setRotY(-0.5f);
                rightArm.setRotZ(-0.5f + (float)Math.sin(tick * 1.5) * 0.4f);
            }
            if (head != null) head.setRotZ(0.2f);
        }

        // --- INTERROGATIF (tête penchée) ---
        if (animatable.isHeadTilting() && head != null) {
            // Runs last, so its 0.5 roll replaces the 0.2 set by scratching when both are active.
            head.setRotZ(0.5f);
        }
    }
}
