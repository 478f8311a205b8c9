/*
 * Draws a wall-hung newspaper page, replacing the item frame's own drawing since render never
 * calls the parent. It reads title, headline, image key and article text from the held stack's
 * custom data, falling back to defaults for missing keys. It then aligns a pose stack to the wall
 * and draws, in order: a paper quad, a header band, the title and headline, an optional image from
 * ImageCache, and wrapped article lines. Wrapped lines are kept in a static map keyed by article
 * text, shared by every journal. Each push has a matching pop, so the caller's stack is left as it
 * was.
 */
package com.valnezo.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.valnezo.client.ImageCache;
import com.valnezo.entity.JournalEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemFrameRenderer;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

public class JournalEntityRenderer extends ItemFrameRenderer<JournalEntity> {

    private static final Map<String, ResourceLocation> IMAGE_CACHE = new HashMap<>();
    private static final Map<String, Boolean> LOADING_CACHE = new HashMap<>();
    /**
     * Keyed by the raw article text, so journals with identical text wrap it only once.
     */
    private static final Map<String, List<FormattedCharSequence>> TEXT_CACHE = new HashMap<>();

    public JournalEntityRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void render(JournalEntity entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        ItemStack itemstack = entity.getItem();
        // An empty stack draws nothing at all, not even a blank page.
        if (itemstack.isEmpty()) return;

        String title = "SingeTown Times";
        String headline = "Aucun Titre";
        String image = "";
        String desc = "Pas de contenu.";

        CustomData customData = itemstack.get(DataComponents.CUSTOM_DATA);
        if (customData != null) {
            // Each key is read only when present, so absent keys keep the defaults set above.
            CompoundTag tag = customData.copyTag();
            if (tag.contains("SingeJournal_Title")) title = tag.getString("SingeJournal_Title");
            if (tag.contains("SingeJournal_Headline")) headline = tag.getString("SingeJournal_Headline");
            if (tag.contains("SingeJournal_Image")) image = tag.getString("SingeJournal_Image");
            if (tag.contains("SingeJournal_Content")) desc = tag.getString("SingeJournal_Content");
        }

        poseStack.pushPose();

        Direction direction = entity.getDirection();
        Vec3 offset = this.getRenderOffset(entity, partialTicks);
        poseStack.translate(offset.x(), offset.y(), offset.z());
        // After the render offset, the page moves 0.46 blocks along the facing direction, then is
        // pitched and turned (180 minus yaw) to face out.
        poseStack.translate(direction.getStepX() * 0.46F, direction.getStepY() * 0.46F, direction.getStepZ() * 0.46F);
        poseStack.mulPose(Axis.XP.rotationDegrees(entity.getXRot()));
        poseStack.mulPose(Axis.YP.rotationDegrees(180.0F - entity.getYRot()));
        // A 0.02 nudge keeps the page just off the surface behind it.
        poseStack.translate(0, 0, 0.02);
        float magicScale = 0.0075F;
        // One unit becomes 0.0075 blocks, so the 200 by 250 box is 1.5 by 1.875 blocks. The
        // negative Y makes y grow downward, as text layout expects.
        poseStack.scale(magicScale, -magicScale, magicScale);

        int boxWidth = 200;
        int boxHeight = 250;
        int left = -boxWidth / 2;
        // Centres the box on the origin: x runs -100 to 100 and y runs -125 to 125.
        int top = -boxHeight / 2;

        // Fond Papier
        VertexConsumer vertexconsumer = buffer.getBuffer(RenderType.textBackground());
        Matrix4f matrix = poseStack.last().pose();
        float r = 0.95686275f, g = 0.88235295f, b = 0.7411765f;
        // Corners go bottom-left, bottom-right, top-right, top-left in the flipped y space,
        // forming one quad.
        vertexconsumer.addVertex(matrix, left, top + boxHeight, 0).setColor(r, g, b, 1.0f).setLight(packedLight);
        vertexconsumer.addVertex(matrix, left + boxWidth, top + boxHeight, 0).setColor(r, g, b, 1.0f).setLight(packedLight);
        vertexconsumer.addVertex(matrix, left + boxWidth, top, 0).setColor(r, g, b, 1.0f).setLight(packedLight);
        vertexconsumer.addVertex(matrix, left, top, 0).setColor(r, g, b, 1.0f).setLight(packedLight);

        // Bandeau Titre
        float hr = 0.89411765f, hg = 0.8156863f, hb = 0.65882355f;
        // The band is inset 3 units on each side, spans y top+3 to top+30, and sits at z 0.01 in
        // front of the paper.
        vertexconsumer.addVertex(matrix, left + 3, top + 30, 0.01f).setColor(hr, hg, hb, 1.0f).setLight(packedLight);
        vertexconsumer.addVertex(matrix, left + boxWidth - 3, top + 30, 0.01f).setColor(hr, hg, hb, 1.0f).setLight(packedLight);
        vertexconsumer.addVertex(matrix, left + boxWidth - 3, top + 3, 0.01f).setColor(hr, hg, hb, 1.0f).setLight(packedLight);
        vertexconsumer.addVertex(matrix, left + 3, top + 3, 0.01f).setColor(hr, hg, hb, 1.0f).setLight(packedLight);

        // Titre du Journal
        Font font = Minecraft.getInstance().font;
        poseStack.pushPose();
        poseStack.translate(0, 0, 0.05);

        // Mode d'échelle normal (1.0) pour le Titre d'origine "SingeTown Times"
        font.drawInBatch("§l" + title.toUpperCase() + "§r",
                -font.width("§l" + title.toUpperCase() + "§r") / 2.0f, top + 10, 0x111111, false, poseStack.last().pose(), buffer, Font.DisplayMode.NORMAL, 0, packedLight);

        // Le Bandeau stylisé en dessous
        poseStack.scale(0.8f, 0.8f, 1.0f);
        // Dividing y by 0.8 undoes the scale, so the headline still lands at top+40. For example,
        // (-125 + 40) / 0.8 = -106.25, and scaled back by 0.8 that gives -85. Centring holds
        // because x is scaled about 0.
        font.drawInBatch("§l" + headline + "§r",
                -font.width("§l" + headline + "§r") / 2.0f, (top + 40) / 0.8f, 0x000000, false, poseStack.last().pose(), buffer, Font.DisplayMode.NORMAL, 0, packedLight);
        // Popping drops the 0.8 scale so the image and article draw at full size.
        poseStack.popPose();

        // Affichage de l'image via ImageCache
        if (image != null && !image.trim().isEmpty()) {
            // The image is drawn only when the cache returns a texture; otherwise that space stays
            // plain paper.
            ResourceLocation tex = ImageCache.getTexture(image);
            if (tex != null) {
                float imgW = 120.0F;
                float imgH = 67.0F;
                // A 120 by 67 image centred on x spans x -60 to 60 and y -70 to -3, above the
                // article's start.
                float imgX = -imgW / 2.0F;
                // Image placée sous le bandeau titre
                float imgY = top + 55;

                poseStack.pushPose();
                poseStack.translate(0, 0, 0.05);
                Matrix4f m = poseStack.last().pose();

                // UVs 0 to 1 stretch the whole texture over the quad, and colour -1 is opaque
                // white, so the image is not tinted.
                VertexConsumer texBuffer = buffer.getBuffer(RenderType.text(tex));
                texBuffer.addVertex(m, imgX, imgY + imgH, 0).setColor(-1).setUv(0.0f, 1.0f).setLight(packedLight);
                texBuffer.addVertex(m, imgX + imgW, imgY + imgH, 0).setColor(-1).setUv(1.0f, 1.0f).setLight(packedLight);
                texBuffer.addVertex(m, imgX + imgW, imgY, 0).setColor(-1).setUv(1.0f, 0.0f).setLight(packedLight);
                texBuffer.addVertex(m, imgX, imgY, 0).setColor(-1).setUv(0.0f, 0.0f).setLight(packedLight);
                poseStack.popPose();
            }
        }

        // Texte Noir SANS BACKGROUND (L'article)
        poseStack.pushPose();
        poseStack.translate(0, 0, 0.05);
        int currentY = top + 130;

        // Lines wrap at 190 units, ten less than the box. The cache key is the text without the
        // formatting prefix.
        List<FormattedCharSequence> lines = TEXT_CACHE.computeIfAbsent(desc, k -> font.split(Component.literal("§0" + k), boxWidth - 10));
        for (FormattedCharSequence line : lines) {
            // Arrêt avant le bas du cadre
            if (currentY > top + boxHeight - 15) break;

            // Article lines start at y 5 and stop once y passes 110. With the vanilla 9-unit line
            // height each step is 10, so at most 11 lines (y 5 to 105) appear and the rest is cut.
            font.drawInBatch(line, left + 5, currentY, 0x1A1A1A, false, poseStack.last().pose(), buffer, Font.DisplayMode.NORMAL, 0, packedLight);
            currentY += font.lineHeight + 1;
        }
        poseStack.popPose();

        // Balances the first push so the caller's pose stack is restored.
        poseStack.popPose();
    }
}
