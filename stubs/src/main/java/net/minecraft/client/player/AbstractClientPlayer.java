// Stand-in for Minecraft's AbstractClientPlayer: a player as the client sees it, mirrored from the server's.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.level.GameType;

public abstract class AbstractClientPlayer extends net.minecraft.world.entity.player.Player {
    private GameType gameType = GameType.SURVIVAL;
    private int permissionLevel;

    public AbstractClientPlayer(ClientLevel level, GameProfile profile) {
        super(level, net.minecraft.core.BlockPos.ZERO, 0, profile);
    }

    /** Copies what the server sends the client about this player: id, position, inventory, game mode, health, permissions. */
    public void mirror(ServerPlayer from) {
        // The game fills these fields from packets, not from the server player object.
        setId(from.getId());
        moveTo(from.getX(), from.getY(), from.getZ(), from.getYRot(), from.getXRot());
        setDeltaMovement(from.getDeltaMovement());
        setOnGround(from.onGround());
        setShiftKeyDown(from.isShiftKeyDown());
        setPose(from.getPose());
        setCustomName(from.getCustomName());
        setHealth(from.getHealth());
        Inventory src = from.getInventory(), dst = getInventory();
        for (int i = 0; i < src.getContainerSize(); i++) dst.setItem(i, src.getItem(i).copy());
        dst.selected = src.selected;
        gameType = from.gameMode.getGameModeForPlayer();
        getAbilities().instabuild = from.getAbilities().instabuild;
        getAbilities().mayfly = from.getAbilities().mayfly;
        getAbilities().invulnerable = from.getAbilities().invulnerable;
        permissionLevel = from.getPermissionLevel();
    }

    public PlayerSkin getSkin() { return Minecraft.getInstance().getSkinManager().getInsecureSkin(getGameProfile()); }

    public int getPermissionLevel() { return permissionLevel; }

    @Override public boolean hasPermissions(int level) { return permissionLevel >= level; }
    /**
     * The game reads these modes from the player's list entry; here they come from the mode copied
     * in mirror.
     */
    @Override public boolean isCreative() { return gameType == GameType.CREATIVE; }
    @Override public boolean isSpectator() { return gameType == GameType.SPECTATOR; }
}
