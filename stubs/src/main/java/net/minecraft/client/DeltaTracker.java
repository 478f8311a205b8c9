// Stand-in for Minecraft's DeltaTracker: the fraction of a tick elapsed (the stand-in draws on whole ticks).
package net.minecraft.client;

public interface DeltaTracker {
    /**
     * Fixed at one tick; the game's varies by frame.
     */
    DeltaTracker ONE = new DeltaTracker() {
        @Override public float getGameTimeDeltaPartialTick(boolean ignoreFrozen) { return 1.0F; }
        @Override public float getGameTimeDeltaTicks() { return 1.0F; }
    };

    float getGameTimeDeltaPartialTick(boolean ignoreFrozen);
    float getGameTimeDeltaTicks();
}
