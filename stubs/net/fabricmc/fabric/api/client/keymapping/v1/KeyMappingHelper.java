// Stand-in for Fabric API's KeyMappingHelper (Fabric API is not served here).
package net.fabricmc.fabric.api.client.keymapping.v1;

import net.minecraft.client.KeyMapping;

public final class KeyMappingHelper {

    /** Adds the mapping to the game's key mappings, so key presses reach it. */
    public static KeyMapping registerKeyMapping(KeyMapping mapping) {
        KeyMapping.ALL.add(mapping);
        return mapping;
    }
}
