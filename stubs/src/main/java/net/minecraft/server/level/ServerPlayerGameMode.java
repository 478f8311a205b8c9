// Stand-in for Minecraft's ServerPlayerGameMode.
package net.minecraft.server.level;

import net.minecraft.world.level.GameType;

public class ServerPlayerGameMode {
    private GameType gameType = GameType.SURVIVAL;
    private GameType previous;

    public GameType getGameModeForPlayer() { return gameType; }
    public GameType getPreviousGameModeForPlayer() { return previous; }
    public boolean isCreative() { return gameType == GameType.CREATIVE; }
    public boolean isSurvival() { return gameType.isSurvival(); }

    boolean changeGameModeForPlayer(GameType type) {
        if (type == gameType) return false;
        previous = gameType;
        gameType = type;
        return true;
    }
}
