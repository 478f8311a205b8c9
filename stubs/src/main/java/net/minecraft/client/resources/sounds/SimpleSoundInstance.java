// Stand-in for Minecraft's SimpleSoundInstance.
package net.minecraft.client.resources.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

/**
 * Keeps only location, volume and pitch; the game's also holds source, position, looping and
 * attenuation.
 */
public class SimpleSoundInstance implements SoundInstance {
    private final ResourceLocation location;
    private final float volume;
    private final float pitch;

    public SimpleSoundInstance(ResourceLocation location, float volume, float pitch) {
        this.location = location;
        this.volume = volume;
        this.pitch = pitch;
    }

    public static SimpleSoundInstance forUI(SoundEvent sound, float pitch) { return forUI(sound, pitch, 0.25F); }
    public static SimpleSoundInstance forUI(SoundEvent sound, float pitch, float volume) { return new SimpleSoundInstance(sound.getLocation(), volume, pitch); }
    public static SimpleSoundInstance forUI(Holder<SoundEvent> sound, float pitch) { return forUI(sound.value(), pitch); }
    public static SimpleSoundInstance forUI(Holder<SoundEvent> sound, float pitch, float volume) { return forUI(sound.value(), pitch, volume); }

    @Override public ResourceLocation getLocation() { return location; }
    @Override public float getVolume() { return volume; }
    @Override public float getPitch() { return pitch; }
}
