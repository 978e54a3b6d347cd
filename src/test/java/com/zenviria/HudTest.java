/*
 * Tests that the score HUD finds the local player, an opponent and two scores, and draws them as
 * local name, opponent name, local score, opponent score, which is the order Host.texts returns.
 * The server address decides where these come from: on the pvphq address, the sidebar and chat
 * results; on the minemen address, only chat; on any other address, sidebar text or entry values,
 * the crosshair, or the sole other player. Every test joins a server first, and a join disconnects
 * from the last one. The timeout tests sleep on the wall clock, so they take real seconds.
 */
package com.zenviria;

import static com.zenviria.Host.MC;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.scores.DisplaySlot;
import net.minecraft.world.scores.Objective;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

class HudTest {

    /**
     * Runs the mod's client entrypoints once for the class, with a fresh temporary game directory,
     * so no config saved by an earlier run is read.
     */
    @BeforeAll
    static void start(@TempDir Path gameDir) { Host.start(gameDir); }

    /**
     * Shows a new objective with this title in the sidebar slot of the current level's scoreboard,
     * in place of any shown before. Names later given a score under it become its lines.
     */
    private static Objective sidebar(String title) {
        Objective objective = new Objective(Component.literal(title));
        MC.level.getScoreboard().setDisplayObjective(DisplaySlot.SIDEBAR, objective);
        return objective;
    }

    @Test
    void pvphqReadsTheSidebarAndChatResultOverridesItWithLocalPlayerLeft() {
        Host.join("na.pvphq.net");
        // Steve, Bot_42 and Duels appear both as tab-list names and as sidebar lines, yet the
        // expected opponent is Alex, who appears only in the Fighting line. Alex's tab entry
        // carries the skin for the head.
        for (String name : List.of("Steve", "Bot_42", "Duels", "Alex"))
            MC.getConnection().addPlayerInfo(new PlayerInfo(UUID.randomUUID(), name, Host.skin(name)));
        Scoreboard board = MC.level.getScoreboard();
        Objective duel = sidebar("\u00a76Duels");
        // Two Score lines are present, and the expected scores 2 and 1 are those of "Score: 2 -
        // 1". The "§a" entry has no visible text of its own.
        for (String line : List.of("Steve", "Bot_42", "Duels", "Record: 5-3", "Score: 1 - 0", "\u00a7a", "Score: 2 - 1"))
            board.setScore(line, duel, 0);
        // The "§a" entry takes its visible text from its team, prefix "Fighting: " and suffix
        // "§cAlex". After the colour codes are stripped, the line reads "Fighting: Alex".
        board.addPlayerToTeam("\u00a7a", new PlayerTeam(Component.literal("Fighting: "), Component.literal("\u00a7cAlex")));

        List<String> frame = Host.frame();
        assertTrue(frame.stream().anyMatch(l -> l.startsWith("blit skins:alex")));
        // The local player stays on the left: Steve and his 2, then Alex and his 1.
        assertEquals(List.of("Steve", "Alex", "2", "1"), Host.texts());

        // The three chat lines give the result winner first. Alex won 3 - 1, so the HUD expects
        // the local loser's 1 and the opponent's 3, in place of the sidebar's 2 - 1.
        MC.receiveChat("Winner(s): Alex");
        MC.receiveChat("Loser(s): Steve");
        MC.receiveChat("Score: 3 - 1");
        assertEquals(List.of("Steve", "Alex", "1", "3"), Host.texts());
    }

    @Test
    void pvphqWithoutASidebarNameTakesTheCrosshairOrTheSoleOtherPlayer() {
        Host.join("na.pvphq.net", "Alex");
        // There is no sidebar, and Alex is the only other player in the level, so Alex is the
        // opponent at 0 - 0.
        assertEquals(List.of("Steve", "Alex", "0", "0"), Host.texts());
        Host.join("na.pvphq.net", "Alex", "Bob");
        // Two other players and no crosshair target leave no opponent, so nothing is drawn.
        assertEquals(List.of(), Host.texts());
        // Index 2 is Bob, after the local player and Alex.
        MC.crosshairPickEntity = MC.level.players().get(2);
        assertEquals(List.of("Steve", "Bob", "0", "0"), Host.texts());
    }

    @Test
    void minemenCountsKillsBetweenTheLocalPlayerAndTheOpponent() {
        Host.join("eu.minemen.club", "Alex");
        // Unlike on other servers, a lone nearby player is not taken as the opponent here.
        assertEquals(List.of(), Host.texts());
        // A kill between two players who are not the local player sets nothing.
        MC.receiveChat("Bob was killed by Carl");
        assertEquals(List.of(), Host.texts());
        // The local player killing Alex makes Alex the opponent and scores 1 for Steve.
        MC.receiveChat("Alex was killed by Steve");
        assertEquals(List.of("Steve", "Alex", "1", "0"), Host.texts());
        // One message may hold several lines, and each is read: Alex's kill counts, and Carl's is
        // ignored. The Opponent line repeats the current opponent, so the 1 - 1 is kept.
        MC.receiveChat("Steve was killed by Alex\nBob was killed by Carl");
        MC.receiveChat("Opponent: Alex");
        assertEquals(List.of("Steve", "Alex", "1", "1"), Host.texts());
        // Colour codes are stripped before matching. Naming a different opponent resets both
        // scores to 0.
        MC.receiveChat("\u00a7eOpponent: \u00a7cZed");
        assertEquals(List.of("Steve", "Zed", "0", "0"), Host.texts());
    }

    @Test
    void otherServersReadSidebarTextElseEntryValuesWithTheLocalEntryLeft() {
        Host.join("play.example.net");
        Scoreboard board = MC.level.getScoreboard();
        Objective duel = sidebar("Duel");
        // With no text score present, the entry values are used, and the local player's entry goes
        // on the left: Steve 2, Alex 4.
        board.setScore("Alex", duel, 4);
        board.setScore("Steve", duel, 2);
        assertEquals(List.of("Steve", "Alex", "2", "4"), Host.texts());
        // A score written in an entry's name overrides the values. "Round 12 – 3" gives 12 and 3,
        // even though Alex and Steve still hold 4 and 2.
        board.setScore("\u00a77Round 12 \u2013 3", duel, 1);
        assertEquals(List.of("Steve", "Alex", "12", "3"), Host.texts());
    }

    @Test
    void otherServersTakeTheCrosshairOverTheSoleOtherPlayerAndKeepIt() {
        Host.join("play.example.net", "Alex", "Bob");
        // Two other players and no crosshair target give no opponent.
        assertEquals(List.of(), Host.texts());
        Host.join("play.example.net", "Alex");
        assertEquals(List.of("Steve", "Alex", "0", "0"), Host.texts());
        // The crosshair target wins over the sole other player, even though Bob is not in the
        // level's player list.
        MC.crosshairPickEntity = new Player("Bob");
        assertEquals(List.of("Steve", "Bob", "0", "0"), Host.texts());
        // Clearing the crosshair keeps Bob as the opponent.
        MC.crosshairPickEntity = null;
        assertEquals(List.of("Steve", "Bob", "0", "0"), Host.texts());
    }

    @Test
    void otherServersHideEightSecondsAfterTheLastTextScore() throws InterruptedException {
        Host.join("play.example.net");
        MC.crosshairPickEntity = new Player("Alex");
        MC.level.getScoreboard().setScore("3-1", sidebar("Duel"), 0);
        assertEquals(List.of("Steve", "Alex", "3", "1"), Host.texts());
        // With the crosshair and the sidebar both gone, the opponent stays and the scores fall
        // back to 0 - 0.
        MC.crosshairPickEntity = null;
        MC.level.getScoreboard().setDisplayObjective(DisplaySlot.SIDEBAR, null);
        assertEquals(List.of("Steve", "Alex", "0", "0"), Host.texts());
        // 8.1 seconds leaves 100 ms past the eight-second timeout, after which nothing is drawn.
        Thread.sleep(8_100);
        assertEquals(List.of(), Host.texts());
    }

    @Test
    void matchEndHidesTheHudTwoSecondsLaterIgnoringLinesUntilThen() throws InterruptedException {
        Host.join("eu.minemen.club");
        MC.receiveChat("Opponent: Alex");
        MC.receiveChat("Alex was killed by Steve");
        // After "Match over!", the next kill and Opponent line are ignored. The HUD keeps Alex at
        // 1 - 0 until the two seconds pass.
        MC.receiveChat("Match over!");
        MC.receiveChat("Alex was killed by Steve");
        MC.receiveChat("Opponent: Zed");
        assertEquals(List.of("Steve", "Alex", "1", "0"), Host.texts());
        Thread.sleep(2_100);
        assertEquals(List.of(), Host.texts());
        // Once the HUD has hidden, a new Opponent line starts a fresh match at 0 - 0.
        MC.receiveChat("Opponent: Zed");
        assertEquals(List.of("Steve", "Zed", "0", "0"), Host.texts());
    }

    @Test
    void drawsEachThemeHeadsAndDoubleSizeScoresButNothingWhenTheGuiIsHidden() {
        Host.join("play.example.net");
        // Gives the local player a tab-list entry under its own UUID, so its head is drawn from
        // skins:steve.
        MC.getConnection().addPlayerInfo(new PlayerInfo(MC.player.getUUID(), "Steve", Host.skin("steve")));
        MC.level.players().add(new AbstractClientPlayer("Alex", Host.skin("alex")));
        for (Theme theme : Theme.values()) {
            while (ModConfig.getTheme() != theme) ModConfig.cycleTheme();
            List<String> frame = Host.frame();
            List<String> fills = frame.stream().filter(l -> l.startsWith("fill")).toList();
            // The count of opaque black fills tells the themes apart: 28 for Pill and 1 for
            // Rectangle. Liquid Glass needs its translucent dark fill, and Transparent may use
            // only white fills.
            long black = fills.stream().filter(l -> l.endsWith("#FF000000")).count();
            switch (theme) {
                case PILL -> assertEquals(28, black);
                case RECTANGLE -> assertEquals(1, black);
                case LIQUID_GLASS -> assertTrue(fills.stream().anyMatch(l -> l.endsWith("#CC0A0D14")));
                case TRANSPARENT -> assertTrue(fills.stream().allMatch(l -> l.endsWith("#FFFFFFFF")));
            }
            assertEquals(2, frame.stream().filter(l -> l.startsWith("blit skins:steve")).count());
            assertEquals(2, frame.stream().filter(l -> l.startsWith("blit skins:alex")).count());
            // Both 0 scores are drawn at size 2.
            assertEquals(2, frame.stream().filter(l -> l.startsWith("text \"0\"") && l.contains(" size 2 ")).count());
        }
        // With the GUI hidden, the frame must be empty. The flag is reset afterwards so that later
        // tests draw.
        MC.options.hideGui = true;
        assertEquals(List.of(), Host.frame());
        MC.options.hideGui = false;
    }
}
