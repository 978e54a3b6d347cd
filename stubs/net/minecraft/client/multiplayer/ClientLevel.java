// Stand-in for Minecraft's ClientLevel (the game is not served here): the players in range and
// the scoreboard.
package net.minecraft.client.multiplayer;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.scores.Scoreboard;

import java.util.ArrayList;
import java.util.List;

public class ClientLevel {

    private final Scoreboard scoreboard = new Scoreboard();
    private final List<AbstractClientPlayer> players = new ArrayList<>();

    public Scoreboard getScoreboard() { return scoreboard; }

    /** The loaded players, the local one included; the host adds those who come into range. */
    public List<AbstractClientPlayer> players() { return players; }
}
