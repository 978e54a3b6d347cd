/*
 * Keeps HUD settings as pretty-printed JSON in zenviria.json inside the directory given to init,
 * and holds scale and theme in static fields. init must run first, because load and save both
 * return early while configFile is null. load pushes the position into HudPosition and clamps the
 * scale; save reads the position back from HudPosition.
 */
package com.zenviria;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public class ModConfig {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static Path configFile;

    /**
     * Mirrors the JSON layout. Its field values serve as defaults, matching the initial values in
     * HudPosition and this class.
     */
    private static class Data {
        int x     = -1;
        int y     = 5;
        float scale = 1.0f;
        String theme = Theme.TRANSPARENT.name();
    }

    public static void init(Path configDir) {
        configFile = configDir.resolve("zenviria.json");
        load();
    }

    public static void load() {
        // With no file, the current defaults stay in place.
        if (configFile == null || !Files.exists(configFile)) return;
        try {
            Data d = GSON.fromJson(Files.readString(configFile), Data.class);
            if (d != null) {
                HudPosition.set(d.x, d.y);
                // Same 0.5 to 2.5 range as adjustScale; a stored 3.0 loads as 2.5 and 0.2 loads as
                // 0.5.
                scale = Math.max(0.5f, Math.min(2.5f, d.scale));
                if (d.theme != null) {
                    // An unknown theme name leaves the current theme unchanged.
                    try { theme = Theme.valueOf(d.theme); }
                    catch (IllegalArgumentException ignored) {}
                }
            }
        } catch (Exception ignored) {}
    }

    public static void save() {
        if (configFile == null) return;
        try {
            Data d = new Data();
            d.x     = HudPosition.getRawX();
            d.y     = HudPosition.getRawY();
            d.scale = scale;
            d.theme = theme.name();
            // Creates the config directory on first save if it does not exist yet.
            Files.createDirectories(configFile.getParent());
            Files.writeString(configFile, GSON.toJson(d));
        } catch (IOException ignored) {}
    }

    // ── Scale ────────────────────────────────────────────────────────

    private static float scale = 1.0f;

    public static float getScale() { return scale; }

    public static void adjustScale(float delta) {
        // Example: a scale of 2.4 plus a delta of 0.25 is clamped to 2.5. The change is kept in
        // memory until save is called.
        scale = Math.max(0.5f, Math.min(2.5f, scale + delta));
    }

    // ── Theme ────────────────────────────────────────────────────────

    private static Theme theme = Theme.TRANSPARENT;

    public static Theme getTheme() { return theme; }

    /**
     * Advances through Theme.next; the new theme is written to disk only on a later save.
     */
    public static void cycleTheme() { theme = theme.next(); }
}
