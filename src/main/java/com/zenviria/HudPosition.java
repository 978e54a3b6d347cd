package com.zenviria;

/**
 * Stores the scoreboard HUD position. Persisted to disk via {@link ModConfig}.
 * {@code x = -1} means centered horizontally (effective center computed at render time).
 */
public class HudPosition {
    private static int x = -1;
    private static int y = 5;

    public static int getRawX() { return x; }
    public static int getRawY() { return y; }

    public static int getEffectiveX(int screenWidth, int pillWidth) {
        // -1 is the centered sentinel. Example: screen 400 and pill 100 give x = 150.
        return (x == -1) ? (screenWidth - pillWidth) / 2 : x;
    }

    public static int getEffectiveY() { return y; }

    public static void set(int newX, int newY) { x = newX; y = newY; }

    public static void reset() { x = -1; y = 5; }
}
