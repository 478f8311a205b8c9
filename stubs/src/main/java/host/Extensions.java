// Part of the stand-in host: the verbs and client-side steps that other parts of the host add.
package host;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.BlockHitResult;

final class Extensions {
    private Extensions() {}

    static void run(Host host, String[] args, String line) {
        if (ClientVerbs.run(host, args, line)) return;
        if (WorldVerbs.run(host, args, line)) return;
        throw new IllegalArgumentException("unknown verb " + args[0]);
    }

    static void afterTick(Host host) {
        ClientVerbs.afterTick(host);
        Renderers.clientTick(net.minecraft.client.Minecraft.getInstance().level);
    }

    static void clientUse(Host host, InteractionHand hand) { ClientVerbs.use(host, hand); }

    static InteractionResult clientUseOn(Host host, InteractionHand hand, BlockHitResult hit) { return ClientVerbs.useOn(host, hand, hit); }

    static void clientInteract(Host host, InteractionHand hand, Entity target) { ClientVerbs.interact(host, hand, target); }
}
