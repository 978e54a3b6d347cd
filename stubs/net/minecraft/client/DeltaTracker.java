// Stand-in for Minecraft's DeltaTracker (the game is not served here): the frame timing handed
// to HUD elements, which this mod does not read.
package net.minecraft.client;

public final class DeltaTracker {
}
