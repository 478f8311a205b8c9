// Stand-in for NeoForge's BuildCreativeModeTabContentsEvent: fired on each mod bus per creative tab; mods add items.
package net.neoforged.neoforge.event;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;

import java.util.ArrayList;
import java.util.List;

public class BuildCreativeModeTabContentsEvent extends Event implements CreativeModeTab.Output {
    private final CreativeModeTab tab;
    private final ResourceKey<CreativeModeTab> tabKey;
    private final List<ItemStack> added = new ArrayList<>();

    public BuildCreativeModeTabContentsEvent(CreativeModeTab tab, ResourceKey<CreativeModeTab> tabKey) {
        this.tab = tab;
        this.tabKey = tabKey;
    }

    public CreativeModeTab getTab() { return tab; }
    public ResourceKey<CreativeModeTab> getTabKey() { return tabKey; }

    /**
     * Visibility is ignored and duplicates are kept here; Minecraft uses visibility and throws on
     * a duplicate stack.
     */
    @Override
    public void accept(ItemStack stack, CreativeModeTab.TabVisibility visibility) { added.add(stack); }

    /** The stacks the mods added to this tab. */
    public List<ItemStack> getAdded() { return added; }
}
