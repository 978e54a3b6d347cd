/*
 * Tests the "+1" drawn when a score rises: the side it appears on and how long it lasts. The class
 * joins the minemen server once, so the chat lines build a single running match. Timing is checked
 * by sleeping on the wall clock.
 */
package com.zenviria;

import static com.zenviria.Host.MC;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.util.List;

class ScoreAnimationTest {

    @BeforeAll
    static void start(@TempDir Path gameDir) {
        Host.start(gameDir);
        Host.join("eu.minemen.club");
    }

    /** The x at which text was drawn in frame, or null when it was not. */
    private static Float xOf(List<String> frame, String text) {
        // Frame lines read text "NAME" at X,…. The number between the prefix and the first comma
        // is the x.
        String prefix = "text \"" + text + "\" at ";
        for (String line : frame)
            if (line.startsWith(prefix)) return Float.parseFloat(line.substring(prefix.length(), line.indexOf(',')));
        return null;
    }

    @Test
    void aRiseSlidesPlusOneInFromThatSideForOnePointFourSeconds() throws InterruptedException {
        MC.receiveChat("Opponent: Alex");
        // Naming an opponent alone raises no score, so no +1 appears.
        assertNull(xOf(Host.frame(), "+1"));

        MC.receiveChat("Alex was killed by Steve");
        List<String> frame = Host.frame();
        // Steve's rise puts +1 to the left of his name, on the local player's side. A later frame
        // still has it left of his score.
        assertTrue(xOf(frame, "+1") < xOf(frame, "Steve"));
        assertEquals(List.of("Steve", "Alex", "1", "0"), Host.texts());
        assertTrue(xOf(Host.frame(), "+1") < xOf(frame, "1"));

        // 1.45 seconds is past the 1.4-second animation, so +1 is gone. A new opponent adds none.
        Thread.sleep(1_450);
        assertNull(xOf(Host.frame(), "+1"));
        MC.receiveChat("Opponent: Zed");
        assertNull(xOf(Host.frame(), "+1"));

        MC.receiveChat("Steve was killed by Zed");
        frame = Host.frame();
        // Zed's rise puts +1 to the right of Zed's name, on the opponent's side.
        assertTrue(xOf(frame, "+1") > xOf(frame, "Zed"));
    }
}
