/*
 * Tests the position screen that the ] key mapping opens, using a placeholder pill because no
 * match is running. Key presses go through Host.press, which counts a click on each mapping bound
 * to that key and runs one tick; screen input calls the screen's handlers directly. Before every
 * test, any open screen is closed and the client joins a server with no opponent, so one test's
 * screen or match does not reach the next.
 */
package com.zenviria;

import static com.zenviria.Host.MC;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenviria.hud.ScoreboardHud;
import com.zenviria.screen.ScoreboardPositionScreen;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;

class PositionScreenTest {

    @BeforeAll
    static void start(@TempDir Path gameDir) { Host.start(gameDir); }

    @BeforeEach
    void joinWithNoMatch() {
        // Closes a screen left open by an earlier test. ] never replaces a screen, so without this
        // the key would do nothing.
        MC.setScreen(null);
        Host.join("play.example.net");
    }

    @Test
    void keyMappingShowsAReadableNameInControls() throws IOException {
        // The mapping must be in KeyMapping.ALL for clicks to reach it, and its translation key
        // must be in the English language file for Controls to show readable text.
        assertTrue(KeyMapping.ALL.contains(ZenviRia.dragModeKey));
        try (Reader in = new InputStreamReader(
                getClass().getResourceAsStream("/assets/zenviria/lang/en_us.json"), StandardCharsets.UTF_8)) {
            JsonObject lang = JsonParser.parseReader(in).getAsJsonObject();
            assertTrue(lang.has(ZenviRia.dragModeKey.getName()));
        }
    }

    @Test
    void bracketOpensAndClosesTheScreenButNeverReplacesAnother() {
        Host.press(GLFW.GLFW_KEY_RIGHT_BRACKET);
        assertInstanceOf(ScoreboardPositionScreen.class, MC.screen);
        Host.press(GLFW.GLFW_KEY_RIGHT_BRACKET);
        assertNull(MC.screen);

        Screen chat = new Screen(Component.literal("Chat")) {};
        MC.setScreen(chat);
        // With another screen open, ] leaves that screen in place.
        Host.press(GLFW.GLFW_KEY_RIGHT_BRACKET);
        assertSame(chat, MC.screen);
    }

    @Test
    void draggingThePillMovesItAndKeepsItOnScreen() {
        Host.press(GLFW.GLFW_KEY_RIGHT_BRACKET);
        // Drawing a frame sets ScoreboardHud.lastX, lastY and lastH to the pill's drawn bounds,
        // which the clicks below aim at.
        Host.frame();
        Screen screen = MC.screen;
        int x = ScoreboardHud.lastX, y = ScoreboardHud.lastY, rawX = HudPosition.getRawX();

        // A click 5 units left of the pill misses and returns false, so the drag that follows must
        // not move it.
        assertFalse(screen.mouseClicked(new MouseButtonEvent(x - 5, y, 0), false));
        screen.mouseDragged(new MouseButtonEvent(x + 95, y + 50, 0), 100, 50);
        assertEquals(rawX, HudPosition.getRawX());

        // Grabbing 5 units inside the pill keeps that offset, so dragging by 100, 50 moves the raw
        // position by exactly 100, 50.
        assertTrue(screen.mouseClicked(new MouseButtonEvent(x + 5, y + 5, 0), false));
        screen.mouseDragged(new MouseButtonEvent(x + 105, y + 55, 0), 100, 50);
        assertEquals(List.of(x + 100, y + 50), List.of(HudPosition.getRawX(), HudPosition.getRawY()));
        // The target here is -505, 895. x is clamped to 0, and y to the screen height less the
        // pill's height, which keeps the pill's bottom on the screen edge.
        screen.mouseDragged(new MouseButtonEvent(-500, 900, 0), -600, 900);
        assertEquals(List.of(0, screen.height - ScoreboardHud.lastH), List.of(HudPosition.getRawX(), HudPosition.getRawY()));

        // After release, drags no longer move the pill.
        screen.mouseReleased(new MouseButtonEvent(-500, 900, 0));
        screen.mouseDragged(new MouseButtonEvent(200, 100, 0), 700, -800);
        assertEquals(0, HudPosition.getRawX());
    }

    @Test
    void scrollingResizesByTenPercentWithinHalfAndTwoAndAHalf() {
        Host.press(GLFW.GLFW_KEY_RIGHT_BRACKET);
        // Each notch is 10 percentage points. Thirty notches is more than the 20 between 50% and
        // 250%, so the size reaches the top whatever it started at.
        for (int i = 0; i < 30; i++) MC.screen.mouseScrolled(0, 0, 0, 1);
        assertTrue(Host.texts().contains("Size: 250%"));
        MC.screen.mouseScrolled(0, 0, 0, -1);
        assertTrue(Host.texts().contains("Size: 240%"));
        for (int i = 0; i < 30; i++) MC.screen.mouseScrolled(0, 0, 0, -1);
        assertTrue(Host.texts().contains("Size: 50%"));
    }

    @Test
    void tCyclesTheThemeOverThePlaceholderPill() {
        Host.press(GLFW.GLFW_KEY_RIGHT_BRACKET);
        List<String> frame = Host.frame();
        // The placeholder pill shows Player1 against Player2 at 3 - 1, with two fills in
        // #FF555555. The theme is expected to be Transparent at the start.
        assertEquals(2, frame.stream().filter(l -> l.startsWith("fill") && l.endsWith("#FF555555")).count());
        List<String> texts = Host.texts();
        assertEquals(List.of("Player1", "Player2", "3", "1"), texts.subList(0, 4));
        assertTrue(texts.stream().anyMatch(t -> t.startsWith("Size: ")));
        assertTrue(texts.contains("Theme: Transparent"));

        // Four presses of T go round every theme and end back at Transparent.
        for (String next : List.of("Pill", "Rectangle", "Liquid Glass", "Transparent")) {
            MC.screen.keyPressed(new KeyEvent(GLFW.GLFW_KEY_T));
            assertTrue(Host.texts().contains("Theme: " + next));
            if (next.equals("Rectangle")) {
                List<String> rectangle = Host.frame();
                float[] rim = firstFill(rectangle, "#FFFFFFFF"), body = firstFill(rectangle, "#FF000000");
                // In Rectangle, the first white fill must extend past the first black fill on all
                // four sides, forming a rim around the body.
                assertTrue(rim[0] < body[0] && rim[1] < body[1] && rim[2] > body[2] && rim[3] > body[3]);
            }
        }
    }

    /** The corners x1, y1, x2, y2 of the frame's first fill in the given colour. */
    private static float[] firstFill(List<String> frame, String color) {
        // Throws when the frame has no fill in this colour. For "fill 10,20 to 30,40 #FFFFFFFF",
        // the text from index 5 up to " #" becomes "10,20,30,40", which parses to four floats.
        String line = frame.stream().filter(l -> l.startsWith("fill") && l.endsWith(color)).findFirst().orElseThrow();
        String[] p = line.substring(5, line.indexOf(" #")).replace(" to ", ",").split(",");
        return new float[] {Float.parseFloat(p[0]), Float.parseFloat(p[1]), Float.parseFloat(p[2]), Float.parseFloat(p[3])};
    }

    @Test
    void disconnectClearsOpponentAndScores() {
        Host.join("eu.minemen.club");
        MC.receiveChat("Opponent: Alex");
        MC.receiveChat("Alex was killed by Steve");
        // Rejoining drops both the opponent and Steve's kill, so the same opponent named again
        // starts at 0 - 0.
        Host.join("eu.minemen.club");
        assertEquals(List.of(), Host.texts());
        MC.receiveChat("Opponent: Alex");
        assertEquals(List.of("Steve", "Alex", "0", "0"), Host.texts());

        Host.join("play.example.net", "Alex");
        assertEquals(List.of("Steve", "Alex", "0", "0"), Host.texts());
        // On another server, rejoining with two players clears the earlier sole-player opponent,
        // so nothing is drawn.
        Host.join("play.example.net", "Alex", "Bob");
        assertEquals(List.of(), Host.texts());
    }
}
