/*
 * Keeps a death count per player in a dummy scoreboard objective that is shown on the sidebar.
 * setup creates or renames the objective and displays it, or takes it off the sidebar when the
 * feature is off. The other methods find the objective through activeObjective, so they do nothing
 * while the feature is off or before setup has created the objective; in that case deaths returns
 * 0.
 */
package dev.sybevio.reset;

import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.scores.DisplaySlot;
import net.minecraft.world.scores.Objective;
import net.minecraft.world.scores.Scoreboard;
import net.minecraft.world.scores.criteria.ObjectiveCriteria;

import org.jspecify.annotations.Nullable;

/** Marcador de muertes por jugador en la lista lateral. */
final class DeathScoreboard {
	private DeathScoreboard() {}

	static final String OBJECTIVE = "sybevio_muertes";

	/** Crea o actualiza el marcador, o lo quita de la lista lateral si está desactivado. */
	static void setup(MinecraftServer server, SybevioConfig config) {
		Scoreboard scoreboard = server.getScoreboard();
		Objective objective = scoreboard.getObjective(OBJECTIVE);
		if (!config.deathScoreboard) {
			// The sidebar is cleared only if it shows this objective, so an objective placed there
			// by something else stays; the objective and its scores are kept for when the feature
			// is turned back on.
			if (objective != null && scoreboard.getDisplayObjective(DisplaySlot.SIDEBAR) == objective) {
				scoreboard.setDisplayObjective(DisplaySlot.SIDEBAR, null);
			}
			return;
		}

		Component title = Messages.configured(config.scoreboardTitle, "deaths_title", Map.of());
		if (objective == null) {
			// DUMMY criteria means scores change only through the calls in this class, not
			// automatically from game events.
			objective = scoreboard.addObjective(OBJECTIVE, ObjectiveCriteria.DUMMY, title,
					ObjectiveCriteria.RenderType.INTEGER, false, null);
		} else {
			objective.setDisplayName(title);
		}
		scoreboard.setDisplayObjective(DisplaySlot.SIDEBAR, objective);
	}

	/** Lista al jugador en el marcador: su fila arranca en 0 en vez de quedar vacía. */
	static void addPlayer(ServerPlayer player) {
		Scoreboard scoreboard = player.level().getServer().getScoreboard();
		Objective objective = activeObjective(scoreboard);
		// A player who already has a row, for example from earlier deaths, is skipped so their
		// count is not reset to 0.
		if (objective == null || scoreboard.getPlayerScoreInfo(player, objective) != null) {
			return;
		}
		scoreboard.getOrCreatePlayerScore(player, objective).set(0);
	}

	static void countDeath(ServerPlayer player) {
		Scoreboard scoreboard = player.level().getServer().getScoreboard();
		Objective objective = activeObjective(scoreboard);
		if (objective != null) {
			scoreboard.getOrCreatePlayerScore(player, objective).increment();
		}
	}

	static int deaths(ServerPlayer player) {
		Scoreboard scoreboard = player.level().getServer().getScoreboard();
		Objective objective = activeObjective(scoreboard);
		// Reading through getOrCreatePlayerScore also adds a row at 0 for a player who had none.
		return objective == null ? 0 : scoreboard.getOrCreatePlayerScore(player, objective).get();
	}

	private static @Nullable Objective activeObjective(Scoreboard scoreboard) {
		// Reads the global config, not the one given to setup, so both must agree for the
		// objective to be found.
		return SybevioReset.config.deathScoreboard ? scoreboard.getObjective(OBJECTIVE) : null;
	}
}
