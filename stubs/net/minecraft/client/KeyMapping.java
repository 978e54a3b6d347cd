// Stand-in for Minecraft's KeyMapping (the game is not served here): counts the presses of its
// key until the game takes them one at a time.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;

public class KeyMapping {

    /** Every registered mapping: key presses reach these, and Controls lists them. */
    public static final List<KeyMapping> ALL = new ArrayList<>();

    private final String name;
    private final int key;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int key, Category category) {
        this.name = name;
        this.key = key;
    }

    /** The translation key that Controls shows through the language file. */
    public String getName() { return name; }

    /** Host side: the keyboard reports a press of this GLFW key code to every mapping bound to it. */
    public static void click(int key) {
        for (KeyMapping mapping : ALL) if (mapping.key == key) mapping.clickCount++;
    }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public enum Category { MISC }
}
