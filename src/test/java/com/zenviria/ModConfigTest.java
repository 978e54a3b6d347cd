/*
 * Tests that the config file under the game directory is read at start and written when Escape
 * closes the position screen. The tests run by @Order, and the second builds on the values the
 * first checks. Both share one static temporary directory, and so one file.
 */
package com.zenviria;

import static com.zenviria.Host.MC;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.input.KeyEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ModConfigTest {

    @TempDir static Path gameDir;

    @BeforeAll
    static void startWithASavedConfig() throws IOException {
        Files.createDirectories(gameDir.resolve("config"));
        // The scale 3.0 lies above the 2.5 maximum, and the theme name NEON is not one of the
        // enum's names.
        Files.writeString(gameDir.resolve("config/zenviria.json"),
                "{\"x\": 7, \"y\": 9, \"scale\": 3.0, \"theme\": \"NEON\"}");
        Host.start(gameDir);
    }

    @Test
    @Order(1)
    void startLoadsTheConfigClampingScaleAndKeepingThemeOnAnUnknownName() {
        assertEquals(List.of(7, 9), List.of(HudPosition.getRawX(), HudPosition.getRawY()));
        // 3.0 is clamped to 2.5, and the unknown name leaves the theme at Transparent.
        assertEquals(2.5f, ModConfig.getScale());
        assertEquals(Theme.TRANSPARENT, ModConfig.getTheme());
    }

    @Test
    @Order(2)
    void escSavesAndTheNextStartLoadsIt() {
        Host.press(GLFW.GLFW_KEY_RIGHT_BRACKET);
        HudPosition.set(20, 30);
        // One scroll down from 2.5 gives 2.4. T then moves Transparent to Pill, and Escape closes
        // the screen and saves.
        MC.screen.mouseScrolled(0, 0, 0, -1);
        MC.screen.keyPressed(new KeyEvent(GLFW.GLFW_KEY_T));
        MC.screen.keyPressed(new KeyEvent(GLFW.GLFW_KEY_ESCAPE));
        assertNull(MC.screen);

        // Changes every value in memory without saving, so only a fresh read from the file can
        // restore 20, 30, 2.4 and Pill.
        HudPosition.reset();
        ModConfig.adjustScale(-1);
        ModConfig.cycleTheme();
        ModConfig.init(FabricLoader.getInstance().getConfigDir());
        assertEquals(List.of(20, 30), List.of(HudPosition.getRawX(), HudPosition.getRawY()));
        // The tolerance absorbs float error from the tenth step.
        assertEquals(2.4f, ModConfig.getScale(), 1e-6);
        assertEquals(Theme.PILL, ModConfig.getTheme());
    }
}
