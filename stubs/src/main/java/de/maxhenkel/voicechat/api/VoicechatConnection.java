// Stand-in for Simple Voice Chat's VoicechatConnection: one player's voice connection.
package de.maxhenkel.voicechat.api;

public interface VoicechatConnection {
    Group getGroup();

    boolean isInGroup();

    /** Puts the player in the group, or takes them out of theirs with null. */
    void setGroup(Group group);
}
