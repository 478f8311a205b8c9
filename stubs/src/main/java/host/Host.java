// The stand-in host (the start): loads the mods as NeoForge does, runs the server and lets a person play from the console.
package host;

import com.mojang.authlib.GameProfile;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class Host {
    static {
        // NeoForge's event bus logs through Log4j's API: the stand-in prints its warnings simply.
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        // Background work (CompletableFuture.runAsync) goes to the common pool even on a small machine, so client verbs can wait for it.
        System.setProperty("java.util.concurrent.ForkJoinPool.common.parallelism", "4");
    }

    private static boolean bootstrapped;

    private final Path runFolder;
    private MinecraftServer server;
    private final Map<String, Boolean> loggedIn = new LinkedHashMap<>();
    private String current;
    private boolean running = true;

    /** The running host, for the stand-in's client and network parts. */
    private static Host instance;

    public Host(Path runFolder) {
        this.runFolder = runFolder;
        instance = this;
    }

    public static Host instance() { return instance; }

    public static void main(String[] args) throws Exception {
        Host host = new Host(Path.of(args.length > 0 ? args[0] : "run"));
        host.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && host.running; line = in.readLine()) host.exec(line);
        host.stop();
    }

    /** Loads the game and the mods once per JVM: registries, mod constructors, registration and setup events. */
    public static synchronized void bootstrap(Path configFolder) throws Exception {
        if (bootstrapped) return;
        bootstrapped = true;
        Class.forName(Blocks.class.getName());
        Class.forName(net.minecraft.world.item.Items.class.getName());
        Class.forName(net.minecraft.sounds.SoundEvents.class.getName());
        Class.forName(EntityType.class.getName());
        Class.forName(net.neoforged.neoforge.registries.NeoForgeRegistries.class.getName());
        DefaultAttributes.put(EntityType.PLAYER, Player.createAttributes().build());
        ModLoader.loadMods();
        ModLoader.fireRegistration();
        Startup.afterRegistration();
        ModLoader.loadConfigs(configFolder);
        ModLoader.postModBus(new FMLCommonSetupEvent());
        ModLoader.postModBus(new FMLClientSetupEvent());
        ModLoader.postModBus(new net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent());
        Startup.report();
    }

    public void start() throws Exception {
        bootstrap(runFolder.resolve("config"));
        startServer();
    }

    private void startServer() {
        server = new MinecraftServer(runFolder.resolve("world"));
        server.loadLevel();
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher(),
                net.minecraft.commands.Commands.CommandSelection.INTEGRATED));
        NeoForge.EVENT_BUS.post(new ServerStartingEvent(server));
        VoiceChat.serverStarted(server);
        Output.line("Commands: " + String.join(", ", server.getCommands().getDispatcher().getRoot().getChildren().stream()
                .map(c -> c.getName()).sorted().toList()));
        Output.line("Server started (world " + runFolder.resolve("world") + ")");
    }

    public void stop() {
        if (server == null) return;
        for (String name : List.copyOf(loggedIn.keySet())) logout(name, false);
        server.saveAll();
        server = null;
        Output.line("Server stopped");
    }

    public MinecraftServer server() { return server; }

    public ServerPlayer player() {
        if (current == null) throw new IllegalStateException("no player: use login <name> first");
        return server.getPlayerList().getPlayerByName(current);
    }

    /** Runs one console line and prints what happens. */
    public void exec(String line) {
        line = line.strip();
        if (line.isEmpty() || line.startsWith("#")) return;
        Output.line("> " + line);
        try {
            run(line);
        } catch (RuntimeException e) {
            Output.line("error: " + e.getMessage());
        }
        net.neoforged.neoforge.network.registration.NetworkRegistry.flush(); // payloads the act sent
    }

    private void run(String line) {
        if (line.startsWith("/")) {
            server.getCommands().performPrefixedCommand(server.createCommandSourceStack(player()), line);
            return;
        }
        String[] a = line.split("\\s+");
        switch (a[0].toLowerCase(Locale.ROOT)) {
            case "login" -> login(a[1], a.length > 2 && a[2].equals("op"));
            case "logout" -> logout(a[1], true);
            case "as" -> {
                if (server.getPlayerList().getPlayerByName(a[1]) == null) throw new IllegalArgumentException("unknown player " + a[1]);
                current = server.getPlayerList().getPlayerByName(a[1]).getScoreboardName();
                Output.line("now playing as " + current);
            }
            case "console" -> server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), line.substring(7).strip());
            case "give" -> give(a[1], a.length > 2 ? Integer.parseInt(a[2]) : 1);
            case "hold" -> {
                player().getInventory().selected = Integer.parseInt(a[1]);
                Output.line(current + " holds " + player().getMainHandItem());
            }
            case "sneak" -> {
                player().setShiftKeyDown(a[1].equals("on"));
                Output.line(current + (player().isShiftKeyDown() ? " sneaks" : " stands up"));
            }
            case "tp" -> {
                player().teleportTo(d(a[1]), d(a[2]), d(a[3]));
                player().teleportPending = false;
                Output.line(current + " is at " + pos(player()));
            }
            case "walk" -> walk(d(a[1]), d(a[2]), d(a[3]));
            case "setblock" -> {
                BlockPos pos = blockPos(a, 1);
                Block block = BuiltInRegistries.BLOCK.get(ResourceLocation.parse(a[4]));
                if (block == null) throw new IllegalArgumentException("unknown block " + a[4]);
                server.overworld().setBlock(pos, block.defaultBlockState(), 3);
                Output.line("set " + a[4] + " at " + pos.toShortString());
            }
            case "use" -> use();
            case "useon", "place" -> useOn(blockPos(a, 1), a.length > 4 ? Direction.byName(a[4]) : Direction.UP);
            case "break" -> breakBlock(blockPos(a, 1));
            case "attack" -> attack(entity(a[1]));
            case "interact" -> interact(entity(a[1]));
            case "drop" -> Output.line(current + (player().drop(true) ? " dropped the held stack" : " dropped nothing"));
            case "explode" -> {
                var explosion = server.overworld().explode(null, d(a[1]), d(a[2]), d(a[3]), Float.parseFloat(a[4]), Level.ExplosionInteraction.TNT);
                Output.line("explosion at " + a[1] + " " + a[2] + " " + a[3] + ": " + explosion.getToBlow().size() + " block(s) destroyed");
            }
            case "entities" -> {
                for (Entity e : server.overworld().getAllEntities()) {
                    Output.line(e.getId() + " " + EntityType.getKey(e.getType()) + " '" + e.getName().getString() + "' " + pos(e));
                }
            }
            case "tick" -> tick(a.length > 1 ? Integer.parseInt(a[1]) : 1);
            case "inv" -> inventory();
            case "save" -> {
                server.saveAll();
                Output.line("Saved the world");
            }
            case "restart" -> restart();
            case "quit" -> {
                stop();
                running = false;
            }
            default -> Extensions.run(this, a, line);
        }
    }

    // --- players ---
    public void login(String name, boolean op) {
        if (server.getPlayerList().getPlayerByName(name) != null) throw new IllegalArgumentException(name + " is already logged in");
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
        if (op) server.setOp(name, 4);
        ServerPlayer player = new ServerPlayer(server, server.overworld(), profile);
        server.getPlayerList().placeNewPlayer(player);
        loggedIn.put(name, op);
        if (current == null) current = name;
        Output.line(name + " joined the game at " + pos(player));
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        // The newcomer and the players around start seeing each other.
        for (ServerPlayer other : List.copyOf(server.getPlayerList().getPlayers())) {
            if (other == player || other.level() != player.level() || other.distanceTo(player) > 160) continue;
            NeoForge.EVENT_BUS.post(new PlayerEvent.StartTracking(player, other));
            NeoForge.EVENT_BUS.post(new PlayerEvent.StartTracking(other, player));
        }
    }

    private void logout(String name, boolean forget) {
        ServerPlayer player = server.getPlayerList().getPlayerByName(name);
        if (player == null) return;
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        server.getPlayerList().remove(player);
        Output.line(name + " left the game");
        if (forget) {
            loggedIn.remove(name);
            if (name.equals(current)) current = loggedIn.isEmpty() ? null : loggedIn.keySet().iterator().next();
        }
    }

    private void restart() {
        Map<String, Boolean> players = new LinkedHashMap<>(loggedIn);
        String was = current;
        stop();
        loggedIn.clear();
        current = null;
        startServer();
        players.forEach((name, op) -> login(name, false));
        current = was;
    }

    private void give(String id, int count) {
        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(id));
        if (item == null) throw new IllegalArgumentException("unknown item " + id);
        ItemStack stack = new ItemStack(item, count);
        String shown = stack.toString();
        player().getInventory().add(stack);
        Output.line(current + " got " + shown);
    }

    private void inventory() {
        var inv = player().getInventory();
        Output.line(current + "'s inventory (selected slot " + inv.selected + "):");
        for (int i = 0; i < inv.getContainerSize(); i++) {
            if (!inv.getItem(i).isEmpty()) Output.line("  slot " + i + ": " + inv.getItem(i));
        }
    }

    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            server.tickServer();
            Extensions.afterTick(this);
            net.neoforged.neoforge.network.registration.NetworkRegistry.flush();
        }
    }

    private void walk(double x, double y, double z) {
        ServerPlayer p = player();
        Vec3 target = new Vec3(x, y, z);
        boolean dropped = false;
        while (p.position().distanceTo(target) > 1e-6) {
            if (p.teleportPending) { // the server put the player back since the last step: this step is dropped
                p.teleportPending = false;
                if (dropped) {
                    Output.line(current + " is held at " + pos(p));
                    return;
                }
                dropped = true;
                tick(1);
                continue;
            }
            dropped = false;
            Vec3 step = target.subtract(p.position());
            if (step.length() > 1) step = step.normalize();
            Vec3 next = p.position().add(step);
            p.setYRot((float) Math.toDegrees(Math.atan2(-step.x, step.z)));
            // Movement has no gravity, step-up or sliding along walls: a step whose box would
            // collide stops the walk, where the game's physics would climb a slab or slide.
            if (!server.overworld().noCollision(p.getBoundingBox().move(step.x, step.y, step.z))) {
                Output.line(current + " is blocked at " + pos(p));
                return;
            }
            p.setPos(next);
            tick(1);
        }
        Output.line(current + " walked to " + pos(p));
    }

    // --- acts ---
    private void use() {
        ServerPlayer p = player();
        // Only the main hand is tried; the game goes on to the off hand when the main hand's use
        // consumes nothing.
        InteractionHand hand = InteractionHand.MAIN_HAND;
        ItemStack stack = p.getItemInHand(hand);
        Extensions.clientUse(this, hand);
        // Posted even for an empty hand; the game posts RightClickEmpty on the client there
        // instead of RightClickItem.
        PlayerInteractEvent.RightClickItem event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(p, hand));
        if (event.isCanceled()) {
            Output.line(current + ": using " + stack.getItem() + " was cancelled");
            return;
        }
        if (stack.isEmpty()) {
            Output.line(current + " used an empty hand");
            return;
        }
        Item used = stack.getItem(); // before use: a stack used up reads as air
        // Unlike the game's server step, spectator mode and item cooldowns are not checked before
        // the use.
        InteractionResultHolder<ItemStack> result = stack.use(p.level(), p, hand);
        if (result.getObject() != stack) p.setItemInHand(hand, result.getObject());
        Output.line(current + " used " + used + ": " + result.getResult());
    }

    private void useOn(BlockPos pos, Direction face) {
        ServerPlayer p = player();
        InteractionHand hand = InteractionHand.MAIN_HAND;
        ServerLevel level = p.serverLevel();
        BlockState state = level.getBlockState(pos);
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(pos).add(face.getStepX() * 0.5, face.getStepY() * 0.5, face.getStepZ() * 0.5), face, pos, false);
        ItemStack stack = p.getItemInHand(hand);
        InteractionResult client = Extensions.clientUseOn(this, hand, hit);
        PlayerInteractEvent.RightClickBlock event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(p, hand, pos, hit));
        if (event.isCanceled()) {
            Output.line(current + ": right-click on " + state.getBlock() + " at " + pos.toShortString() + " was cancelled");
        } else {
            // The event's useBlock and useItem settings are not applied, unlike the game, which
            // skips the block or item step a handler denies.
            Output.line(current + " right-clicks " + state.getBlock() + " at " + pos.toShortString() + ": " + useItemOn(p, level, hand, hit));
        }
        // as in the game: when the client's block step took no action and did not fail, the client also uses the held item
        if (!client.consumesAction() && client != InteractionResult.FAIL && !stack.isEmpty()) use();
    }

    /** The game's order: the block with the item, the block without it, then the item on the block. */
    static InteractionResult useItemOn(Player p, Level level, InteractionHand hand, BlockHitResult hit) {
        ItemStack stack = p.getItemInHand(hand);
        BlockState state = level.getBlockState(hit.getBlockPos());
        // NeoForge's onItemUseFirst step, which the game runs before the block, is not taken here.
        boolean bypass = p.isSecondaryUseActive() && (!p.getMainHandItem().isEmpty() || !p.getOffhandItem().isEmpty());
        if (!bypass) {
            ItemInteractionResult r = state.useItemOn(stack, level, p, hand, hit);
            if (r.consumesAction()) return r.result();
            if (r == ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION && hand == InteractionHand.MAIN_HAND) {
                InteractionResult r2 = state.useWithoutItem(level, p, hit);
                if (r2.consumesAction()) return r2;
            }
        }
        if (stack.isEmpty()) return InteractionResult.PASS;
        // Unlike the game, item cooldowns are not checked and a creative player's stack is not
        // restored to its count after the use.
        return stack.useOn(new UseOnContext(p, hand, hit));
    }

    private void breakBlock(BlockPos pos) {
        ServerPlayer p = player();
        ServerLevel level = p.serverLevel();
        BlockState state = level.getBlockState(pos);
        if (state.isAir()) {
            Output.line(current + ": nothing to break at " + pos.toShortString());
            return;
        }
        if (!p.isCreative() && state.getBlock().defaultDestroyTime() < 0) {
            Output.line(current + ": " + state.getBlock() + " at " + pos.toShortString() + " can't be broken");
            return;
        }
        if (NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, p)).isCanceled()) {
            Output.line(current + ": breaking " + state.getBlock() + " at " + pos.toShortString() + " was cancelled");
            return;
        }
        // The block breaks at once, with no mining time.
        state.getBlock().playerWillDestroy(level, pos, state, p);
        level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
        // Drops one of the block's own item rather than rolling its loot table, so tools, silk
        // touch and fortune make no difference, unlike the game.
        if (!p.isCreative()) Block.popResource(level, pos, new ItemStack(state.getBlock().asItem()));
        Output.line(current + " broke " + state.getBlock() + " at " + pos.toShortString());
    }

    private void attack(Entity target) {
        ServerPlayer p = player();
        if (NeoForge.EVENT_BUS.post(new AttackEntityEvent(p, target)).isCanceled()) {
            Output.line(current + ": attacking " + target.getName().getString() + " was cancelled");
            return;
        }
        // Deals only the attack damage attribute: the game's attack also weighs the attack
        // cooldown, critical hits, enchantments, sweeps and knockback.
        boolean hurt = target.isAttackable() && !target.skipAttackInteraction(p)
                && target.hurt(p.level().damageSources().playerAttack(p), (float) p.getAttributeValue(Attributes.ATTACK_DAMAGE));
        Output.line(current + " attacks " + target.getName().getString() + (hurt ? "" : " (no effect)")
                + (target instanceof LivingEntity l ? ", health " + l.getHealth() : ""));
    }

    private void interact(Entity target) {
        ServerPlayer p = player();
        InteractionHand hand = InteractionHand.MAIN_HAND;
        Extensions.clientInteract(this, hand, target);
        if (NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(p, hand, target)).isCanceled()) {
            Output.line(current + ": interacting with " + target.getName().getString() + " was cancelled");
            return;
        }
        // The game first tries interactAt, with NeoForge's EntityInteractSpecific event, for an
        // entity under the crosshair; that step is not taken here.
        InteractionResult result = target.interact(p, hand);
        if (!result.consumesAction() && target instanceof LivingEntity living && !p.getItemInHand(hand).isEmpty()) {
            result = p.getItemInHand(hand).interactLivingEntity(p, living, hand);
        }
        Output.line(current + " interacts with " + target.getName().getString() + ": " + result);
    }

    // --- helpers ---
    public Entity entity(String nameOrId) {
        if (nameOrId.matches("\\d+")) {
            Entity e = server.overworld().getEntity(Integer.parseInt(nameOrId));
            if (e != null) return e;
        }
        ServerPlayer p = server.getPlayerList().getPlayerByName(nameOrId);
        if (p != null) return p;
        for (Entity e : server.overworld().getAllEntities()) if (e.getName().getString().equalsIgnoreCase(nameOrId)) return e;
        throw new IllegalArgumentException("no entity " + nameOrId);
    }

    public String currentName() { return current; }

    public Path runFolder() { return runFolder; }

    static double d(String s) { return Double.parseDouble(s); }

    static BlockPos blockPos(String[] a, int from) {
        return new BlockPos(Integer.parseInt(a[from]), Integer.parseInt(a[from + 1]), Integer.parseInt(a[from + 2]));
    }

    public static String pos(Entity e) {
        return String.format(Locale.ROOT, "%.2f %.2f %.2f", e.getX(), e.getY(), e.getZ());
    }

    static List<String> rest(String[] a, int from) { return new ArrayList<>(List.of(a).subList(from, a.length)); }
}
