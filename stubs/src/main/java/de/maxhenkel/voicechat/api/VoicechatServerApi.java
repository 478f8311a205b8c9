// Stand-in for Simple Voice Chat's VoicechatServerApi: the server's voice connections and groups.
package de.maxhenkel.voicechat.api;

import java.util.UUID;

public interface VoicechatServerApi extends VoicechatApi {
    /** The connection of an online player, or null. */
    VoicechatConnection getConnectionOf(UUID playerUuid);

    Group.Builder groupBuilder();
}
