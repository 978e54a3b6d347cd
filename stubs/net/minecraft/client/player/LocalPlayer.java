// Stand-in for Minecraft's LocalPlayer (the game is not served here): the player at this client.
package net.minecraft.client.player;

import net.minecraft.world.entity.player.PlayerSkin;

import org.jetbrains.annotations.Nullable;

public class LocalPlayer extends AbstractClientPlayer {

    public LocalPlayer(String name, @Nullable PlayerSkin skin) { super(name, skin); }
}
