// Stand-in for Minecraft's InputConstants (the game is not served here).
package com.mojang.blaze3d.platform;

public final class InputConstants {

    /** What a key mapping's code means: KEYSYM is a GLFW key code. */
    public enum Type { KEYSYM }
}
