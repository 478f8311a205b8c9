// Stand-in for Crazy Things' CrazyphoneHomeScreenScreen: the phone's home screen and its four app buttons (0-3).
package net.mcreator.crazythings.client.gui;

import net.mcreator.crazythings.network.CrazyphoneHomeScreenButtonMessage;
import net.mcreator.crazythings.world.inventory.CrazyphoneHomeScreenMenu;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.ImageButton;
import net.minecraft.client.gui.components.WidgetSprites;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.PacketDistributor;

import java.util.HashMap;

public class CrazyphoneHomeScreenScreen extends AbstractContainerScreen<CrazyphoneHomeScreenMenu> {
    private final int x, y, z;
    private final Player entity;

    public CrazyphoneHomeScreenScreen(CrazyphoneHomeScreenMenu container, Inventory inventory, Component text) {
        super(container, inventory, text);
        this.x = container.x;
        this.y = container.y;
        this.z = container.z;
        this.entity = container.entity;
        this.imageWidth = 122;
        this.imageHeight = 195;
    }

    /** The screen's text fields and check boxes by name: the home screen has none. */
    public static HashMap<String, String> getEditBoxAndCheckBoxValues() { return new HashMap<>(); }

    @Override
    public void init() {
        super.init();
        for (int i = 0; i < 4; i++) {
            final int id = i;
            ResourceLocation normal = ResourceLocation.parse("crazythings:textures/screens/crazyphone-app" + i + ".png");
            ResourceLocation hover = ResourceLocation.parse("crazythings:textures/screens/crazyphone-app" + i + "-hover.png");
            addRenderableWidget(new ImageButton(leftPos + 20 + (i % 2) * 50, topPos + 30 + (i / 2) * 50, 30, 30, new WidgetSprites(normal, hover), e -> {
                PacketDistributor.sendToServer(new CrazyphoneHomeScreenButtonMessage(id, x, y, z, getEditBoxAndCheckBoxValues()));
                CrazyphoneHomeScreenButtonMessage.handleButtonAction(entity, id, x, y, z, getEditBoxAndCheckBoxValues());
            }));
        }
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTicks, int mouseX, int mouseY) {
        guiGraphics.blit(ResourceLocation.parse("crazythings:textures/screens/phone-background.png"), leftPos, topPos, 0, 0, imageWidth, imageHeight, imageWidth, imageHeight);
    }

    @Override
    protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {}
}
