/*
 * Puts two players into one shared, hidden Simple Voice Chat group for a phone call and later
 * takes them out again. The voice chat mod calls initialize and then the server-started event,
 * which fill the static API fields. startCall and endCall are static and do nothing until the
 * server API is set. phoneGroups records each caller's group by player UUID.
 */
package com.valnezo.voice;

import de.maxhenkel.voicechat.api.ForgeVoicechatPlugin;
import de.maxhenkel.voicechat.api.Group;
import de.maxhenkel.voicechat.api.VoicechatApi;
import de.maxhenkel.voicechat.api.VoicechatConnection;
import de.maxhenkel.voicechat.api.VoicechatPlugin;
import de.maxhenkel.voicechat.api.VoicechatServerApi;
import de.maxhenkel.voicechat.api.events.EventRegistration;
import de.maxhenkel.voicechat.api.events.VoicechatServerStartedEvent;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

@ForgeVoicechatPlugin
public class ValnezoVoicePlugin implements VoicechatPlugin {
    public static VoicechatApi voicechatApi;
    public static VoicechatServerApi voicechatServerApi;
    /**
     * Each call adds two keys pointing at the same Group object, and endCall removes both.
     */
    public static final Map<UUID, Group> phoneGroups = new HashMap<>();

    @Override
    public String getPluginId() {
        return "valnezo_phone";
    }

    @Override
    public void initialize(VoicechatApi api) {
        voicechatApi = api;
    }

    @Override
    public void registerEvents(EventRegistration registration) {
        registration.registerEvent(VoicechatServerStartedEvent.class, this::onServerStarted);
    }

    private void onServerStarted(VoicechatServerStartedEvent event) {
        voicechatServerApi = event.getVoicechat();
    }

    public static void startCall(ServerPlayer player1, ServerPlayer player2) {
        // Calls made before the voice chat server has started return silently and have no voice
        // effect.
        if (voicechatServerApi == null) return;

        VoicechatConnection conn1 = voicechatServerApi.getConnectionOf(player1.getUUID());
        VoicechatConnection conn2 = voicechatServerApi.getConnectionOf(player2.getUUID());

        // Both players need a live voice connection; if either lacks one, no group is built and
        // nothing is recorded.
        if (conn1 == null || conn2 == null) return;

        Group callGroup = voicechatServerApi.groupBuilder()
            .setName("Phone Call")
            .setType(Group.Type.NORMAL)
            .setHidden(true)
            .build();

        conn1.setGroup(callGroup);
        conn2.setGroup(callGroup);

        phoneGroups.put(player1.getUUID(), callGroup);
        phoneGroups.put(player2.getUUID(), callGroup);
    }

    public static void endCall(ServerPlayer player1, ServerPlayer player2) {
        if (voicechatServerApi == null) return;

        VoicechatConnection conn1 = voicechatServerApi.getConnectionOf(player1.getUUID());
        VoicechatConnection conn2 = voicechatServerApi.getConnectionOf(player2.getUUID());

        // Each connection is checked on its own, so a player who is still connected is cleared
        // even if the other has left. The map entries are removed either way.
        if (conn1 != null) {
            // Null takes the player out of whatever group they are in now.
            conn1.setGroup(null);
        }
        if (conn2 != null) {
            conn2.setGroup(null);
        }

        phoneGroups.remove(player1.getUUID());
        phoneGroups.remove(player2.getUUID());
    }
}
