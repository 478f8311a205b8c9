/*
 * Declares the mod's config entries on one shared builder, and SPEC is built from it. Static
 * fields initialise in textual order, so SPEC must stay after every definition, or entries added
 * below it are left out.
 */
package com.valnezo;

import net.neoforged.neoforge.common.ModConfigSpec;

public class Config {
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    public static final ModConfigSpec.IntValue BUNKER_PANEL_RADIUS = BUILDER
            .comment("Rayon de recherche des portes de bunker autour du panneau (en blocs)")
            .defineInRange("bunkerPanelRadius", 15, 5, 50);

    public static final ModConfigSpec.IntValue BUNKER_DOOR_CLOSE_DELAY = BUILDER
            .comment("Délai avant la fermeture automatique de la porte du bunker (en ticks, 20 = 1 seconde)")
            .defineInRange("bunkerDoorCloseDelay", 200, 20, 1200);

    public static final ModConfigSpec.DoubleValue WEIGHT_LOSS_PER_BLOCK = BUILDER
            .comment("Poids perdu par bloc parcouru à pied (en unités de poids)")
            .defineInRange("weightLossPerBlock", 0.012, 0.001, 1.0);

    public static final ModConfigSpec.DoubleValue MAX_WEIGHT = BUILDER
            .comment("Poids maximum qu'un joueur peut atteindre")
            .defineInRange("maxWeight", 25.0, 5.0, 100.0);

    public static final ModConfigSpec.ConfigValue<String> DISCORD_WEBHOOK_URL = BUILDER
            .comment("URL du webhook Discord pour les logs (vide = désactivé)")
            .define("discordWebhookUrl", "");

    static final ModConfigSpec SPEC = BUILDER.build();
}
