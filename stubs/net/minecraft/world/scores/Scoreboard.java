// Stand-in for Minecraft's Scoreboard (the game is not served here): objectives shown in display
// slots, each owner's score in the order first set, and teams.
package net.minecraft.world.scores;

import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Scoreboard {

    private final Map<DisplaySlot, Objective> displayed = new EnumMap<>(DisplaySlot.class);
    private final Map<Objective, Map<String, Integer>> scores = new HashMap<>();
    private final Map<String, PlayerTeam> teams = new HashMap<>();

    /** Host side: shows objective in slot, or clears the slot when it is null. */
    public void setDisplayObjective(DisplaySlot slot, @Nullable Objective objective) {
        if (objective == null) displayed.remove(slot);
        else displayed.put(slot, objective);
    }

    @Nullable
    public Objective getDisplayObjective(DisplaySlot slot) { return displayed.get(slot); }

    /** Host side: sets owner's score; a new owner is listed after the others. */
    public void setScore(String owner, Objective objective, int value) {
        scores.computeIfAbsent(objective, o -> new LinkedHashMap<>()).put(owner, value);
    }

    public Collection<PlayerScoreEntry> listPlayerScores(Objective objective) {
        List<PlayerScoreEntry> entries = new ArrayList<>();
        scores.getOrDefault(objective, Map.of()).forEach((owner, value) -> entries.add(new PlayerScoreEntry(owner, value)));
        return entries;
    }

    /** Host side: puts owner in team, out of any team it was in. */
    public void addPlayerToTeam(String owner, PlayerTeam team) { teams.put(owner, team); }

    @Nullable
    public PlayerTeam getPlayersTeam(String owner) { return teams.get(owner); }
}
