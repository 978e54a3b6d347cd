// Stand-in for Minecraft's Window (the game is not served here): an 854 x 480 window at GUI
// scale 2, so 427 x 240 in the units that screens and the HUD draw in.
package com.mojang.blaze3d.platform;

public final class Window {

    public int getGuiScaledWidth() { return 427; }

    public int getGuiScaledHeight() { return 240; }
}
