// Stand-in for Crazy Things' text-state coding: a screen's field values by name, written into its button messages.
package net.mcreator.crazythings.network;

import net.minecraft.network.RegistryFriendlyByteBuf;

import java.util.HashMap;
import java.util.Map;

final class TextState {
    private TextState() {}

    static void write(RegistryFriendlyByteBuf buf, HashMap<String, String> map) {
        buf.writeInt(map.size());
        for (Map.Entry<String, String> e : map.entrySet()) {
            buf.writeUtf(e.getKey());
            buf.writeUtf(e.getValue());
        }
    }

    static HashMap<String, String> read(RegistryFriendlyByteBuf buf) {
        HashMap<String, String> map = new HashMap<>();
        for (int n = buf.readInt(); n > 0; n--) map.put(buf.readUtf(), buf.readUtf());
        return map;
    }
}
