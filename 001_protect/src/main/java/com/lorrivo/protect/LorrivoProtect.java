/*
 * Mod entry point. It registers an EventHandler instance and the ProtectCommand class on the
 * NeoForge game bus, where only the class's static subscribers are picked up.
 */
package com.lorrivo.protect;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;

@Mod(LorrivoProtect.MODID)
public class LorrivoProtect {
    public static final String MODID = "lootniwnprotect";

    public LorrivoProtect(IEventBus modEventBus) {
        NeoForge.EVENT_BUS.register(new EventHandler());
        NeoForge.EVENT_BUS.register(ProtectCommand.class);
    }
}
