// Stand-in for Minecraft's SkinManager: offline, every player has the default skin of their UUID.
package net.minecraft.client.resources;

import com.mojang.authlib.GameProfile;
import net.minecraft.resources.ResourceLocation;

public class SkinManager {
    public PlayerSkin getInsecureSkin(GameProfile profile) {
        boolean slim = (profile.getId().hashCode() & 1) == 1;
        ResourceLocation texture = ResourceLocation.withDefaultNamespace(slim ? "textures/entity/player/slim/alex.png" : "textures/entity/player/wide/steve.png");
        return new PlayerSkin(texture, null, null, null, slim ? PlayerSkin.Model.SLIM : PlayerSkin.Model.WIDE, false);
    }
}
