// Stand-in for Minecraft's MouseButtonEvent (the game is not served here): where, in GUI units,
// and which button (0 = left).
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y, int button) {}
