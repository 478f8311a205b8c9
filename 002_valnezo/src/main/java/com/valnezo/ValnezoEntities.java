/*
 * Registers the mod's two entity types on a deferred register that Valnezo attaches to the mod
 * bus.
 */
package com.valnezo;

import com.valnezo.entity.JournalEntity;
import com.valnezo.entity.SingetownienEntity;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ValnezoEntities {

    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(Registries.ENTITY_TYPE, "valnezo");

    /**
     * The 0.6 by 1.8 block hitbox matches the player's.
     */
    public static final Supplier<EntityType<SingetownienEntity>> SINGETOWNIEN =
            ENTITIES.register("singetownien",
                    () -> EntityType.Builder.of(SingetownienEntity::new, MobCategory.CREATURE)
                            .sized(0.6f, 1.8f)
                            .build("singetownien"));

    public static final Supplier<EntityType<JournalEntity>> JOURNAL_ENTITY =
            ENTITIES.register("journal_entity",
                    () -> EntityType.Builder.<JournalEntity>of(JournalEntity::new, MobCategory.MISC)
                            .sized(0.5f, 0.5f)
                            .setTrackingRange(10)
                            .setUpdateInterval(Integer.MAX_VALUE)
                            .build("journal_entity"));

}
