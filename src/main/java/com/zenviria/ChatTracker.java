/*
 * Turns incoming game chat into match state for the HUD. Each non-overlay message is stripped of
 * formatting and split into lines, and each line goes to processLine, which updates static fields
 * that ScoreboardTracker reads. Winner(s), Loser(s) and Score lines are recorded whenever they
 * appear. A match-end phrase stamps the end time, and from then on opponent and kill lines are
 * ignored until reset clears everything. Kills involving the local player raise leftScore, and the
 * local player's deaths raise rightScore.
 */
package com.zenviria;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;

import org.jetbrains.annotations.Nullable;

public class ChatTracker {

    /**
     * Case-insensitive, found anywhere in a line, and captures only the first run of non-space
     * characters after the colon.
     */
    private static final Pattern OPP_PATTERN =
            Pattern.compile("Opponent:\\s*(\\S+)", Pattern.CASE_INSENSITIVE);

    /**
     * Used with matches(), so the whole trimmed line must be exactly "victim was killed by killer"
     * with single-token names. Lines carrying extra text, such as a weapon, are not counted.
     */
    private static final Pattern KILL_PATTERN =
            Pattern.compile("^(\\S+) was killed by (\\S+)$");

    /**
     * A hit anywhere in a line ends the match. The word boundaries keep "winners" from matching,
     * but "Winner(s): X" does match, so a result line both records the winner and stamps the end.
     */
    private static final Pattern MATCH_END_PATTERN = Pattern.compile(
            "\\bwinner\\b|wins the match|won the match"
                    + "|\\bgame over\\b|match over|match ended|match results?|final score|match report"
                    + "|returning to (the )?(lobby|hub)|teleporting to (the )?(lobby|hub)",
            Pattern.CASE_INSENSITIVE);

    /**
     * Names are limited to 3 to 16 letters, digits or underscores, and the first such run after
     * the label is captured.
     */
    private static final Pattern PVPHQ_WINNER =
            Pattern.compile("Winner\\(s\\):\\s*([A-Za-z0-9_]{3,16})", Pattern.CASE_INSENSITIVE);
    private static final Pattern PVPHQ_LOSER =
            Pattern.compile("Loser\\(s\\):\\s*([A-Za-z0-9_]{3,16})", Pattern.CASE_INSENSITIVE);
    /**
     * processLine stores the first number as the winner's score and the second as the loser's,
     * whatever order the names appear in.
     */
    private static final Pattern PVPHQ_SCORE =
            Pattern.compile("Score:\\s*(\\d+)\\s*-\\s*(\\d+)", Pattern.CASE_INSENSITIVE);

    /**
     * Set by an "Opponent:" line or by the first kill involving the local player, and cleared only
     * by reset.
     */
    @Nullable private static String opponentName = null;
    private static int leftScore  = 0;
    private static int rightScore = 0;
    /**
     * -1 means no end phrase has been seen; otherwise it holds the millisecond time of the first
     * end line.
     */
    private static long matchEndAt = -1;

    // PVPHQ structured win data
    @Nullable private static String pvphqWinner = null;
    @Nullable private static String pvphqLoser  = null;
    private static int pvphqWinnerScore = 0;
    private static int pvphqLoserScore  = 0;

    public static void init() {
        // Overlay messages are skipped, so only regular chat lines are parsed.
        ClientReceiveMessageEvents.GAME.register((message, overlay) -> {
            if (overlay) return;
            String raw = ChatFormatting.stripFormatting(message.getString());
            if (raw == null) return;
            // Each line is handled on its own, which the anchored KILL_PATTERN needs when a
            // message spans several lines.
            for (String line : raw.split("\n")) processLine(line.trim());
        });
    }

    private static void processLine(String text) {
        if (text.isEmpty()) return;

        // The three result checks run before the end-phrase handling, so they are captured even
        // after matchEndAt is set and on the same line that ends the match.
        Matcher wm = PVPHQ_WINNER.matcher(text);
        if (wm.find()) pvphqWinner = wm.group(1);

        Matcher lm = PVPHQ_LOSER.matcher(text);
        if (lm.find()) pvphqLoser = lm.group(1);

        Matcher sm = PVPHQ_SCORE.matcher(text);
        if (sm.find()) {
            pvphqWinnerScore = Integer.parseInt(sm.group(1));
            pvphqLoserScore  = Integer.parseInt(sm.group(2));
        }

        if (MATCH_END_PATTERN.matcher(text).find()) {
            // Only the first end line stamps the time, so later end lines do not push back the
            // two-second delay in isMatchOver.
            if (matchEndAt < 0) matchEndAt = System.currentTimeMillis();
            return;
        }
        // Once the match has ended, opponent and kill scores are frozen.
        if (matchEndAt >= 0) return;

        Matcher opp = OPP_PATTERN.matcher(text);
        if (opp.find()) {
            String name = opp.group(1).trim();
            // A different name starts the scores at 0-0; repeating the same name keeps the running
            // counts.
            if (!name.equals(opponentName)) {
                opponentName = name;
                leftScore = 0;
                rightScore = 0;
            }
            return;
        }

        Matcher kill = KILL_PATTERN.matcher(text);
        if (!kill.matches()) return;

        Minecraft client = Minecraft.getInstance();
        if (client.player == null) return;
        String localName = client.player.getName().getString();

        String victim = kill.group(1).trim();
        String killer = kill.group(2).trim();

        // Kills between two other players are ignored.
        if (!killer.equals(localName) && !victim.equals(localName)) return;

        // Example: with local name Alex, "Steve was killed by Alex" makes leftScore 1 and, if no
        // opponent is known yet, sets opponentName to Steve.
        if (killer.equals(localName)) {
            leftScore++;
            if (opponentName == null) opponentName = victim;
        } else {
            rightScore++;
            if (opponentName == null) opponentName = killer;
        }
    }

    public static boolean isMatchOver() {
        // Example: an end stamped at time t returns false at t+1999 and true from t+2000.
        return matchEndAt >= 0 && (System.currentTimeMillis() - matchEndAt) >= 2_000;
    }

    @Nullable public static String getOpponentName() { return opponentName; }
    public static int getLeftScore() { return leftScore; }
    public static int getRightScore() { return rightScore; }

    /**
     * Returns [leftScore, rightScore] for PVPHQ if structured data is available.
     * Always places the local player's score on the left, opponent's on the right.
     */
    @Nullable
    public static int[] getPvphqScores(String localName, String oppName) {
        // Both names are needed before the perspective can be worked out.
        if (pvphqWinner == null || pvphqLoser == null) return null;
        // Winner and loser may be swapped from perspective; always return local=left
        if (pvphqWinner.equalsIgnoreCase(localName) || pvphqLoser.equalsIgnoreCase(oppName)) {
            return new int[]{pvphqWinnerScore, pvphqLoserScore};
        } else if (pvphqWinner.equalsIgnoreCase(oppName) || pvphqLoser.equalsIgnoreCase(localName)) {
            return new int[]{pvphqLoserScore, pvphqWinnerScore};
        }
        return null;
    }

    /**
     * Also returns isMatchOver to false, so chat parsing resumes for the next match.
     */
    public static void reset() {
        opponentName  = null;
        leftScore     = 0;
        rightScore    = 0;
        matchEndAt    = -1;
        pvphqWinner   = null;
        pvphqLoser    = null;
        pvphqWinnerScore = 0;
        pvphqLoserScore  = 0;
    }
}
