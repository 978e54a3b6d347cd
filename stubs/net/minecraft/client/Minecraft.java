// Stand-in for Minecraft's client (the game is not served here): the state the mod reads, and the
// host's part of a few ticks, frames, chat lines and a disconnect, driven by the example or a test.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;

public class Minecraft {

    private static final Minecraft INSTANCE = new Minecraft();

    public Screen screen;
    public ClientLevel level;
    public LocalPlayer player;
    public MultiPlayerGameMode gameMode;
    public Entity crosshairPickEntity;
    public final Options options = new Options();
    public final Font font = new Font();

    private final Window window = new Window();
    private ServerData currentServer;
    private ClientPacketListener connection;

    public static Minecraft getInstance() { return INSTANCE; }

    public ServerData getCurrentServer() { return currentServer; }

    public ClientPacketListener getConnection() { return connection; }

    public Window getWindow() { return window; }

    /** Removes the shown screen (calling its removed()) and shows next, sized to the window. */
    public void setScreen(Screen next) {
        if (screen != null) screen.removed();
        screen = next;
        if (next != null) next.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
    }

    // ── Host side ────────────────────────────────────────────────────

    /** Joins a server at ip as localPlayer, with an empty world, tab list and scoreboard. */
    public void joinServer(String ip, LocalPlayer localPlayer) {
        currentServer = new ServerData(ip);
        connection = new ClientPacketListener();
        level = new ClientLevel();
        gameMode = new MultiPlayerGameMode();
        player = localPlayer;
        level.players().add(localPlayer);
    }

    public void disconnect() {
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(connection, this);
        currentServer = null;
        connection = null;
        level = null;
        player = null;
        gameMode = null;
        crosshairPickEntity = null;
    }

    public void tick() { ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this); }

    /** A chat line from the server. */
    public void receiveChat(String text) {
        ClientReceiveMessageEvents.GAME.invoker().onReceiveGameMessage(Component.literal(text), false);
    }

    /** Draws one frame, the HUD elements and then the screen, and returns what was drawn. */
    public GuiGraphicsExtractor renderFrame() {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        for (HudElement element : HudElementRegistry.elements()) element.extractRenderState(graphics, new DeltaTracker());
        if (screen != null) screen.extractRenderState(graphics, 0, 0, 0f);
        return graphics;
    }
}
