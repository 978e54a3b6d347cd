// Stand-in for Minecraft's ClientPacketListener (the game is not served here): the tab list.
package net.minecraft.client.multiplayer;

import org.jetbrains.annotations.Nullable;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class ClientPacketListener {

    private final Map<UUID, PlayerInfo> tabList = new LinkedHashMap<>();

    /** Host side: the server lists a player in the tab list. */
    public void addPlayerInfo(PlayerInfo info) { tabList.put(info.id(), info); }

    @Nullable
    public PlayerInfo getPlayerInfo(UUID id) { return tabList.get(id); }

    @Nullable
    public PlayerInfo getPlayerInfo(String name) {
        for (PlayerInfo info : tabList.values()) if (info.name().equals(name)) return info;
        return null;
    }
}
