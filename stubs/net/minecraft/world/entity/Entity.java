// Stand-in for Minecraft's Entity (the game is not served here): a name and an id.
package net.minecraft.world.entity;

import net.minecraft.network.chat.Component;

import java.util.UUID;

public class Entity {

    private final Component name;
    private final UUID uuid = UUID.randomUUID();

    public Entity(String name) { this.name = Component.literal(name); }

    public Component getName() { return name; }

    public UUID getUUID() { return uuid; }
}
