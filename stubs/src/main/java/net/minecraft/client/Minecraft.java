// Stand-in for Minecraft's Minecraft (the client): one client, playing the console's current player.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.Window;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.SkinManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.repository.PackRepository;

import java.io.File;
import java.util.ArrayDeque;
import java.util.Queue;

public class Minecraft {
    private static Minecraft instance;

    public LocalPlayer player;
    public ClientLevel level;
    public Screen screen;
    public final Options options = new Options();
    public final Font font = new Font();
    public final File gameDirectory;
    private final Window window = new Window();
    private final RenderTarget mainRenderTarget = new RenderTarget(window.getWidth(), window.getHeight());
    private final TextureManager textureManager = new TextureManager();
    private final SoundManager soundManager = new SoundManager();
    private final SkinManager skinManager = new SkinManager();
    private final PackRepository packRepository = new PackRepository();
    private final Thread gameThread = Thread.currentThread();
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private ClientPacketListener connection;
    private MinecraftServer server;
    private host.Host owner;
    private boolean following;

    private Minecraft(File gameDirectory) { this.gameDirectory = gameDirectory; }

    /** The client; it follows the console's current player (a switch closes the open screen). */
    public static Minecraft getInstance() {
        host.Host h = host.Host.instance();
        // Minecraft's getInstance only returns the one client made at start-up; here a new client
        // is built whenever the host changes, and a call on the client thread may also switch it
        // to another player.
        if (instance == null || instance.owner != h) {
            instance = new Minecraft(h != null ? h.runFolder().toFile() : new File("run"));
            instance.owner = h;
        }
        if (h != null && Thread.currentThread() == instance.gameThread && !instance.following) {
            instance.following = true; // a screen closed by the switch still sees the client it was on
            try { instance.follow(h); } finally { instance.following = false; }
        }
        return instance;
    }

    private void follow(host.Host h) {
        MinecraftServer s = h.server();
        String name = h.currentName();
        ServerPlayer sp = s == null || name == null ? null : s.getPlayerList().getPlayerByName(name);
        if (sp == null) {
            if (player != null) disconnect();
            return;
        }
        if (player != null && s == server && player.getUUID().equals(sp.getUUID()) && level.mirrored() == sp.serverLevel()) return;
        if (player != null) disconnect();
        server = s;
        level = new ClientLevel(this, sp.serverLevel());
        connection = new ClientPacketListener(s, sp.getUUID(), level);
        player = new LocalPlayer(this, level, connection, sp);
        level.mirrorPlayers();
    }

    private void disconnect() {
        if (screen != null) {
            screen.removed();
            host.Output.line((player != null ? player.getScoreboardName() : "client") + " closed screen " + screen.getClass().getSimpleName());
        }
        screen = null;
        player = null;
        level = null;
        connection = null;
        server = null;
    }

    /** Refreshes the client's mirror of the server (players, positions, inventories) and runs the queued tasks. */
    public void sync() {
        if (level != null) level.mirrorPlayers();
        runTasks();
    }

    public void runTasks() {
        Runnable r;
        while (true) {
            synchronized (tasks) { r = tasks.poll(); }
            if (r == null) return;
            r.run();
        }
    }

    /** The client tick: queued tasks, the mirror, the open screen, then the local player (PlayerTickEvent client side). */
    public void tick() {
        sync();
        if (screen != null) screen.tick();
        if (level != null) level.tick();
        if (player != null) player.tick();
    }

    public void setScreen(Screen next) {
        Screen old = screen;
        if (old != null && old != next) old.removed();
        // A null screen just closes the open one here, unlike Minecraft, which then opens the
        // title screen when there is no level and the death screen when the player is dead.
        screen = next;
        if (next != null) {
            next.added();
            next.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
            if (screen == next) host.Output.line((player != null ? player.getScoreboardName() : "client") + " sees screen " + next.getClass().getSimpleName()
                    + " '" + next.getTitle().getString() + "'");
        } else if (old != null) {
            host.Output.line((player != null ? player.getScoreboardName() : "client") + " closed screen " + old.getClass().getSimpleName());
        }
    }

    /** Runs the task now on the client thread, or queues it for the next client step from another thread. */
    public void execute(Runnable task) {
        if (Thread.currentThread() == gameThread) task.run();
        else synchronized (tasks) { tasks.add(task); }
    }

    public boolean isSameThread() { return Thread.currentThread() == gameThread; }

    public ClientPacketListener getConnection() { return connection; }
    public Window getWindow() { return window; }
    public RenderTarget getMainRenderTarget() { return mainRenderTarget; }
    public TextureManager getTextureManager() { return textureManager; }
    public SoundManager getSoundManager() { return soundManager; }
    public SkinManager getSkinManager() { return skinManager; }
    public PackRepository getResourcePackRepository() { return packRepository; }
    /**
     * Always true here, unlike Minecraft, where it is true only while an integrated server runs.
     */
    public boolean isLocalServer() { return true; }
    public boolean isPaused() { return screen != null && screen.isPauseScreen(); }
}
