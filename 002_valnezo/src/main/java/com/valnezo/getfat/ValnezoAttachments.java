/*
 * Registers a float attachment named weight in the valnezo namespace. It defaults to 0 and is
 * serialized with the float codec, so it is saved with its holder. The register takes effect only
 * once attached to the mod event bus.
 */
package com.valnezo.getfat;

import com.mojang.serialization.Codec;

import java.util.function.Supplier;

import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public class ValnezoAttachments {
    public static final DeferredRegister<AttachmentType<?>> ATTACHMENTS = 
            DeferredRegister.create(NeoForgeRegistries.Keys.ATTACHMENT_TYPES, "valnezo");

    public static final Supplier<AttachmentType<Float>> WEIGHT = ATTACHMENTS.register(
            "weight", 
            () -> AttachmentType.builder(() -> 0f)
                    .serialize(Codec.FLOAT)
                    .build()
    );
}
