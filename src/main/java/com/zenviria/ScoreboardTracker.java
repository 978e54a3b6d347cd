/*
 * Builds the two-sided match view for the HUD, picking one source on each call. getMatchData first
 * clears all state once ChatTracker reports the match over, then chooses a parser by server
 * address. The isPvphq path reads sidebar score text and finds the opponent by checking sidebar
 * names against the tab list, with ChatTracker result lines overriding the score. The isMinemen
 * path takes opponent and scores entirely from ChatTracker kill counts. Otherwise sidebar text or
 * entry values are paired with an opponent cached from the crosshair or a lone nearby player. The
 * local player is always on the left.
 */
package com.zenviria;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.player.PlayerSkin;
import net.minecraft.world.scores.DisplaySlot;
import net.minecraft.world.scores.Objective;
import net.minecraft.world.scores.PlayerScoreEntry;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;

import org.jetbrains.annotations.Nullable;

/**
 * Returns match data from the server scoreboard sidebar, tab list and chat.
 */
public class ScoreboardTracker {

    /** Per-player data: name, score, and skin texture. */
    public record PlayerData(String name, int score, @Nullable Identifier skinTexture) {}

    /**
     * left is always the local player and right the opponent.
     */
    public record MatchData(PlayerData left, PlayerData right) {}

    // Matches "12-3", "12–3", "12 - 3" inside a stripped scoreboard entry.
    private static final Pattern SCORE_PATTERN =
            Pattern.compile("(\\d+)\\s*[-\u2013\u2014]\\s*(\\d+)");

    // Matches "Player1 vs Player2".
    private static final Pattern VS_PATTERN =
            Pattern.compile("([A-Za-z0-9_]{3,16})\\s+vs\\s+([A-Za-z0-9_]{3,16})");

    /**
     * Unanchored, so find() pulls name-shaped runs out of longer sidebar text.
     */
    private static final Pattern NAME_PAT =
            Pattern.compile("[A-Za-z0-9_]{3,16}");

    // Cached opponent name — survives brief data gaps (e.g. death/respawn windows)
    @Nullable private static String cachedOpponentName = null;

    // Timestamp of last successful sidebar score read — used to expire stale 0-0 scores
    private static long lastSidebarScoreAt = -1;

    // ── Public API ───────────────────────────────────────────────────

    @Nullable
    public static MatchData getMatchData() {
        // Without a level and player there is nothing to read, and later helpers dereference both.
        Minecraft client = Minecraft.getInstance();
        if (client.level == null || client.player == null) return null;

        // Clearing both trackers here and returning null hides the HUD, and the next call starts a
        // fresh match.
        if (ChatTracker.isMatchOver()) {
            ChatTracker.reset();
            reset();
            return null;
        }

        // The address checks run in order, and any other server falls through to the generic
        // sidebar parser.
        if (isPvphq(client))    return getPvphqData(client);
        if (isMinemen(client))  return getMinemenData(client);
        return getSidebarData(client);
    }

    /** Clears all cached match state. */
    public static void reset() {
        cachedOpponentName  = null;
        lastSidebarScoreAt  = -1;
    }

    // ── PVPHQ ────────────────────────────────────────────────────────

    private static boolean isPvphq(Minecraft client) {
        ServerData entry = client.getCurrentServer();
        // A case-insensitive substring test on the server address.
        return entry != null && entry.ip.toLowerCase().contains("pvphq");
    }

    private static boolean isMinemen(Minecraft client) {
        ServerData entry = client.getCurrentServer();
        return entry != null && entry.ip.toLowerCase().contains("minemen.club");
    }

    @Nullable
    private static MatchData getPvphqData(Minecraft client) {
        if (client.level == null) return null;
        Scoreboard scoreboard = client.level.getScoreboard();
        Objective obj = scoreboard.getDisplayObjective(DisplaySlot.SIDEBAR);
        String localName = client.player.getName().getString();

        String opponentName = null;
        int myScore = 0, oppScore = 0;

        if (obj != null) {
            Collection<PlayerScoreEntry> entries = scoreboard.listPlayerScores(obj);
            if (entries != null && !entries.isEmpty()) {
                // Lowercased so that a candidate equal to the objective title is not taken for a
                // player name.
                String titleText = stripFormatting(obj.getDisplayName().getString()).toLowerCase();

                entry_loop:
                for (PlayerScoreEntry e : entries) {
                    String owner  = stripFormatting(e.owner());
                    PlayerTeam team = scoreboard.getPlayersTeam(e.owner());
                    String prefix = team != null ? stripFormatting(team.getPlayerPrefix().getString()) : "";
                    String suffix = team != null ? stripFormatting(team.getPlayerSuffix().getString()) : "";
                    // Rebuilds the line as the player sees it, since servers often split text
                    // across the team prefix, the owner and the suffix.
                    String full   = prefix + owner + suffix;

                    // Skip stat entries
                    if (full.toLowerCase().contains("record")) continue;

                    // Score entry
                    Matcher sm = SCORE_PATTERN.matcher(full);
                    // Scanning continues after a match, so when several entries hold scores the
                    // last one wins. parseSidebarTextScores keeps the first one instead.
                    if (sm.find()) {
                        myScore  = Integer.parseInt(sm.group(1));
                        oppScore = Integer.parseInt(sm.group(2));
                        continue;
                    }

                    // Opponent name — tab-list cross-reference only
                    if (opponentName == null) {
                        // Each part is searched separately so that a name is not glued together
                        // across a part boundary.
                        for (String part : new String[]{prefix, owner, suffix}) {
                            Matcher nm = NAME_PAT.matcher(part);
                            while (nm.find()) {
                                String cand = nm.group();
                                if (cand.equalsIgnoreCase(localName)) continue;
                                // Skips whole candidates ending in underscore and digits, such as
                                // Map_12.
                                if (cand.matches(".*_\\d+")) continue;
                                if (cand.toLowerCase().equals(titleText)) continue;
                                boolean inTab = client.getConnection() != null
                                        && client.getConnection().getPlayerInfo(cand) != null;
                                // Moves on to the next entry; with opponentName set, later entries
                                // are only checked for scores.
                                if (inTab) { opponentName = cand; continue entry_loop; }
                            }
                        }
                    }
                }
            }
        }

        // Used when no sidebar name was confirmed in the tab list.
        if (opponentName == null) opponentName = findSoloOpponent(client, localName);
        if (opponentName == null) return null;

        // Override sidebar score with authoritative chat data when available
        int[] chatScore = ChatTracker.getPvphqScores(localName, opponentName);
        // Example: the sidebar shows 2-1, but the chat result lists the local player as loser at
        // 3-1, so the HUD shows 1 for the local player and 3 for the opponent.
        if (chatScore != null) {
            myScore = chatScore[0];
            oppScore = chatScore[1];
        }

        Identifier localSkin = getLocalSkin(client);
        Identifier oppSkin   = getFreshOpponentSkin(client, opponentName);
        return new MatchData(
                new PlayerData(localName, myScore, localSkin),
                new PlayerData(opponentName, oppScore, oppSkin));
    }

    /** When the scoreboard has no player-name entry, try to identify the opponent. */
    @Nullable
    private static String findSoloOpponent(Minecraft client, String localName) {
        // A player under the crosshair takes priority over counting nearby players.
        Entity targeted = client.crosshairPickEntity;
        if (targeted instanceof Player p && !p.getName().getString().equalsIgnoreCase(localName))
            return p.getName().getString();

        List<AbstractClientPlayer> others = new ArrayList<>();
        for (AbstractClientPlayer p : client.level.players())
            if (!p.getName().getString().equalsIgnoreCase(localName)) others.add(p);
        // Only an unambiguous single other player counts; with none or several, this returns null.
        return others.size() == 1 ? others.get(0).getName().getString() : null;
    }

    // ── Minemen.club ─────────────────────────────────────────────────

    @Nullable
    private static MatchData getMinemenData(Minecraft client) {
        // Until chat names an opponent, this path returns null and the HUD stays hidden.
        String oppName = ChatTracker.getOpponentName();
        if (oppName == null) return null;

        String localName = client.player.getName().getString();
        Identifier localSkin = getLocalSkin(client);
        Identifier oppSkin   = getFreshOpponentSkin(client, oppName);
        return new MatchData(
                new PlayerData(localName, ChatTracker.getLeftScore(),  localSkin),
                new PlayerData(oppName,   ChatTracker.getRightScore(), oppSkin));
    }

    // ── Generic fallback ─────────────────────────────────────────────

    @Nullable
    private static MatchData getSidebarData(Minecraft client) {
        // Runs first so that a crosshair target seen this tick is already cached for the checks
        // below.
        updateOpponent(client);

        // Always try reading the sidebar scores — even during death/respawn.
        int[] textScores  = parseSidebarTextScores(client);
        if (textScores != null) {
            // Only text scores refresh the timestamp; scores taken from entry values do not.
            lastSidebarScoreAt = System.currentTimeMillis();
        }

        int[] entryScores = parsePlayerScoreEntries(client);
        // Text scores take priority. Entry parsing still runs either way, because it may fill
        // cachedOpponentName.
        int[] scores      = textScores != null ? textScores : entryScores;

        // Require either a live or cached opponent name.
        if (cachedOpponentName == null) return null;

        // If all score sources came back empty, expire stale data after 8 s.
        if (scores == null) {
            // Example: with the last text score read at t and no scores since, the call at t+8001
            // clears state and returns null. If no text score was ever read, the timestamp stays
            // -1 and 0-0 is shown with no expiry.
            if (lastSidebarScoreAt >= 0 && System.currentTimeMillis() - lastSidebarScoreAt > 8_000) {
                reset();
                return null;
            }
            scores = new int[]{0, 0};
        }

        String localName = client.player.getName().getString();
        Identifier localSkin = getLocalSkin(client);
        Identifier oppSkin   = getFreshOpponentSkin(client, cachedOpponentName);
        return new MatchData(
                new PlayerData(localName, scores[0], localSkin),
                new PlayerData(cachedOpponentName, scores[1], oppSkin));
    }

    /**
     * Update cachedOpponentName from the crosshair target or single nearby player.
     * Does NOT clear the cache when no opponent is visible — the last known name
     * is kept so the HUD stays visible during brief gaps (death, respawn, etc.).
     */
    private static void updateOpponent(Minecraft client) {
        String localName = client.player.getName().getString();
        Entity targeted  = client.crosshairPickEntity;
        // Uses a case-sensitive comparison, unlike findSoloOpponent. A targeted player replaces
        // the cached name on every call.
        if (targeted instanceof Player player && !player.getName().getString().equals(localName)) {
            cachedOpponentName = player.getName().getString();
            return;
        }
        // The lone-player fallback only fills an empty cache and never replaces a known name.
        if (cachedOpponentName == null) {
            List<AbstractClientPlayer> others = new ArrayList<>();
            for (AbstractClientPlayer p : client.level.players())
                if (!p.getName().getString().equals(localName)) others.add(p);
            if (others.size() == 1)
                cachedOpponentName = others.get(0).getName().getString();
        }
    }

    /**
     * Returns the first "X - Y" score found in the sidebar lines.
     */
    @Nullable
    private static int[] parseSidebarTextScores(Minecraft client) {
        Scoreboard scoreboard = client.level.getScoreboard();
        Objective obj = scoreboard.getDisplayObjective(DisplaySlot.SIDEBAR);
        if (obj == null) return null;

        Collection<PlayerScoreEntry> entries = scoreboard.listPlayerScores(obj);
        if (entries == null || entries.isEmpty()) return null;

        // Returns the first match in the order listPlayerScores gives.
        for (PlayerScoreEntry entry : entries) {
            String display = buildFullDisplayText(scoreboard, entry.owner());
            Matcher m = SCORE_PATTERN.matcher(display);
            if (m.find())
                return new int[]{ Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)) };
        }
        return null;
    }

    /** Returns prefix + stripped owner + suffix as a single string. */
    private static String buildFullDisplayText(Scoreboard scoreboard, String owner) {
        String stripped = stripFormatting(owner);
        PlayerTeam team = scoreboard.getPlayersTeam(owner);
        if (team == null) return stripped;
        // Prefix and suffix are added unstripped; SCORE_PATTERN only needs the digits and dash to
        // be contiguous.
        return team.getPlayerPrefix().getString() + stripped + team.getPlayerSuffix().getString();
    }

    /**
     * Parses PlayerScoreEntry values on servers that put scores in the entry value
     * rather than in the display name text.
     */
    @Nullable
    private static int[] parsePlayerScoreEntries(Minecraft client) {
        Scoreboard scoreboard = client.level.getScoreboard();
        Objective obj = scoreboard.getDisplayObjective(DisplaySlot.SIDEBAR);
        if (obj == null) return null;

        Collection<PlayerScoreEntry> raw = scoreboard.listPlayerScores(obj);
        // Two entries are needed to form a pair of scores.
        if (raw == null || raw.size() < 2) return null;

        // High → low: index 0 = left score, index 1 = right score
        List<PlayerScoreEntry> entries = raw.stream()
                .sorted((a, b) -> Integer.compare(b.value(), a.value()))
                .toList();
        if (entries.size() < 2) return null;

        String localName = client.player.getName().getString();
        PlayerScoreEntry leftEntry = null, rightEntry = null;

        // The local player's entry is found by its exact stripped owner name.
        for (PlayerScoreEntry e : entries)
            if (stripFormatting(e.owner()).equals(localName)) { leftEntry = e; break; }

        // With the local entry found, the right side is the highest-valued other entry.
        if (leftEntry != null) {
            for (PlayerScoreEntry e : entries)
                if (e != leftEntry) { rightEntry = e; break; }
        } else {
            // Otherwise the top two values are used. Example: A=5, B=3, C=1 with no local entry
            // gives [5,3].
            leftEntry  = entries.get(0);
            rightEntry = entries.get(1);
        }

        if (rightEntry == null) return null;

        String rightName = stripFormatting(rightEntry.owner());
        // Fills the opponent cache only while it is empty, and never with the local name or a
        // blank owner.
        if (!rightName.equals(localName) && !rightName.isBlank() && cachedOpponentName == null) {
            boolean inTab = client.getConnection() != null
                    && client.getConnection().getPlayerInfo(rightName) != null;
            boolean looksLikeName = rightName.matches("[A-Za-z0-9_]{3,16}");
            // Either test is enough, so a name-shaped owner is cached even when it is missing from
            // the tab list.
            if (inTab || looksLikeName) cachedOpponentName = rightName;
        }

        return new int[]{ leftEntry.value(), rightEntry.value() };
    }

    // ── Skin helpers ─────────────────────────────────────────────────

    /** Resolves the freshest possible textured entity skin for another player. */
    @Nullable
    static Identifier getFreshOpponentSkin(Minecraft client, String name) {
        // A loaded entity skin is tried first, then the tab-list entry by name.
        for (AbstractClientPlayer p : client.level.players()) {
            if (p.getName().getString().equals(name)) {
                Identifier s = skinFromEntity(p);
                if (s != null) return s;
            }
        }
        return resolveSkinByName(client, name);
    }

    /** Resolves the local player's skin from the entity, falling back to the tab list entry. */
    @Nullable
    private static Identifier getLocalSkin(Minecraft client) {
        if (client.player == null) return null;
        try {
            Identifier s = skinFromEntity(client.player);
            if (s != null) return s;
            if (client.getConnection() == null) return null;
            // Looked up by UUID rather than by name.
            PlayerInfo e = client.getConnection().getPlayerInfo(client.player.getUUID());
            if (e == null) return null;
            PlayerSkin skin = e.getSkin();
            if (skin == null || skin.body() == null) return null;
            return skin.body().texturePath();
        } catch (Exception e) { return null; }
    }

    @Nullable
    private static Identifier skinFromEntity(AbstractClientPlayer player) {
        try {
            PlayerSkin skin = player.getSkin();
            if (skin == null || skin.body() == null) return null;
            return skin.body().texturePath();
        } catch (Exception ignored) { return null; }
    }

    @Nullable
    private static Identifier resolveSkinByName(Minecraft client, String name) {
        if (client.getConnection() == null) return null;
        try {
            PlayerInfo entry = client.getConnection().getPlayerInfo(name);
            if (entry == null) return null;
            PlayerSkin skin = entry.getSkin();
            if (skin == null || skin.body() == null) return null;
            return skin.body().texturePath();
        } catch (Exception ignored) { return null; }
    }

    /**
     * Returns an empty string for null, and the result is always trimmed.
     */
    private static String stripFormatting(String raw) {
        if (raw == null) return "";
        String s = ChatFormatting.stripFormatting(raw);
        return s != null ? s.trim() : raw.trim();
    }
}
