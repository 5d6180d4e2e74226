package dev.sybevio.reset;

import net.minecraft.class_2561;
import net.minecraft.class_266;
import net.minecraft.class_269;
import net.minecraft.class_274;
import net.minecraft.class_8646;
import net.minecraft.server.MinecraftServer;

/**
 * La salud de cada jugador junto a su nombre en la lista de jugadores (tecla TAB).
 *
 * <p>Lo hace la ranura de objetivo {@link class_8646#field_45156}.
 */
final class TabHealth {
	/** Nombre del objetivo en el marcador. */
	static final String OBJECTIVE = "sybevio_vida";

	private TabHealth() {
	}

	/**
	 * Pone el objetivo de vida en la ranura de la lista, creándolo si no existe, o lo
	 * quita de la ranura si la opción está desactivada.
	 */
	static void setup(MinecraftServer server, SybevioConfig config) {
		class_269 scoreboard = server.method_3845();
		class_266 objective = scoreboard.method_1170(OBJECTIVE);

		if (!config.tabHealth) {
			// The slot is cleared only when our objective occupies it. Another objective there is
			// left alone, and ours is not deleted.
			if (objective != null && scoreboard.method_1189(class_8646.field_45156) == objective) {
				scoreboard.method_1158(class_8646.field_45156, null);
			}
			return;
		}

		class_2561 title = Messages.translated("health_title");
		if (objective == null) {
			objective = scoreboard.method_1168(
					OBJECTIVE, class_274.field_1453, title,
					class_274.class_275.field_1471, false, null
			);
		} else {
			// Si ya existía, solo se actualiza su título.
			objective.method_1121(title);
		}
		// Set in both branches, so turning the option back on puts an existing objective back in
		// the list.
		scoreboard.method_1158(class_8646.field_45156, objective);
	}
}
