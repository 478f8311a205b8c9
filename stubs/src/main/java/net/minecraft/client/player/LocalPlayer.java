// Stand-in for Minecraft's LocalPlayer: the client's own player; what it is shown is printed with its name.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

public class LocalPlayer extends AbstractClientPlayer {
    public final ClientPacketListener connection;
    protected final Minecraft minecraft;

    public LocalPlayer(Minecraft minecraft, ClientLevel level, ClientPacketListener connection, ServerPlayer server) {
        super(level, server.getGameProfile());
        this.minecraft = minecraft;
        this.connection = connection;
        mirror(server);
    }

    /** The server's player this client plays. */
    public ServerPlayer serverPlayer() { return connection.serverPlayer(); }

    @Override
    public void sendSystemMessage(Component message) {
        // The game shows this in chat; here it is printed as a line.
        host.Output.line(getScoreboardName() + " (client): " + message.toLegacyString());
    }

    @Override
    public void displayClientMessage(Component message, boolean actionBar) {
        host.Output.line(getScoreboardName() + (actionBar ? " [action bar] (client): " : " (client): ") + message.toLegacyString());
    }

    @Override
    public void playSound(SoundEvent sound, float volume, float pitch) {
        if (!isSilent()) host.Output.line(getScoreboardName() + " hears " + sound.getLocation() + " (client)");
    }

    @Override
    public void playNotifySound(SoundEvent sound, SoundSource source, float volume, float pitch) { playSound(sound, volume, pitch); }

    /** Turning the camera: the client tells the server where it looks. */
    @Override
    public void turn(double dy, double dx) {
        // The game reports the new angles in a movement packet; here the server player's rotation
        // is set at once.
        super.turn(dy, dx);
        ServerPlayer server = serverPlayer();
        if (server != null) {
            server.setYRot(getYRot());
            server.setXRot(getXRot());
        }
    }

    /** Closes the container screen and tells the server. */
    @Override
    public void closeContainer() {
        ServerPlayer server = serverPlayer();
        if (server != null) server.closeContainer();
        if (minecraft.screen instanceof net.minecraft.client.gui.screens.inventory.AbstractContainerScreen<?>) minecraft.setScreen(null);
    }
}
