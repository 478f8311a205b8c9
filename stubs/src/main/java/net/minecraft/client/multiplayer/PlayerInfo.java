// Stand-in for Minecraft's PlayerInfo: one line of the client's player list.
package net.minecraft.client.multiplayer;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.world.level.GameType;

public class PlayerInfo {
    private final GameProfile profile;
    private final GameType gameMode;
    private final int latency;

    /**
     * Unlike the game's, mode and latency are fixed here, with no setters.
     */
    public PlayerInfo(GameProfile profile, GameType gameMode, int latency) {
        this.profile = profile;
        this.gameMode = gameMode;
        this.latency = latency;
    }

    public GameProfile getProfile() { return profile; }
    public GameType getGameMode() { return gameMode; }
    public int getLatency() { return latency; }
    public PlayerSkin getSkin() { return Minecraft.getInstance().getSkinManager().getInsecureSkin(profile); }
}
