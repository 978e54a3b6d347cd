// The example host, a stand-in for the game around the mod: it starts the mod as Fabric Loader
// does, plays a short 1v1 on a stand-in minemen.club server and prints what the HUD drew, then
// moves, resizes and re-themes the pill on the position screen and prints the saved config.
package host;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.PlayerSkin;

import com.zenviria.hud.ScoreboardHud;

import org.lwjgl.glfw.GLFW;

import java.nio.file.Files;
import java.nio.file.Path;

public final class ExampleHost {

    public static void main(String[] args) throws Exception {
        // The game directory lies under target/; each run starts without a saved config.
        Path gameDir = Path.of("target", "example-run");
        Files.deleteIfExists(gameDir.resolve("config").resolve("zenviria.json"));
        FabricLoader.getInstance().setGameDir(gameDir);
        for (ClientModInitializer mod : FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class))
            mod.onInitializeClient();

        Minecraft mc = Minecraft.getInstance();
        mc.joinServer("eu.minemen.club", new LocalPlayer("Steve", skin("steve")));
        mc.level.players().add(new AbstractClientPlayer("Alex", skin("alex")));
        for (String line : new String[]{"Opponent: Alex", "Alex was killed by Steve",
                "Steve was killed by Alex", "Alex was killed by Steve"}) {
            System.out.println("chat: " + line);
            mc.receiveChat(line);
        }
        mc.tick();
        System.out.println("== HUD frame ==");
        mc.renderFrame().drawn().forEach(System.out::println);

        KeyMapping.click(GLFW.GLFW_KEY_RIGHT_BRACKET);
        mc.tick();
        System.out.println("== ] pressed: screen is " + mc.screen.getClass().getSimpleName() + " ==");
        mc.renderFrame().drawn().stream().filter(l -> l.startsWith("text")).forEach(System.out::println);

        double grabX = ScoreboardHud.lastX + 5, grabY = ScoreboardHud.lastY + 5;
        mc.screen.mouseClicked(new MouseButtonEvent(grabX, grabY, 0), false);
        mc.screen.mouseDragged(new MouseButtonEvent(grabX - 40, grabY + 60, 0), -40, 60);
        mc.screen.mouseReleased(new MouseButtonEvent(grabX - 40, grabY + 60, 0));
        mc.screen.mouseScrolled(grabX, grabY, 0, 1);
        mc.screen.mouseScrolled(grabX, grabY, 0, 1);
        mc.screen.keyPressed(new KeyEvent(GLFW.GLFW_KEY_T));
        System.out.println("== dragged by -40,+60, scrolled two notches, T pressed ==");
        mc.renderFrame().drawn().stream().filter(l -> l.startsWith("text")).forEach(System.out::println);

        mc.screen.keyPressed(new KeyEvent(GLFW.GLFW_KEY_ESCAPE));
        System.out.println("== ESC: screen is " + mc.screen + "; saved config ==");
        System.out.println(Files.readString(FabricLoader.getInstance().getConfigDir().resolve("zenviria.json")));
    }

    private static PlayerSkin skin(String name) {
        return new PlayerSkin(new PlayerSkin.Texture(Identifier.fromNamespaceAndPath("skins", name)));
    }
}
