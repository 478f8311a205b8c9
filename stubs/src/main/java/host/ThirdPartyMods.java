// Part of the stand-in host: loads the stand-ins of the mods valnezo plays with (Crazy Things, g3 Doors Reborn) as mods.
package host;

import hu.g3projectdoorsreborn.G3ProjectDoorsReborn;
import net.mcreator.crazythings.CrazythingsMod;
import net.neoforged.fml.ModContainer;

final class ThirdPartyMods {
    private ThirdPartyMods() {}

    /** Gives each its mod container (so it gets the mod-bus events) and registers its blocks and items. */
    static void load() {
        ModContainer crazy = new ModContainer(CrazythingsMod.MODID);
        ModLoader.MODS.put(crazy.getModId(), crazy);
        CrazythingsMod.init(crazy.getEventBus());
        ModContainer doors = new ModContainer(G3ProjectDoorsReborn.MODID);
        ModLoader.MODS.put(doors.getModId(), doors);
        G3ProjectDoorsReborn.register();
    }
}
