// Part of the stand-in host: the client side (the console's player's game client) and its verbs.
package host;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

import java.util.List;
import java.util.Locale;
import java.util.Map;

final class ClientVerbs {
    private ClientVerbs() {}

    /** Where the mouse last was, for hover states when the screen is printed. */
    private static int mouseX = -1, mouseY = -1;

    private static final Map<String, Integer> KEYS = Map.ofEntries(Map.entry("ENTER", 257), Map.entry("ESCAPE", 256),
            Map.entry("ESC", 256), Map.entry("BACKSPACE", 259), Map.entry("TAB", 258), Map.entry("DELETE", 261),
            Map.entry("RIGHT", 262), Map.entry("LEFT", 263), Map.entry("DOWN", 264), Map.entry("UP", 265),
            Map.entry("HOME", 268), Map.entry("END", 269), Map.entry("SPACE", 32));

    /** screen, click, type, key, scroll, hud; false when the verb is not a client verb. */
    static boolean run(Host host, String[] args, String line) {
        String verb = args[0].toLowerCase(Locale.ROOT);
        if (!List.of("screen", "click", "type", "key", "scroll", "hud").contains(verb)) return false;
        net.minecraft.Util.advanceClock(1000);
        java.util.concurrent.ForkJoinPool.commonPool().awaitQuiescence(10, java.util.concurrent.TimeUnit.SECONDS); // background work ends within the second
        Minecraft mc = client();
        mc.runTasks();
        if (verb.equals("hud")) {
            hud(mc);
            return true;
        }
        Screen screen = mc.screen;
        if (screen == null) {
            Output.line(name(mc) + ": no screen open");
            return true;
        }
        switch (verb) {
            case "screen" -> print(mc, screen);
            case "click" -> {
                int x = Integer.parseInt(args[1]), y = Integer.parseInt(args[2]);
                int button = args.length > 3 ? button(args[3]) : 0;
                frame(mc, screen, x, y);
                boolean handled = screen.mouseClicked(x, y, button);
                if (mc.screen == screen) screen.mouseReleased(x, y, button);
                Output.line(name(mc) + " clicks " + x + "," + y + (handled ? "" : ": nothing there"));
            }
            case "type" -> {
                String text = line.strip().substring(4).strip();
                frame(mc, screen, mouseX, mouseY);
                GuiEventListener focused = screen.getFocused();
                boolean any = false;
                for (char c : text.toCharArray()) {
                    if (mc.screen == null) break;
                    // The game also sends a key press and release for each typed character; this
                    // verb sends only charTyped, with no modifiers.
                    any |= mc.screen.charTyped(c, 0);
                }
                Output.line(name(mc) + " types \"" + text + "\"" + (any ? " into " + describe(focused) : ": nothing took it"));
            }
            case "key" -> {
                String key = args[1].toUpperCase(Locale.ROOT);
                Integer code = KEYS.get(key);
                char ch = 0;
                if (code == null && key.length() == 1 && Character.isLetterOrDigit(key.charAt(0))) {
                    code = (int) key.charAt(0);
                    ch = args[1].charAt(0);
                } else if (code != null && code == 32) ch = ' ';
                if (code == null) throw new IllegalArgumentException("unknown key " + args[1]);
                frame(mc, screen, mouseX, mouseY);
                // Scan code and modifiers are always 0, so no Shift or Ctrl combination can be
                // pressed, unlike a real keyboard in the game.
                boolean handled = screen.keyPressed(code, 0, 0);
                if (ch != 0 && mc.screen != null) handled |= mc.screen.charTyped(ch, 0);
                if (mc.screen != null) mc.screen.keyReleased(code, 0, 0);
                Output.line(name(mc) + " presses " + key + (handled ? "" : ": nothing took it"));
            }
            case "scroll" -> {
                int x = Integer.parseInt(args[1]), y = Integer.parseInt(args[2]);
                double amount = Double.parseDouble(args[3]);
                frame(mc, screen, x, y);
                boolean handled = screen.mouseScrolled(x, y, 0, amount);
                Output.line(name(mc) + " scrolls " + amount + " at " + x + "," + y + (handled ? "" : ": nothing there"));
            }
            default -> throw new IllegalStateException();
        }
        mc.runTasks();
        return true;
    }

    private static Minecraft client() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) throw new IllegalStateException("no player: use login <name> first");
        mc.sync();
        return mc;
    }

    private static String name(Minecraft mc) { return mc.player.getScoreboardName(); }

    private static int button(String s) {
        return switch (s.toLowerCase(Locale.ROOT)) {
            case "left" -> 0;
            case "right" -> 1;
            case "middle" -> 2;
            default -> Integer.parseInt(s);
        };
    }

    /** One frame drawn with the mouse there, as the game draws between inputs. */
    private static GuiGraphics frame(Minecraft mc, Screen screen, int x, int y) {
        mouseX = x;
        mouseY = y;
        GuiGraphics g = new GuiGraphics(mc);
        screen.render(g, x, y, 1.0F);
        return g;
    }

    private static String describe(GuiEventListener l) {
        return l == null ? "nothing" : l instanceof AbstractWidget w ? w.describe() : l.getClass().getSimpleName();
    }

    private static void print(Minecraft mc, Screen screen) {
        GuiGraphics g = frame(mc, screen, mouseX, mouseY);
        Output.line("screen " + screen.getClass().getName() + " '" + screen.getTitle().getString() + "' " + screen.width + "x" + screen.height);
        for (GuiEventListener child : screen.children()) {
            Output.line("  widget " + describe(child) + (child == screen.getFocused() && !(child instanceof AbstractWidget) ? " (focused)" : ""));
        }
        drawn(g);
    }

    private static void drawn(GuiGraphics g) {
        int fills = 0;
        for (GuiGraphics.Drawn d : g.drawn()) {
            if (d.kind().equals("text") || d.kind().equals("blit") || d.kind().equals("item")) Output.line("  " + d);
            else fills++;
        }
        if (fills > 0) Output.line("  (" + fills + " filled shapes)");
    }

    private static void hud(Minecraft mc) {
        GuiGraphics g = new GuiGraphics(mc);
        // Only mod handlers draw here: the vanilla HUD the game renders between Pre and Post is
        // absent, and the delta tracker is fixed.
        if (!NeoForge.EVENT_BUS.post(new RenderGuiEvent.Pre(g, DeltaTracker.ONE)).isCanceled()) {
            NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(g, DeltaTracker.ONE));
        }
        Output.line("hud of " + name(mc) + ":" + (g.drawn().isEmpty() ? " nothing drawn" : ""));
        drawn(g);
        mc.runTasks();
    }

    /** The client tick after each server tick: tasks from other threads, the mirror, the open screen's tick. */
    static void afterTick(Host host) {
        net.minecraft.Util.advanceClock(50);
        Minecraft mc = Minecraft.getInstance();
        // The client ticks exactly once after each server tick, whereas the game's client ticks on
        // its own timer.
        if (mc.player != null) guarded(mc::tick);
    }

    /** Runs client code; an exception there is printed and the server side still happens. */
    private static void guarded(Runnable r) {
        // In the game an uncaught exception in client code crashes the client; here it is printed
        // and play goes on.
        try {
            r.run();
        } catch (RuntimeException e) {
            Output.line("client error: " + e);
        }
    }

    /** Right-click in the air, client side: RightClickItem, then the item's use on the client level. */
    static void use(Host host, InteractionHand hand) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;
        guarded(() -> {
            mc.sync();
            LocalPlayer p = mc.player;
            ItemStack stack = p.getItemInHand(hand);
            if (NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(p, hand)).isCanceled()) {
                Output.line(name(mc) + " (client): using " + stack.getItem() + " was cancelled");
                return;
            }
            if (!stack.isEmpty()) stack.use(p.level(), p, hand);
            mc.runTasks();
        });
    }

    /**
     * Right-click on a block, client side: RightClickBlock, then the block and the item on the client level.
     * Returns the client's result (a cancelled event's cancellation result), which decides, as in the game,
     * whether the client goes on to use the item.
     */
    static InteractionResult useOn(Host host, InteractionHand hand, BlockHitResult hit) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return InteractionResult.PASS;
        InteractionResult[] result = {InteractionResult.PASS};
        guarded(() -> {
            mc.sync();
            LocalPlayer p = mc.player;
            PlayerInteractEvent.RightClickBlock event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(p, hand, hit.getBlockPos(), hit));
            if (event.isCanceled()) {
                Output.line(name(mc) + " (client): right-click on " + hit.getBlockPos().toShortString() + " was cancelled");
                result[0] = event.getCancellationResult();
                return;
            }
            result[0] = Host.useItemOn(p, p.level(), hand, hit);
            mc.runTasks();
        });
        return result[0];
    }

    /** Right-click on an entity, client side: EntityInteract, then the entity (as the client sees it) and the item. */
    static void interact(Host host, InteractionHand hand, Entity target) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;
        guarded(() -> {
            mc.sync();
            LocalPlayer p = mc.player;
            Entity seen = mc.level.getEntity(target.getId());
            if (seen == null) return;
            if (NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(p, hand, seen)).isCanceled()) {
                Output.line(name(mc) + " (client): interacting with " + seen.getName().getString() + " was cancelled");
                return;
            }
            // an entity the client sees as the server's own object is left to the server's step: the client only predicts
            InteractionResult result = seen.level() == mc.level ? seen.interact(p, hand) : InteractionResult.CONSUME;
            if (!result.consumesAction() && seen instanceof LivingEntity living && !p.getItemInHand(hand).isEmpty()) {
                p.getItemInHand(hand).interactLivingEntity(p, living, hand);
            }
            mc.runTasks();
        });
    }
}
