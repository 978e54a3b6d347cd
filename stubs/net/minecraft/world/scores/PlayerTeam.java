// Stand-in for Minecraft's PlayerTeam (the game is not served here): the text drawn before and
// after each member's name.
package net.minecraft.world.scores;

import net.minecraft.network.chat.Component;

public class PlayerTeam {

    private final Component prefix;
    private final Component suffix;

    public PlayerTeam(Component prefix, Component suffix) {
        this.prefix = prefix;
        this.suffix = suffix;
    }

    public Component getPlayerPrefix() { return prefix; }

    public Component getPlayerSuffix() { return suffix; }
}
