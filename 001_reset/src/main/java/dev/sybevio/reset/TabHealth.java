package dev.sybevio.reset;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.scores.DisplaySlot;
import net.minecraft.world.scores.Objective;
import net.minecraft.world.scores.Scoreboard;
import net.minecraft.world.scores.criteria.ObjectiveCriteria;

/** Muestra la vida de cada jugador en la lista de jugadores. */
final class TabHealth {

    static final String OBJECTIVE = "sybevio_vida";

    private TabHealth() {}

    /**
     * Safe to call again. The objective is created once, and later calls only refresh its title
     * and display slot.
     */
    static void setup(MinecraftServer server, SybevioConfig config) {
        Scoreboard scoreboard = server.getScoreboard();
        Objective objective = scoreboard.getObjective(OBJECTIVE);

        if (!config.tabHealth) {
            // Solo se quita si el objetivo mostrado en la lista es este, para no tocar otros.
            if (objective != null && scoreboard.getDisplayObjective(DisplaySlot.LIST) == objective) {
                scoreboard.setDisplayObjective(DisplaySlot.LIST, null);
            }
            // Disabling only clears the list slot; the objective stays on the scoreboard.
            return;
        }

        Component title = Messages.translated("health_title");
        // Health criterion drawn as hearts next to each name.
        if (objective == null) {
            objective = scoreboard.addObjective(OBJECTIVE, ObjectiveCriteria.HEALTH, title,
                    ObjectiveCriteria.RenderType.HEARTS, false, null);
        } else {
            objective.setDisplayName(title);
        }
        scoreboard.setDisplayObjective(DisplaySlot.LIST, objective);
    }
}
