package com.zenviria;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.PlayerSkin;

import java.nio.file.Path;
import java.util.List;

/** The game's part in the tests, played through the stand-in client. */
final class Host {

    static final Minecraft MC = Minecraft.getInstance();

    /** Starts the mod as Fabric Loader does: the client entrypoints named in fabric.mod.json. */
    static void start(Path gameDir) {
        FabricLoader.getInstance().setGameDir(gameDir);
        FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class)
                .forEach(ClientModInitializer::onInitializeClient);
    }

    /** Leaves the current server and joins ip as Steve (no skin), with the named players in range. */
    static void join(String ip, String... others) {
        MC.disconnect();
        MC.joinServer(ip, new LocalPlayer("Steve", null));
        for (String name : others) MC.level.players().add(new AbstractClientPlayer(name, null));
    }

    static PlayerSkin skin(String name) {
        return new PlayerSkin(new PlayerSkin.Texture(Identifier.fromNamespaceAndPath("skins", name.toLowerCase())));
    }

    /** A key press as the keyboard reports it, then the tick that handles it. */
    static void press(int key) {
        KeyMapping.click(key);
        MC.tick();
    }

    static List<String> frame() { return MC.renderFrame().drawn(); }

    /** The texts of one frame in drawing order, less the score animation's "+1". */
    static List<String> texts() {
        return frame().stream().filter(l -> l.startsWith("text \""))
                .map(l -> l.substring(6, l.indexOf('"', 6))).filter(t -> !t.equals("+1")).toList();
    }
}
