// Stand-in for Minecraft's ChestMenu: a container's rows of 9 slots, then the player's inventory.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ChestMenu extends AbstractContainerMenu {
    private final Container container;
    private final int containerRows;

    public ChestMenu(MenuType<?> type, int containerId, Inventory playerInventory, Container container, int rows) {
        super(type, containerId);
        this.container = container;
        this.containerRows = rows;
        container.startOpen(playerInventory.player);
        for (int r = 0; r < rows; r++)
            for (int c = 0; c < 9; c++) addSlot(new Slot(container, c + r * 9, 8 + c * 18, 18 + r * 18));
        int top = (rows - 4) * 18;
        for (int r = 0; r < 3; r++)
            for (int c = 0; c < 9; c++) addSlot(new Slot(playerInventory, c + r * 9 + 9, 8 + c * 18, 103 + r * 18 + top));
        for (int c = 0; c < 9; c++) addSlot(new Slot(playerInventory, c, 8 + c * 18, 161 + top));
    }

    public Container getContainer() { return container; }
    public int getRowCount() { return containerRows; }

    @Override
    public boolean stillValid(Player player) { return container.stillValid(player); }

    /** Shift-click: from the chest to the inventory or back. */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack copy = stack.copy();
        boolean fromChest = index < containerRows * 9;
        // Unlike the game, which first merges into matching stacks and can move part of a stack,
        // this stub only moves the whole stack into the first empty slot.
        for (int i = fromChest ? slots.size() - 1 : 0; fromChest ? i >= containerRows * 9 : i < containerRows * 9; i += fromChest ? -1 : 1) {
            if (!slots.get(i).hasItem()) {
                slots.get(i).set(stack.copy());
                slot.set(ItemStack.EMPTY);
                return copy;
            }
        }
        return ItemStack.EMPTY;
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        container.stopOpen(player);
    }
}
