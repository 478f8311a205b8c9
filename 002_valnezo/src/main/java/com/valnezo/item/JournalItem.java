/*
 * Newspaper item with two uses. Used in the air, it opens the reading screen on the client with
 * the title, headline, image and content read from the stack's custom data, using a default for
 * each missing key. Used on the side of a block, it hangs a JournalEntity there on the server and
 * takes one from the stack on both sides.
 */
package com.valnezo.item;

import com.valnezo.client.ClientHooks;
import com.valnezo.entity.JournalEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

public class JournalItem extends Item {
    public JournalItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (level.isClientSide()) {
            String title = "SingeTown Times";
            String headline = "Aucun Titre";
            String image = "";
            String content = "Pas de contenu.";

            CustomData customData = stack.get(DataComponents.CUSTOM_DATA);
            if (customData != null) {
                // copyTag works on a copy, so reading the tags never changes the stack.
                CompoundTag tag = customData.copyTag();
                if (tag.contains("SingeJournal_Title")) title = tag.getString("SingeJournal_Title");
                if (tag.contains("SingeJournal_Headline")) headline = tag.getString("SingeJournal_Headline");
                if (tag.contains("SingeJournal_Image")) image = tag.getString("SingeJournal_Image");
                if (tag.contains("SingeJournal_Content")) content = tag.getString("SingeJournal_Content");
            }
            ClientHooks.openReadJournalScreen(title, headline, image, content);
        }
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide());
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        // Accroche le journal sur un mur, comme un cadre
        Direction face = context.getClickedFace();
        // Only wall faces are accepted. Top and bottom faces pass, so nothing is placed.
        if (!face.getAxis().isHorizontal()) return InteractionResult.PASS;

        Level level = context.getLevel();
        // The entity goes in the block in front of the clicked face.
        BlockPos pos = context.getClickedPos().relative(face);
        ItemStack stack = context.getItemInHand();

        if (!level.isClientSide()) {
            JournalEntity journal = new JournalEntity(level, pos, face);
            // The entity holds a one-item copy, which keeps the stack's custom data so the hung
            // journal carries the same article.
            journal.setItem(stack.copyWithCount(1));
            journal.playSound(SoundEvents.ITEM_FRAME_PLACE, 1.0F, 1.0F);
            level.addFreshEntity(journal);
        }
        // Shrinking on both sides keeps the client's held count in step with the server.
        stack.shrink(1);
        return InteractionResult.sidedSuccess(level.isClientSide());
    }
}
