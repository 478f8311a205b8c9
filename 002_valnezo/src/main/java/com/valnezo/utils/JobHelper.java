package com.valnezo.utils;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.scores.PlayerTeam;

/** Les métiers des joueurs, avec les mêmes règles que le PDA. */
public class JobHelper {

    public static boolean isPolicierOrAdmin(ServerPlayer player) {
        // Permission level 2 or above counts as admin.
        return player.hasPermissions(2) || hasJob(player, "policier");
    }

    /** Le métier enregistré par /metier set, ou l'équipe du joueur (hors équipe rp_) du même nom. */
    public static boolean hasJob(ServerPlayer player, String job) {
        if (player.getPersistentData().getString("SingeJob").equalsIgnoreCase(job)) return true;
        PlayerTeam team = player.getTeam();
        // Teams named "rp_..." never count. Matching ignores case for both the saved job and the
        // team name.
        return team != null && !team.getName().startsWith("rp_") && team.getName().equalsIgnoreCase(job);
    }
}
