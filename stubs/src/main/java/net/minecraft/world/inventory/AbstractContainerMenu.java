// Stand-in for Minecraft's AbstractContainerMenu: the slots a container screen shows.
package net.minecraft.world.inventory;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final NonNullList<Slot> slots = NonNullList.create();
    public final int containerId;
    private final MenuType<?> menuType;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() { return menuType; }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }

    public Slot getSlot(int index) { return slots.get(index); }

    public abstract ItemStack quickMoveStack(Player player, int index);

    public abstract boolean stillValid(Player player);

    private ItemStack carried = ItemStack.EMPTY;

    public ItemStack getCarried() { return carried; }
    public void setCarried(ItemStack stack) { carried = stack; }

    /** A click on a slot (the game's PICKUP): takes its stack (right button: half), puts the carried one down (right: one), merges or swaps. */
    public void clicked(int slotId, int button, Player player) {
        Slot slot = slots.get(slotId);
        ItemStack in = slot.getItem();
        if (carried.isEmpty()) {
            if (!in.isEmpty()) carried = slot.remove(button == 1 ? (in.getCount() + 1) / 2 : in.getCount());
        } else if (in.isEmpty()) {
            slot.set(carried.split(button == 1 ? 1 : carried.getCount()));
        } else if (ItemStack.isSameItemSameComponents(in, carried)) {
            int moved = Math.min(button == 1 ? 1 : carried.getCount(), in.getMaxStackSize() - in.getCount());
            ItemStack merged = in.copyWithCount(in.getCount() + moved);
            carried.shrink(moved);
            slot.set(merged);
        } else {
            ItemStack taken = in.copy();
            slot.set(carried);
            carried = taken;
        }
        if (carried.isEmpty()) carried = ItemStack.EMPTY;
    }

    /** Closing the menu puts what the mouse carried back in the player's inventory. */
    public void removed(Player player) {
        if (!carried.isEmpty()) player.getInventory().placeItemBackInInventory(carried);
        carried = ItemStack.EMPTY;
    }

    /**
     * Does nothing here; the game sends changed slots and the carried stack to the player.
     */
    public void broadcastChanges() {}
}
