// Stand-in for Minecraft's PlayerSkin (the game is not served here): the body texture.
package net.minecraft.world.entity.player;

import net.minecraft.resources.Identifier;

public record PlayerSkin(Texture body) {

    public record Texture(Identifier texturePath) {}
}
