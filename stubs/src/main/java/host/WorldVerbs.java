// Part of the stand-in host: the world verbs that only valnezo needs (summon, eat, jump).
package host;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

import java.util.Locale;

final class WorldVerbs {
    private WorldVerbs() {}

    /** False when the verb is not one of these. */
    static boolean run(Host host, String[] args, String line) {
        switch (args[0].toLowerCase(Locale.ROOT)) {
            case "summon" -> summon(host, args);
            case "eat" -> eat(host);
            case "jump" -> jump(host);
            default -> { return false; }
        }
        return true;
    }

    /** As /summon: whole coordinates name a block, and the entity stands at its bottom centre. */
    private static void summon(Host host, String[] a) {
        EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.parse(a[1]));
        if (type == null) throw new IllegalArgumentException("unknown entity type " + a[1]);
        double x = Host.d(a[2]), y = Host.d(a[3]), z = Host.d(a[4]);
        Entity e = type.spawn(host.server().overworld(), BlockPos.containing(x, y, z), MobSpawnType.COMMAND);
        if (e == null) throw new IllegalArgumentException("can't summon " + a[1]);
        // This differs from vanilla /summon, which adds 0.5 to each x or z typed without a decimal
        // point and leaves y as typed. Here "5.0" counts as whole and is centred. If any one
        // coordinate has a fraction, all three are used exactly as given. For example, x=3, y=64,
        // z=2.5 puts the entity at x 3.0, where vanilla would use 3.5.
        if (x != Math.floor(x) || z != Math.floor(z) || y != Math.floor(y)) e.moveTo(x, y, z, e.getYRot(), 0);
        Output.line("summoned " + a[1] + " id " + e.getId() + " at " + Host.pos(e)
                + (e instanceof LivingEntity l ? ", health " + l.getHealth() : ""));
    }

    /** Right-clicks with the held food, then runs server ticks until the player has finished eating it. */
    private static void eat(Host host) {
        ServerPlayer p = host.player();
        InteractionHand hand = InteractionHand.MAIN_HAND;
        ItemStack stack = p.getItemInHand(hand);
        String name = host.currentName(), item = String.valueOf(stack.getItem());
        if (stack.isEmpty() || stack.getFoodProperties(p) == null) {
            Output.line(name + " holds no food");
            return;
        }
        if (NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(p, hand)).isCanceled()) {
            Output.line(name + ": using " + item + " was cancelled");
            return;
        }
        var result = stack.use(p.level(), p, hand);
        if (result.getObject() != stack) p.setItemInHand(hand, result.getObject());
        if (!p.isUsingItem()) {
            Output.line(name + " can't eat " + item + " (food level " + p.getFoodData().getFoodLevel() + ")");
            return;
        }
        int ticks = 0;
        while (p.isUsingItem() && ticks < 1000) {
            host.tick(1);
            ticks++;
        }
        Output.line(name + " ate " + item + " in " + ticks + " ticks, food level " + p.getFoodData().getFoodLevel());
    }

    /** Jumps from the ground and runs server ticks until the player lands. */
    private static void jump(Host host) {
        ServerPlayer p = host.player();
        String name = host.currentName();
        if (!p.onGround()) host.tick(1);
        if (!p.onGround()) {
            Output.line(name + " is not on the ground");
            return;
        }
        p.jumpFromGround();
        int ticks = 0;
        do {
            host.tick(1);
            ticks++;
        } while (!p.onGround() && ticks < 200);
        Output.line(name + " jumped and landed at " + Host.pos(p) + " after " + ticks + " ticks");
    }
}
