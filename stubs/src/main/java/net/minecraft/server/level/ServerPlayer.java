// Stand-in for Minecraft's ServerPlayer: prints what the player is shown; game mode, permissions, camera, tossing.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import net.minecraft.commands.CommandSource;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.neoforged.neoforge.event.EventHooks;

public class ServerPlayer extends Player implements CommandSource {
    public final MinecraftServer server;
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode();
    private Entity camera = this;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, new BlockPos(0, 64, 0), 0, profile);
        this.server = server;
    }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }

    private int containerCounter;

    /** Opens the menu (printed) and fires PlayerContainerEvent.Open, as the game does. */
    @Override
    public java.util.OptionalInt openMenu(net.minecraft.world.MenuProvider provider) {
        if (provider == null) return java.util.OptionalInt.empty();
        if (containerMenu != null) closeContainer();
        containerCounter = containerCounter % 100 + 1;
        net.minecraft.world.inventory.AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) return java.util.OptionalInt.empty();
        containerMenu = menu;
        host.Output.line(getScoreboardName() + " opens '" + provider.getDisplayName().getString() + "' (" + menu.slots.size() + " slots)");
        net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.entity.player.PlayerContainerEvent.Open(this));
        if (containerMenu != menu) return java.util.OptionalInt.empty();
        net.minecraft.client.gui.screens.MenuScreens.open(this, menu, provider.getDisplayName());
        return java.util.OptionalInt.of(containerCounter);
    }

    @Override
    public void closeContainer() {
        if (containerMenu == null) return;
        containerMenu.removed(this);
        containerMenu = null;
        host.Output.line(getScoreboardName() + " closes the container");
        net.minecraft.client.gui.screens.MenuScreens.close(this);
    }

    @Override
    public MinecraftServer getServer() { return server; }

    @Override
    public void sendSystemMessage(Component message) {
        host.Output.line(getScoreboardName() + ": " + message.toLegacyString() + clicks(message));
    }

    /** The clickable parts of a chat message, e.g. " [click: open_url https://…]", as a person sees them underlined. */
    private static String clicks(Component c) {
        StringBuilder sb = new StringBuilder();
        net.minecraft.network.chat.ClickEvent e = c.getStyle().getClickEvent();
        if (e != null) sb.append(" [click: ").append(e.getAction().name().toLowerCase(java.util.Locale.ROOT)).append(' ').append(e.getValue()).append(']');
        for (Component s : c.getSiblings()) sb.append(clicks(s));
        return sb.toString();
    }

    public void sendSystemMessage(Component message, boolean actionBar) {
        if (actionBar) displayClientMessage(message, true);
        else sendSystemMessage(message);
    }

    @Override
    public void displayClientMessage(Component message, boolean actionBar) {
        host.Output.line(getScoreboardName() + (actionBar ? " [action bar]: " : ": ") + message.toLegacyString());
    }

    @Override
    public void playNotifySound(SoundEvent sound, SoundSource source, float volume, float pitch) {
        host.Output.line(getScoreboardName() + " hears " + sound.getLocation());
    }

    public int getPermissionLevel() { return server.getProfilePermissions(getGameProfile()); }

    @Override
    public boolean hasPermissions(int level) { return getPermissionLevel() >= level; }

    @Override
    public boolean isCreative() { return gameMode.getGameModeForPlayer() == GameType.CREATIVE; }

    @Override
    public boolean isSpectator() { return gameMode.getGameModeForPlayer() == GameType.SPECTATOR; }

    public boolean setGameMode(GameType type) {
        // No NeoForge game-mode-change event is fired here, so no listener can cancel or alter the
        // change, unlike NeoForge's ServerPlayer.
        if (!gameMode.changeGameModeForPlayer(type)) return false;
        getAbilities().instabuild = type == GameType.CREATIVE;
        getAbilities().mayfly = type == GameType.CREATIVE || type == GameType.SPECTATOR;
        getAbilities().invulnerable = getAbilities().mayfly;
        if (type == GameType.SPECTATOR) stopRiding();
        host.Output.line(getScoreboardName() + " game mode: " + type.getName());
        return true;
    }

    public Entity getCamera() { return camera == null ? this : camera; }

    public void setCamera(Entity entity) {
        Entity next = entity == null ? this : entity;
        if (next == getCamera()) return;
        camera = next;
        host.Output.line(getScoreboardName() + " camera: " + (next == this ? "self" : next.getName().getString()));
        if (next != this) teleportTo(next.getX(), next.getY(), next.getZ());
    }

    /** While the camera is another entity the player follows it; sneaking (or its death) brings the camera back. */
    @Override
    public void tick() {
        Entity cam = getCamera();
        if (cam != this) {
            if (cam.isAlive()) moveTo(cam.getX(), cam.getY(), cam.getZ(), cam.getYRot(), cam.getXRot());
            if (!cam.isAlive() || isShiftKeyDown()) setCamera(this);
        }
        super.tick();
    }

    /** Set by a server teleport: the client goes back there, and the move it was making is dropped (see Host's walk). */
    public boolean teleportPending;

    @Override
    public void teleportTo(double x, double y, double z) {
        super.teleportTo(x, y, z);
        teleportPending = true;
    }

    /**
     * Only sets the level and position and leaves teleportPending unset; the game's ServerPlayer
     * also sends the client the new position.
     */
    public void teleportTo(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        setLevel(level);
        moveTo(x, y, z, yRot, xRot);
    }

    /** Tosses the selected stack (or one of it), as the drop key does; NeoForge's ItemTossEvent may cancel it. */
    public boolean drop(boolean fullStack) {
        ItemStack selected = getInventory().getSelected();
        if (selected.isEmpty()) return false;
        ItemStack tossed = getInventory().removeItem(getInventory().selected, fullStack ? selected.getCount() : 1);
        return EventHooks.onPlayerToss(this, tossed) != null;
    }

    @Override
    public ItemEntity drop(ItemStack stack, boolean randomly, boolean includeThrower) {
        ItemEntity item = super.drop(stack, randomly, includeThrower);
        if (item != null) level().addFreshEntity(item);
        return item;
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        // Writes no previous game mode, which the game's ServerPlayer also saves.
        tag.putInt("playerGameType", gameMode.getGameModeForPlayer().ordinal());
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        if (tag.contains("playerGameType")) {
            // An unknown stored value throws ArrayIndexOutOfBoundsException here, where the game
            // falls back to a default mode.
            GameType type = GameType.values()[tag.getInt("playerGameType")];
            gameMode.changeGameModeForPlayer(type);
            getAbilities().instabuild = type == GameType.CREATIVE;
        }
    }
}
