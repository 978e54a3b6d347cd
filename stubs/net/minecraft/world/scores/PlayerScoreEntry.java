// Stand-in for Minecraft's PlayerScoreEntry (the game is not served here): a sidebar line's owner
// (its text) and its value.
package net.minecraft.world.scores;

public record PlayerScoreEntry(String owner, int value) {}
