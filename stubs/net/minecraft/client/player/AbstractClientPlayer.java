// Stand-in for Minecraft's AbstractClientPlayer (the game is not served here): a player the
// client has loaded, with the skin it has downloaded (null until then).
package net.minecraft.client.player;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.player.PlayerSkin;

import org.jetbrains.annotations.Nullable;

public class AbstractClientPlayer extends Player {

    @Nullable private final PlayerSkin skin;

    public AbstractClientPlayer(String name, @Nullable PlayerSkin skin) {
        super(name);
        this.skin = skin;
    }

    @Nullable
    public PlayerSkin getSkin() { return skin; }
}
