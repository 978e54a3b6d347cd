// Stand-in for Minecraft's Font (the game is not served here): every character 6 px wide.
package net.minecraft.client.gui;

public class Font {

    public int width(String text) { return 6 * text.length(); }
}
