/*
 * Builds Discord embed messages for admin actions, job requests and live announcements, and posts
 * them to the webhook URL from the config. Each public method assembles an embed with embed and
 * field. send then wraps it in a message under the Valnezo username and posts it asynchronously;
 * results are only logged.
 */
package com.valnezo.utils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valnezo.Config;
import com.valnezo.Valnezo;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;

/** Les logs envoyés au webhook Discord du serveur (rien si l'URL de la config est vide). */
public class DiscordWebhook {
    private static final Gson GSON = new Gson();
    /**
     * One client is shared by all posts; its 5-second limit covers connecting, and each request
     * adds its own 10-second timeout.
     */
    private static final HttpClient CLIENT = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(5)).build();

    public static void logAdminAction(String admin, String action, String target, String reason) {
        JsonObject embed = embed("🛡️ Action admin : " + action, null, 0xE74C3C);
        field(embed, "Admin", admin);
        field(embed, "Cible", target);
        // A null reason leaves out the Raison field entirely.
        if (reason != null) field(embed, "Raison", reason);
        send(embed);
    }

    public static void logJobRequest(String player, String job) {
        send(embed("📋 Demande de métier", "**" + player + "** demande à devenir **" + job + "**.\nTapez `/metier set " + player + " " + job + "` pour l'accepter.", 0xF1C40F));
    }

    public static void logStreamerLive(String streamer, String url) {
        JsonObject embed = embed("🎥 LIVE", "**" + streamer + "** est actuellement en live !", 0x9B59B6);
        embed.addProperty("url", url);
        field(embed, "Lien", url);
        send(embed);
    }

    private static JsonObject embed(String title, String description, int color) {
        JsonObject embed = new JsonObject();
        embed.addProperty("title", title);
        if (description != null) embed.addProperty("description", description);
        embed.addProperty("color", color);
        return embed;
    }

    private static void field(JsonObject embed, String name, String value) {
        // The fields array is created on the first field, so an embed without fields carries no
        // empty array.
        if (!embed.has("fields")) embed.add("fields", new JsonArray());
        JsonObject field = new JsonObject();
        field.addProperty("name", name);
        field.addProperty("value", value);
        field.addProperty("inline", true);
        embed.getAsJsonArray("fields").add(field);
    }

    /** Envoie le message hors du thread serveur. */
    private static void send(JsonObject embed) {
        String url = Config.DISCORD_WEBHOOK_URL.get();
        // The URL is read on every send, so a reloaded config takes effect on the next log; a
        // blank URL sends nothing.
        if (url == null || url.isBlank()) return;

        JsonObject message = new JsonObject();
        message.addProperty("username", "Valnezo");
        JsonArray embeds = new JsonArray();
        embeds.add(embed);
        message.add("embeds", embeds);

        try {
            // URI.create and the request builder throw IllegalArgumentException on a malformed URL
            // or a scheme other than http or https, which the catch below logs.
            HttpRequest request = HttpRequest.newBuilder(URI.create(url.trim()))
                    .timeout(Duration.ofSeconds(10))
                    .header("Content-Type", "application/json")
                    .POST(HttpRequest.BodyPublishers.ofString(GSON.toJson(message)))
                    .build();
            // sendAsync returns at once, so the caller does not wait for the network. The response
            // body is discarded, and only errors or a status of 400 and above are logged.
            CLIENT.sendAsync(request, HttpResponse.BodyHandlers.discarding()).whenComplete((response, error) -> {
                if (error != null) {
                    Valnezo.LOGGER.warn("[Discord] Échec de l'envoi du webhook : {}", error.toString());
                } else if (response.statusCode() >= 400) {
                    Valnezo.LOGGER.warn("[Discord] Le webhook a répondu {}", response.statusCode());
                }
            });
        } catch (IllegalArgumentException e) {
            Valnezo.LOGGER.warn("[Discord] URL de webhook invalide : {}", url);
        }
    }
}
