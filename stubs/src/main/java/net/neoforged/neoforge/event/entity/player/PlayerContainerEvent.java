// Stand-in for NeoForge's PlayerContainerEvent: fired when a player opens or closes a container.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.entity.player.Player;

public abstract class PlayerContainerEvent extends PlayerEvent {
    protected PlayerContainerEvent(Player player) { super(player); }

    public static class Open extends PlayerContainerEvent {
        public Open(Player player) { super(player); }
    }
}
