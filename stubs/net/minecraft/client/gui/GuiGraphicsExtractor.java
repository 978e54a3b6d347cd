// Stand-in for Minecraft's GuiGraphicsExtractor (the game is not served here): a renderer that
// keeps each draw call as a line, its coordinates mapped through the pose, so a run or a test
// can read what was drawn.
package net.minecraft.client.gui;

import net.minecraft.resources.Identifier;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GuiGraphicsExtractor {

    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    private final List<String> drawn = new ArrayList<>();

    public Matrix3x2fStack pose() { return pose; }

    /** Host side: one line a call, e.g. {@code text "3" at 80,6 size 2 #FFFFFFFF}. */
    public List<String> drawn() { return drawn; }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        drawn.add(String.format(Locale.ROOT, "fill %s to %s #%08X", at(x1, y1), at(x2, y2), color));
    }

    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        drawn.add(String.format(Locale.ROOT, "text \"%s\" at %s size %s #%08X", text, at(x, y), num(pose.m00()), color));
    }

    public void blit(String pipeline, Identifier texture, int x, int y, float u, float v,
                     int width, int height, int textureWidth, int textureHeight) {
        drawn.add(String.format(Locale.ROOT, "blit %s uv %s,%s at %s to %s",
                texture, num(u), num(v), at(x, y), at(x + width, y + height)));
    }

    private String at(float x, float y) {
        Vector2f p = pose.transformPosition(x, y, new Vector2f());
        return num(p.x) + "," + num(p.y);
    }

    private static String num(float f) {
        return f == Math.round(f) ? String.valueOf(Math.round(f)) : String.format(Locale.ROOT, "%.2f", f);
    }
}
