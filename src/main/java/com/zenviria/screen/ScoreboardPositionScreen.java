/*
 * Lets the player move, resize and restyle the scoreboard HUD through a full-screen overlay. Each
 * frame it dims the screen, draws the HUD itself through ScoreboardHud, then centres a hint and
 * the current scale and theme near the bottom. Dragging relies on the bounds
 * ScoreboardHud.lastX/Y/W/H that this render has just written. A left click inside them records
 * the cursor offset, and each drag stores a clamped position in HudPosition. Scroll changes the
 * scale, T cycles the theme, and ] or ESC closes the screen, which saves the config in removed().
 */
package com.zenviria.screen;

import com.zenviria.HudPosition;
import com.zenviria.ModConfig;
import com.zenviria.hud.ScoreboardHud;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

/**
 * Overlay GUI for repositioning the scoreboard.
 * Drag the pill to move it; scroll to resize; T to cycle theme.
 * Saves and closes on ESC or ].
 */
public class ScoreboardPositionScreen extends Screen {

    private static final Component TITLE =
            Component.literal("Advanced Scoreboard");
    private static final String HINT =
            "Drag  |  Scroll to resize  |  T = theme  |  ] or ESC = save";

    /**
     * Set only by a left click on the pill and cleared by any left release, so a drag that starts
     * elsewhere moves nothing.
     */
    private boolean dragging   = false;
    /**
     * Cursor distance from the pill's top-left corner when grabbed, so the pill keeps its grip
     * point instead of snapping its corner under the cursor.
     */
    private double  dragOffsetX = 0;
    private double  dragOffsetY = 0;

    public ScoreboardPositionScreen() {
        super(TITLE);
    }

    // ── Rendering ─────────────────────────────────────────────────────────────

    @Override
    public void extractRenderState(GuiGraphicsExtractor ctx, int mouseX, int mouseY, float delta) {
        // Dim the rest of the screen so the HUD stands out
        ctx.fill(0, 0, width, height, 0x90000000);

        // Render the actual HUD live so you see exactly what it will look like
        ScoreboardHud.renderForPositionScreen(ctx);

        // Hint + live config readout
        String scaleStr = String.format("Size: %.0f%%", ModConfig.getScale() * 100);
        String themeStr = "Theme: " + ModConfig.getTheme().displayName;

        int hintW  = font.width(HINT);
        int scaleW = font.width(scaleStr);
        int themeW = font.width(themeStr);
        // The three text rows sit 10 px apart and span baseY to baseY + 28, leaving a small margin
        // above the bottom edge.
        int baseY  = height - 32;

        ctx.text(font, HINT,     (width - hintW)  / 2, baseY,      0xFFAAAAAA, true);
        ctx.text(font, scaleStr, (width - scaleW) / 2, baseY + 10, 0xFFFFFFFF, true);
        ctx.text(font, themeStr, (width - themeW) / 2, baseY + 20, 0xFFFFDD44, true);

        super.extractRenderState(ctx, mouseX, mouseY, delta);
    }

    // ── Mouse input ───────────────────────────────────────────────────────────

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        if (event.button() == 0 && overPill(event.x(), event.y())) {
            dragging    = true;
            dragOffsetX = event.x() - ScoreboardHud.lastX;
            dragOffsetY = event.y() - ScoreboardHud.lastY;
            return true;
        }
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
        if (dragging && event.button() == 0) {
            int nx = (int)(event.x() - dragOffsetX);
            int ny = (int)(event.y() - dragOffsetY);
            // Clamped with the last drawn scaled size so the pill stays fully on screen. For
            // example, a width of 480 and lastW of 120 keep nx within 0 to 360.
            nx = Math.max(0, Math.min(nx, width  - ScoreboardHud.lastW));
            ny = Math.max(0, Math.min(ny, height - ScoreboardHud.lastH));
            HudPosition.set(nx, ny);
            return true;
        }
        return super.mouseDragged(event, dragX, dragY);
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        if (event.button() == 0) dragging = false;
        return super.mouseReleased(event);
    }

    // ── Scroll / resize ───────────────────────────────────────────────────────

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY,
                                 double scrollX, double scrollY) {
        // A scroll of 1.0 changes scale by 0.1, which the readout shows as 10 percentage points.
        // Any limits on the scale are left to ModConfig.
        ModConfig.adjustScale((float) scrollY * 0.1f);
        return true;
    }

    // ── Keyboard ──────────────────────────────────────────────────────────────

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (event.key() == org.lwjgl.glfw.GLFW.GLFW_KEY_RIGHT_BRACKET
                || event.key() == org.lwjgl.glfw.GLFW.GLFW_KEY_ESCAPE) {
            onClose();
            return true;
        }
        if (event.key() == org.lwjgl.glfw.GLFW.GLFW_KEY_T) {
            ModConfig.cycleTheme();
            return true;
        }
        // Other keys return false without calling super, so the screen's default key handling
        // never runs here.
        return false;
    }

    // ── Lifecycle ─────────────────────────────────────────────────────────────

    @Override
    public void removed() {
        // Runs however the screen is removed, so position, scale and theme are saved on both ] and
        // ESC.
        ModConfig.save();
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps a singleplayer game from pausing while the overlay is open.
        return false;
    }

    // ── Helpers ───────────────────────────────────────────────────────────────

    private boolean overPill(double mouseX, double mouseY) {
        // Both edges are inclusive, matching the rectangle the HUD reported on its last render.
        return mouseX >= ScoreboardHud.lastX
                && mouseX <= ScoreboardHud.lastX + ScoreboardHud.lastW
                && mouseY >= ScoreboardHud.lastY
                && mouseY <= ScoreboardHud.lastY + ScoreboardHud.lastH;
    }
}
