package com.zenviria.hud;

import com.zenviria.HudPosition;
import com.zenviria.ModConfig;
import com.zenviria.ScoreboardTracker;
import com.zenviria.Theme;
import com.zenviria.screen.ScoreboardPositionScreen;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;

/**
 * Draws the two-player score pill. All layout is computed in unscaled units, and a single pose
 * transform applies the configured scale.
 */
public class ScoreboardHud {

    // ── Layout constants (all at scale = 1.0) ────────────────────────────────

    public static final int BASE_HEIGHT = 28;

    private static final int HEAD_SIZE = 16;     // player head face size in px
    private static final int PAD_OUTER  = 10;    // pill left/right edge to avatar
    private static final int PAD_INNER  = 6;     // between adjacent elements

    // Wide "/" — drawn as a parallelogram (staircase)
    private static final int SLASH_W          = 2;   // stroke width in px
    private static final int NAME_SCORE_GAP   = 13;  // avatar/name → digit advance to slash
    private static final int SLASH_SCORE_GAP  = 3;   // slash → digit start (breathing room)
    private static final int SLASH_LEAN       = 9;   // diagonal lean (indent at top of /)

    private static final int WHITE = 0xFFFFFFFF;

    // ── Placeholder data for position screen ────────────────────────────────

    private static final ScoreboardTracker.MatchData PLACEHOLDER =
            new ScoreboardTracker.MatchData(
                    new ScoreboardTracker.PlayerData(
                            "Player1", 3, null),
                    new ScoreboardTracker.PlayerData(
                            "Player2", 1, null));

    // ── Last-rendered bounds — written each frame, read by position screen ──

    public static int lastX, lastY, lastW, lastH;

    // ── Score-change animation state ─────────────────────────────────────────

    private static int  prevLeftScore  = -1;
    /**
     * A value of -1 means no score has been seen yet, so the first real frame only records the
     * scores and never animates.
     */
    private static int  prevRightScore = -1;
    private static int  animSide       = 0;      // 0=none, 1=left scored, 2=right scored
    private static long animStart      = -1;

    private static final long ANIM_MS = 1400;

    // ── Registration ──────────────────────────────────────────────────────────

    public static void register() {
        HudElementRegistry.addLast(
                Identifier.fromNamespaceAndPath("zenviria", "scoreboard"),
                (ctx, dt) -> {
                    Minecraft client = Minecraft.getInstance();
                    if (client.options.hideGui) return;
                    // The position screen draws its own copy through renderForPositionScreen, so
                    // skipping here prevents it from being drawn twice.
                    if (client.screen instanceof ScoreboardPositionScreen) return;
                    renderHud(ctx, false);
                }
        );
    }

    /** Called by ScoreboardPositionScreen — falls back to placeholder data when no match is active. */
    public static void renderForPositionScreen(GuiGraphicsExtractor ctx) {
        renderHud(ctx, true);
    }

    // ── Main renderer ─────────────────────────────────────────────────────────

    private static void renderHud(GuiGraphicsExtractor ctx, boolean positionMode) {
        Minecraft client = Minecraft.getInstance();
        if (client.gameMode == null) return;

        ScoreboardTracker.MatchData match = ScoreboardTracker.getMatchData();
        if (match == null) {
            if (!positionMode) return;
            match = PLACEHOLDER;
        }

        Font font      = client.font;
        float scale    = ModConfig.getScale();
        Theme theme    = ModConfig.getTheme();
        int screenW    = client.getWindow().getGuiScaledWidth();
        int screenH    = client.getWindow().getGuiScaledHeight();

        // ── Text measurements at scale 1.0 ────────────────────────────────

        String leftScore  = String.valueOf(match.left().score());
        String rightScore = String.valueOf(match.right().score());

        // Scores are rendered at scale 2 — the unscaled width is half the drawn width
        int leftScoreHalfW  = font.width(leftScore);   // advance at scale 2 = 2 * half
        int rightScoreHalfW = font.width(rightScore);
        int leftNameW       = font.width(match.left().name());
        int rightNameW      = font.width(match.right().name());

        // Slot widths (in original px) from each face/name to the slash edge
        int leftSlotW  = NAME_SCORE_GAP + 2 * leftScoreHalfW  + SLASH_SCORE_GAP;
        // The right slot also covers SLASH_LEAN because the slash leans right over that span. If a
        // digit measures 6 px, the left slot is 13 + 12 + 3 = 28 and the right slot is 9 + 3 + 13
        // + 12 = 37.
        int rightSlotW = SLASH_LEAN + SLASH_SCORE_GAP + NAME_SCORE_GAP + 2 * rightScoreHalfW;

        int baseW = PAD_OUTER + HEAD_SIZE + PAD_INNER + leftNameW + leftSlotW
                + SLASH_W
                + rightSlotW + rightNameW + PAD_INNER + HEAD_SIZE + PAD_OUTER;

        // Rounding keeps the on-screen box close to the drawn size. For example, baseW 150 at
        // scale 1.5 gives 225.
        int scaledW = Math.round(baseW  * scale);
        int scaledH = Math.round(BASE_HEIGHT * scale);

        int savedX = HudPosition.getEffectiveX(screenW, scaledW);
        int savedY = HudPosition.getEffectiveY();
        // If the pill is wider than the screen, min goes negative and max pins it to 0, so the
        // left and top edges stay visible.
        savedX = Math.max(0, Math.min(savedX, screenW - scaledW));
        savedY = Math.max(0, Math.min(savedY, screenH - scaledH));

        // The position screen uses these bounds for hit testing and drag clamping, so they must be
        // set every frame before drawing.
        lastX = savedX; lastY = savedY;
        lastW = scaledW; lastH = scaledH;

        // ── Layout anchors (original coords, before pose transform) ──────────

        int slashX  = PAD_OUTER + HEAD_SIZE + PAD_INNER + leftNameW + leftSlotW;
        int midY    = BASE_HEIGHT / 2;          // = 14 (pill center)
        int nameY   = midY - 4;                 // 8px font baseline
        int scoreY  = midY - 8;                 // scale-2 text centered on faces

        // Face positions
        int leftFaceX  = PAD_OUTER;
        int rightFaceX = baseW - PAD_OUTER - HEAD_SIZE;
        int faceY      = midY - HEAD_SIZE / 2;

        // Score digit positions: left digit ends at slashX - SLASH_SCORE_GAP;
        // right digit starts at slashX + SLASH_LEAN + SLASH_W + SLASH_SCORE_GAP
        int leftScoreCenterX  = slashX - SLASH_SCORE_GAP - leftScoreHalfW;
        // The right digit starts after the slash's full footprint (lean + stroke + gap).
        int rightScoreCenterX = slashX + SLASH_LEAN + SLASH_W + SLASH_SCORE_GAP + rightScoreHalfW;

        // ── Score change detection ────────────────────────────────────────
        if (!positionMode && match != PLACEHOLDER) {
            if (prevLeftScore >= 0) {
                // Only one animation runs at a time. A rise during an animation is recorded but
                // never shown. If both sides rise in the same frame, left wins. A drop in score
                // never animates.
                if      (match.left().score()  > prevLeftScore  && animSide == 0)
                    { animSide = 1; animStart = System.currentTimeMillis(); }
                else if (match.right().score() > prevRightScore && animSide == 0)
                    { animSide = 2; animStart = System.currentTimeMillis(); }
            }
            prevLeftScore  = match.left().score();
            prevRightScore = match.right().score();
        }

        // ── Pose transform: scale everything ──────────────────────────────

        ctx.pose().pushMatrix();
        // Translate first, then scale, so every later coordinate is in unscaled pill units
        // relative to the pill's top-left. This must stay paired with the popMatrix below.
        ctx.pose().translate(savedX, savedY);
        ctx.pose().scale(scale, scale);

        // Background
        drawBackground(ctx, theme, baseW, positionMode);

        // Faces
        drawHead(ctx, match.left().skinTexture(),  leftFaceX,  faceY, HEAD_SIZE);
        ctx.text(font, match.left().name(),  PAD_OUTER + HEAD_SIZE + PAD_INNER,
                nameY, nameColor(theme), true);

        drawHead(ctx, match.right().skinTexture(), rightFaceX, faceY, HEAD_SIZE);
        ctx.text(font, match.right().name(), rightFaceX - PAD_INNER - rightNameW,
                nameY, nameColor(theme), true);

        // Scores at scale 2
        drawScaledText(ctx, font, leftScore,  leftScoreCenterX  - leftScoreHalfW,  scoreY, WHITE, 2.0f);
        drawScaledText(ctx, font, rightScore, rightScoreCenterX - rightScoreHalfW, scoreY, WHITE, 2.0f);

        // Wide staircase slash
        drawSlash(ctx, slashX, 4, 20);

        // Animation
        if (!positionMode) {
            // The slash is 9 + 2 = 11 px wide, so +5 is roughly its middle.
            int slashCenterX = slashX + 5;
            renderScoreAnim(ctx, font, slashCenterX, baseW, midY);
        }

        ctx.pose().popMatrix();
    }

    // ── Background ────────────────────────────────────────────────────────────

    private static void drawBackground(GuiGraphicsExtractor ctx, Theme theme, int w, boolean posMode) {
        int h = BASE_HEIGHT;
        switch (theme) {
            case PILL -> {
                // In position mode, a 1 px white outline is drawn before the black body so only
                // its rim shows.
                if (posMode) fillPill(ctx, -1, -1, w + 2, h + 2, WHITE);
                fillPill(ctx, 0, 0, w, h, 0xFF000000);
            }
            case RECTANGLE -> {
                if (posMode) ctx.fill(-1, -1, w + 1, h + 1, WHITE);
                ctx.fill(0, 0, w, h, 0xFF000000);
            }
            case LIQUID_GLASS -> {
                // These layers are painted in order and each covers the one before: two
                // translucent halos, a dark body, then a highlight on the top third (28 / 3 = 9
                // rows).
                fillPill(ctx, -2, -2, w + 4, h + 4, 0x40FFFFFF);
                fillPill(ctx, -1, -1, w + 2, h + 2, 0x60FFFFFF);
                fillPill(ctx,  0,  0, w,     h,     0xCC0A0D14);
                fillPill(ctx,  0,  0, w,     h / 3, 0x18FFFFFF);
                if (posMode) fillPill(ctx, -1, -1, w + 2, h + 2, 0x40FFFFFF);
            }
            // Outside position mode this theme draws no background at all.
            case TRANSPARENT -> {
                if (posMode) fillPill(ctx, -1, -1, w + 2, h + 2, 0x60FFFFFF);
            }
        }
    }

    private static int nameColor(Theme theme) {
        return theme == Theme.LIQUID_GLASS ? 0xFFE8E8E8 : 0xFFCCCCCC;
    }

    // ── Animation ─────────────────────────────────────────────────────────────

    private static void renderScoreAnim(GuiGraphicsExtractor ctx, Font font, int slashCX, int baseW, int midY) {
        if (animSide == 0 || animStart < 0) return;
        long elapsed = System.currentTimeMillis() - animStart;
        // Once the time runs out, the state resets so a new score can trigger the next animation.
        if (elapsed >= ANIM_MS) { animSide = 0; animStart = -1; return; }

        float t      = elapsed / (float) ANIM_MS;
        float smooth = t * t * (3 - 2 * t);  // smoothstep ease in-out

        int txtAlpha;
        // The label stays fully opaque for the first 55% (770 ms), then fades linearly over the
        // remaining 630 ms. For example, t = 0.775 gives fp 0.5 and alpha 127.
        if      (t < 0.55f) txtAlpha = 255;
        else { float fp = (t - 0.55f) / 0.45f; txtAlpha = Math.max(0, (int)(255 * (1 - fp))); }
        if (txtAlpha <= 0) return;

        // animSide 1 = left scored (slides in from left edge), 2 = right scored (from right edge)
        float startX = animSide == 1 ? -20 : baseW + 20;
        float curX   = startX + (slashCX - startX) * smooth;

        // Label at scale 2 — centered at the current X
        String label = "+1";
        int labelW   = font.width(label) * 2;
        // txtAlpha is at most 255, so shifting it fills only the alpha byte.
        int argb     = (txtAlpha << 24) | 0x00FFFFFF;
        drawScaledText(ctx, font, label, (int)(curX - labelW / 2.0f), midY - 8, argb, 2.0f);
    }

    /** Filled pill (fully rounded ends) — uses per-row width to approximate a circular arc. */
    private static void fillPill(GuiGraphicsExtractor ctx, int x, int y, int w, int h, int color) {
        double r      = h / 2.0;
        // For h = 28: r = 14 and cy = 13.5. Row 0 has dy 13.5, giving xOff ≈ 10.3 and an inset of
        // 10. The middle rows get an inset of 0.
        double cy     = (h - 1) / 2.0;
        for (int row = 0; row < h; row++) {
            double dy    = Math.abs(row - cy);
            double xOff  = r - Math.sqrt(Math.max(0, r * r - dy * dy));
            int inset    = (int) xOff;
            if (inset >= r) continue;
            ctx.fill(x + inset, y + row, x + w - inset, y + row + 1, color);
        }
    }

    // ── Wide "/" staircase ────────────────────────────────────────────────────

    /**
     * Draws a diagonal slash as a staircase of pixels.
     * Going top → bottom: horizontal shift = (height - 1 - row) / 2,
     * giving a lean of SLASH_LEAN px from bottom to top.
     */
    private static void drawSlash(GuiGraphicsExtractor ctx, int cx, int y, int height) {
        for (int row = 0; row < height; row++) {
            // For height 20, row 0 shifts by 9 and row 19 by 0, which gives the SLASH_LEAN of 9.
            // Each row is SLASH_W wide.
            int shift = (height - 1 - row) / 2;
            ctx.fill(cx + shift, y + row, cx + shift + SLASH_W, y + row + 1, WHITE);
        }
    }

    // ── Player head at scale 1.0 ──────────────────────────────────────────────

    private static void drawHead(GuiGraphicsExtractor ctx,
                                 Identifier skin, int x, int y, int size) {
        // A null skin, as in the placeholder data, draws a grey square of the same size.
        if (skin == null) {
            ctx.fill(x, y, x + size, y + size, 0xFF555555);
            return;
        }
        // The face is the 8×8 region of the 64×64 skin, scaled by 2 to fill 16 px.
        float s = size / 8.0f;
        ctx.pose().pushMatrix();
        ctx.pose().translate(x, y);
        ctx.pose().scale(s, s);
        ctx.blit(RenderPipelines.GUI_TEXTURED, skin, 0, 0, 8.0f, 8.0f, 8, 8, 64, 64);
        // The overlay layer is drawn second so it sits on top of the face.
        ctx.blit(RenderPipelines.GUI_TEXTURED, skin, 0, 0, 40.0f, 8.0f, 8, 8, 64, 64);
        ctx.pose().popMatrix();
    }

    // ── Scaled text helper ────────────────────────────────────────────────────

    private static void drawScaledText(GuiGraphicsExtractor ctx, Font font, String text,
                                       int x, int y, int color, float scale) {
        ctx.pose().pushMatrix();
        // Translating before scaling keeps the text origin at (x, y) while the glyphs grow.
        ctx.pose().translate(x, y);
        ctx.pose().scale(scale, scale);
        ctx.text(font, text, 0, 0, color, true);
        ctx.pose().popMatrix();
    }
}
