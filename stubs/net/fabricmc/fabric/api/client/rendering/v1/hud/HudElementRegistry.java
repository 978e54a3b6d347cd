// Stand-in for Fabric API's HudElementRegistry (Fabric API is not served here).
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import net.minecraft.resources.Identifier;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public final class HudElementRegistry {

    private static final Map<Identifier, HudElement> ELEMENTS = new LinkedHashMap<>();

    /** Adds the element on top of every element added before it. */
    public static void addLast(Identifier id, HudElement element) { ELEMENTS.put(id, element); }

    /** Host side: the elements in drawing order. */
    public static Collection<HudElement> elements() { return ELEMENTS.values(); }
}
