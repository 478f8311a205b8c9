// Part of the stand-in host: the verbs and client-side steps that later parts of the host add.
package host;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.BlockHitResult;

final class Extensions {
    private Extensions() {}

    static void run(Host host, String[] args, String line) {
        throw new IllegalArgumentException("unknown verb " + args[0]);
    }

    static void afterTick(Host host) {}

    static void clientUse(Host host, InteractionHand hand) {}

    static void clientUseOn(Host host, InteractionHand hand, BlockHitResult hit) {}

    static void clientInteract(Host host, InteractionHand hand, Entity target) {}
}
