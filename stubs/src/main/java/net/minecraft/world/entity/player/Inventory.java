// Stand-in for Minecraft's Inventory: 36 main slots (0-8 the hotbar), 4 armour slots (36-39), the off hand (40).
package net.minecraft.world.entity.player;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import java.util.List;

public class Inventory implements Container {
    public final NonNullList<ItemStack> items = NonNullList.withSize(36, ItemStack.EMPTY);
    public final NonNullList<ItemStack> armor = NonNullList.withSize(4, ItemStack.EMPTY);
    public final NonNullList<ItemStack> offhand = NonNullList.withSize(1, ItemStack.EMPTY);
    private final List<NonNullList<ItemStack>> compartments = List.of(items, armor, offhand);
    public int selected;
    public final Player player;

    public Inventory(Player player) { this.player = player; }

    public ItemStack getSelected() { return selected >= 0 && selected < 9 ? items.get(selected) : ItemStack.EMPTY; }
    public static int getSelectionSize() { return 9; }
    public static boolean isHotbarSlot(int slot) { return slot >= 0 && slot < 9; }

    @Override
    public int getContainerSize() { return 41; }

    @Override
    public boolean isEmpty() {
        for (List<ItemStack> c : compartments) for (ItemStack s : c) if (!s.isEmpty()) return false;
        return true;
    }

    private NonNullList<ItemStack> compartment(int slot) { return slot < 36 ? items : slot < 40 ? armor : offhand; }
    private int index(int slot) { return slot < 36 ? slot : slot < 40 ? slot - 36 : slot - 40; }

    @Override
    public ItemStack getItem(int slot) {
        return slot < 0 || slot >= 41 ? ItemStack.EMPTY : compartment(slot).get(index(slot));
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        if (slot >= 0 && slot < 41) compartment(slot).set(index(slot), stack);
    }

    @Override
    public ItemStack removeItem(int slot, int count) {
        ItemStack stack = getItem(slot);
        if (stack.isEmpty()) return ItemStack.EMPTY;
        ItemStack out = stack.split(count);
        if (stack.isEmpty()) setItem(slot, ItemStack.EMPTY);
        return out;
    }

    public void removeItem(ItemStack stack) {
        for (int i = 0; i < 41; i++) if (getItem(i) == stack) { setItem(i, ItemStack.EMPTY); return; }
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        ItemStack stack = getItem(slot);
        setItem(slot, ItemStack.EMPTY);
        return stack;
    }

    public int getFreeSlot() {
        for (int i = 0; i < items.size(); i++) if (items.get(i).isEmpty()) return i;
        return -1;
    }

    public int findSlotMatchingItem(ItemStack stack) {
        for (int i = 0; i < items.size(); i++) if (!items.get(i).isEmpty() && ItemStack.isSameItemSameComponents(stack, items.get(i))) return i;
        return -1;
    }

    /** Merges the stack into matching stacks, then free slots; what fits leaves the stack. */
    public boolean add(ItemStack stack) {
        // This returns true only when everything fit, and it fills main slots in order; Minecraft
        // returns true when any part fit, and it first tops up the selected and off-hand stacks.
        if (stack.isEmpty()) return false;
        for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++) {
            for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
                int slot = i;
                ItemStack here = items.get(slot);
                if (pass == 0 && !here.isEmpty() && ItemStack.isSameItemSameComponents(here, stack) && here.getCount() < here.getMaxStackSize()) {
                    int moved = Math.min(stack.getCount(), here.getMaxStackSize() - here.getCount());
                    here.grow(moved);
                    stack.shrink(moved);
                } else if (pass == 1 && here.isEmpty()) {
                    int moved = Math.min(stack.getCount(), stack.getMaxStackSize());
                    items.set(slot, stack.copyWithCount(moved));
                    stack.shrink(moved);
                }
            }
        }
        return stack.isEmpty();
    }

    public boolean add(int slot, ItemStack stack) {
        if (slot < 0) return add(stack);
        // This fills only an empty slot and copies the whole stack; Minecraft merges into that
        // slot up to the stack limit.
        if (!getItem(slot).isEmpty()) return false;
        setItem(slot, stack.copy());
        stack.setCount(0);
        return true;
    }

    public void placeItemBackInInventory(ItemStack stack) {
        add(stack);
        if (!stack.isEmpty()) player.drop(stack, false);
    }

    public boolean contains(ItemStack stack) {
        for (List<ItemStack> c : compartments) for (ItemStack s : c) if (!s.isEmpty() && ItemStack.isSameItemSameComponents(s, stack)) return true;
        return false;
    }

    public int countItem(Item item) {
        int n = 0;
        for (int i = 0; i < 41; i++) if (getItem(i).is(item)) n += getItem(i).getCount();
        return n;
    }

    @Override
    public void clearContent() { for (List<ItemStack> c : compartments) c.clear(); }

    @Override
    public boolean stillValid(Player p) { return p == player; }

    public ListTag save(ListTag list) {
        for (int i = 0; i < 41; i++) {
            ItemStack s = getItem(i);
            if (s.isEmpty()) continue;
            CompoundTag tag = (CompoundTag) s.save(HolderLookup.Provider.EMPTY);
            // Armour and the off hand are saved as slots 36 to 40; Minecraft uses 100 to 103 and
            // 150, which load as nothing in this stub.
            tag.putByte("Slot", (byte) i);
            list.add(tag);
        }
        return list;
    }

    public void load(ListTag list) {
        clearContent();
        for (int i = 0; i < list.size(); i++) {
            CompoundTag tag = list.getCompound(i);
            setItem(tag.getByte("Slot") & 255, ItemStack.parseOptional(HolderLookup.Provider.EMPTY, tag));
        }
    }
}
