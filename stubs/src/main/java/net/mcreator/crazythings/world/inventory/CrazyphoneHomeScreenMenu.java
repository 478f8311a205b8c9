// Stand-in for Crazy Things' CrazyphoneHomeScreenMenu: the phone's home screen menu, with no slots.
package net.mcreator.crazythings.world.inventory;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;

public class CrazyphoneHomeScreenMenu extends AbstractContainerMenu {
    public static final MenuType<CrazyphoneHomeScreenMenu> TYPE = new MenuType<>("crazythings:crazyphone_home_screen");

    public final Player entity;
    public final int x, y, z;

    public CrazyphoneHomeScreenMenu(int id, Inventory inventory) {
        super(TYPE, id);
        this.entity = inventory.player;
        BlockPos pos = entity.blockPosition();
        this.x = pos.getX();
        this.y = pos.getY();
        this.z = pos.getZ();
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) { return ItemStack.EMPTY; }

    @Override
    public boolean stillValid(Player player) { return true; }
}
