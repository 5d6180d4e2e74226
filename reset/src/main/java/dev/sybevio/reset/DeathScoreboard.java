package dev.sybevio.reset;

import java.util.Map;

import net.minecraft.class_2561;
import net.minecraft.class_266;
import net.minecraft.class_269;
import net.minecraft.class_274;
import net.minecraft.class_3222;
import net.minecraft.class_8646;
import net.minecraft.server.MinecraftServer;

import org.jspecify.annotations.Nullable;

/**
 * The scoreboard with the deaths, shown in the sidebar and counted by the mod itself.
 */
final class DeathScoreboard {
	/** Name of the deaths objective. */
	static final String OBJECTIVE = "sybevio_muertes";

	private DeathScoreboard() {
	}

	/**
	 * Applies the setting to the server scoreboard: creates or updates the objective and shows it in the sidebar,
	 * or takes it off the sidebar when disabled. Idempotent, so it can run on every load.
	 */
	static void setup(MinecraftServer server, SybevioConfig config) {
		class_269 scoreboard = server.method_3845();
		class_266 objective = scoreboard.method_1170(OBJECTIVE);
		if (!config.deathScoreboard) {
			// The sidebar is cleared only if it shows this objective, so another objective there
			// is left alone. The objective and its scores are kept, so they come back when the
			// setting is turned on again.
			if (objective != null && scoreboard.method_1189(class_8646.field_45157) == objective) {
				scoreboard.method_1158(class_8646.field_45157, null);
			}
			return;
		}
		class_2561 title = Messages.configured(config.scoreboardTitle, "deaths_title", Map.of());
		// The objective is created once. Later calls only refresh the title, so a changed config
		// title applies on load.
		if (objective == null) {
			objective = scoreboard.method_1168(OBJECTIVE, class_274.field_1468, title,
					class_274.class_275.field_1472, false, null);
		} else {
			objective.method_1121(title);
		}
		scoreboard.method_1158(class_8646.field_45157, objective);
	}

	/** Adds the player to the scoreboard with 0 deaths if they have no score yet. */
	static void addPlayer(class_3222 player) {
		class_269 scoreboard = player.method_37908().method_8503().method_3845();
		class_266 objective = activeObjective(scoreboard);
		// The existence check stops a rejoining player from being reset to 0.
		if (objective != null && scoreboard.method_55430(player, objective) == null) {
			scoreboard.method_1180(player, objective).method_55410(0);
		}
	}

	/** +1 death. */
	static void countDeath(class_3222 player) {
		class_269 scoreboard = player.method_37908().method_8503().method_3845();
		class_266 objective = activeObjective(scoreboard);
		if (objective != null) {
			scoreboard.method_1180(player, objective).method_55413();
		}
	}

	/** The player's deaths (0 when the scoreboard is off). */
	static int deaths(class_3222 player) {
		class_269 scoreboard = player.method_37908().method_8503().method_3845();
		class_266 objective = activeObjective(scoreboard);
		return objective == null ? 0 : scoreboard.method_1180(player, objective).method_55409();
	}

	/** The objective only when the setting is active: without it, the score doesn't move either. */
	private static @Nullable class_266 activeObjective(class_269 scoreboard) {
		// While the setting is off, deaths are not counted and read as 0. Any stored scores stay
		// untouched.
		return SybevioReset.config.deathScoreboard ? scoreboard.method_1170(OBJECTIVE) : null;
	}
}
