// Stand-in for Minecraft's PlayerInfo (the game is not served here): one tab-list entry.
package net.minecraft.client.multiplayer;

import net.minecraft.world.entity.player.PlayerSkin;

import org.jetbrains.annotations.Nullable;

import java.util.UUID;

public record PlayerInfo(UUID id, String name, @Nullable PlayerSkin skin) {

    @Nullable
    public PlayerSkin getSkin() { return skin; }
}
