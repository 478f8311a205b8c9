// Stand-in for Minecraft's ContainerScreen: the chest screen (rows of 9 slots over the player's inventory).
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ChestMenu;

public class ContainerScreen extends AbstractContainerScreen<ChestMenu> {
    private static final ResourceLocation CONTAINER_BACKGROUND = ResourceLocation.withDefaultNamespace("textures/gui/container/generic_54.png");

    public ContainerScreen(ChestMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        // The game also places the inventory label from this height; this stub has no such label.
        imageHeight = 114 + menu.getRowCount() * 18;
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        guiGraphics.blit(CONTAINER_BACKGROUND, leftPos, topPos, 0, 0, imageWidth, menu.getRowCount() * 18 + 17);
        guiGraphics.blit(CONTAINER_BACKGROUND, leftPos, topPos + menu.getRowCount() * 18 + 17, 0, 126, imageWidth, 96);
    }
}
