// Stand-in for Minecraft's DisplaySlot (the game is not served here).
package net.minecraft.world.scores;

public enum DisplaySlot { SIDEBAR }
