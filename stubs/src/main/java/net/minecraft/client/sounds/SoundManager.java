// Stand-in for Minecraft's SoundManager: a sound played by the client is printed with the player's name.
package net.minecraft.client.sounds;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SoundInstance;

public class SoundManager {
    /**
     * Prints a line instead of playing the audio as Minecraft does.
     */
    public void play(SoundInstance sound) {
        Minecraft mc = Minecraft.getInstance();
        host.Output.line((mc.player != null ? mc.player.getScoreboardName() : "client") + " hears " + sound.getLocation() + " (client)");
    }

    public void stop(SoundInstance sound) {}
    public void stop() {}
}
