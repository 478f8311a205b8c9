// Stand-in for Minecraft's PackRepository: the client's resource packs (the stand-in has the built-in ones only).
package net.minecraft.server.packs.repository;

import net.minecraft.network.chat.Component;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PackRepository {
    /**
     * Always these two packs here; Minecraft's selection can change.
     */
    private final List<Pack> selected = new ArrayList<>(List.of(new Pack("vanilla", Component.literal("Default")),
            new Pack("mod_resources", Component.literal("Mod Resources"))));

    public Collection<Pack> getSelectedPacks() { return List.copyOf(selected); }
    public Collection<String> getSelectedIds() { return selected.stream().map(Pack::getId).toList(); }
}
