/*
 * Client entry point that wires the mod together at startup. It registers the ] key, loads saved
 * HUD settings from the Fabric config directory, starts the chat listener and registers the HUD
 * renderer. A disconnect handler clears both trackers so that opponent and score data do not carry
 * over to the next server. Each client tick, pending presses of the key toggle the position
 * screen.
 */
package com.zenviria;

import com.zenviria.hud.ScoreboardHud;
import com.zenviria.screen.ScoreboardPositionScreen;
import com.mojang.blaze3d.platform.InputConstants;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.KeyMapping;

import org.lwjgl.glfw.GLFW;

public class ZenviRia implements ClientModInitializer {

    public static final String MOD_ID = "zenviria";

    public static KeyMapping dragModeKey;

    @Override
    public void onInitializeClient() {
        // Key ] — opens Scoreboard Position screen
        dragModeKey = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.zenviria.drag_mode",
                InputConstants.Type.KEYSYM,
                GLFW.GLFW_KEY_RIGHT_BRACKET,
                KeyMapping.Category.MISC
        ));

        // Load saved position + scale + theme
        ModConfig.init(FabricLoader.getInstance().getConfigDir());

        // Start chat parser
        ChatTracker.init();

        // Reset match state on disconnect
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            ScoreboardTracker.reset();
            ChatTracker.reset();
        });

        // Open/close the position screen when ] is pressed
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Each queued press is handled in turn, so presses made between ticks are not lost.
            while (dragModeKey.consumeClick()) {
                if (client.screen instanceof ScoreboardPositionScreen) {
                    client.screen.onClose();
                } else if (client.screen == null) {
                    client.setScreen(new ScoreboardPositionScreen());
                }
            }
        });

        // Registered after config and chat setup, so the HUD starts with loaded settings.
        ScoreboardHud.register();
    }
}
