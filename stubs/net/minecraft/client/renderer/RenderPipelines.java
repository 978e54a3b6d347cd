// Stand-in for Minecraft's RenderPipelines (the game is not served here): pipelines are named.
package net.minecraft.client.renderer;

public final class RenderPipelines {

    public static final String GUI_TEXTURED = "minecraft:gui_textured";
}
