// Stand-in for Minecraft's MultiPlayerGameMode (the game is not served here): present while the
// client is in a world.
package net.minecraft.client.multiplayer;

public class MultiPlayerGameMode {
}
