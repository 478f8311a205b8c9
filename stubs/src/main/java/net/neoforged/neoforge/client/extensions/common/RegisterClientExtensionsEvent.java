// Stand-in for NeoForge's RegisterClientExtensionsEvent: the mod-bus event where client extensions of items and blocks are given.
package net.neoforged.neoforge.client.extensions.common;

import net.neoforged.bus.api.Event;

/**
 * It has no register methods, unlike NeoForge's event.
 */
public class RegisterClientExtensionsEvent extends Event {
    public RegisterClientExtensionsEvent() {}
}
