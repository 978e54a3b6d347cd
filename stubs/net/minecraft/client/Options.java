// Stand-in for Minecraft's Options (the game is not served here).
package net.minecraft.client;

public class Options {
    /** True while F1 hides the GUI. */
    public boolean hideGui;
}
