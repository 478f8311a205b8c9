// Part of the stand-in host: the client side (the console's player's game client) and its verbs.
package host;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.BlockHitResult;

final class ClientVerbs {
    private ClientVerbs() {}

    /** screen, click, type, key, scroll, hud; false when the verb is not a client verb. */
    static boolean run(Host host, String[] args, String line) { return false; }

    static void afterTick(Host host) {}

    static void use(Host host, InteractionHand hand) {}

    static void useOn(Host host, InteractionHand hand, BlockHitResult hit) {}

    static void interact(Host host, InteractionHand hand, Entity target) {}
}
