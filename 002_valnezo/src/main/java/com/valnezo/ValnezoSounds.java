/*
 * Registers the mod's sound events lazily. Each one is keyed as valnezo:name, which must match an
 * entry in the sounds.json resource.
 */
package com.valnezo;

import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ValnezoSounds {

    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(BuiltInRegistries.SOUND_EVENT, "valnezo");

    public static final Supplier<SoundEvent> SUSPECT_MONKEY =
            registerSoundEvent("suspect_monkey");
    public static final Supplier<SoundEvent> FRAPPE_MONKEY =
            registerSoundEvent("frappe_monkey");
    public static final Supplier<SoundEvent> MONKEY_AMBIENT =
            registerSoundEvent("monkey_ambient");
    public static final Supplier<SoundEvent> MONKEY_HURT =
            registerSoundEvent("monkey_hurt");
    public static final Supplier<SoundEvent> MONKEY_DEATH =
            registerSoundEvent("monkey_death");
    public static final Supplier<SoundEvent> MONKEY_FOREST =
            registerSoundEvent("monkey_forest");

    /**
     * createVariableRangeEvent makes the hearing distance scale with the volume the sound is
     * played at, instead of using a fixed range.
     */
    private static Supplier<SoundEvent> registerSoundEvent(String name) {
        return SOUNDS.register(name,
                () -> SoundEvent.createVariableRangeEvent(
                        ResourceLocation.fromNamespaceAndPath("valnezo", name)));
    }

    /**
     * Must be called with the mod bus before registry events, as the Valnezo constructor does.
     */
    public static void register(IEventBus eventBus) {
        SOUNDS.register(eventBus);
    }
}
