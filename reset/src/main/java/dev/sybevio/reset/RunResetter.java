package dev.sybevio.reset;

import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.minecraft.class_124;
import net.minecraft.class_1923;
import net.minecraft.class_1934;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2806;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3230;
import net.minecraft.class_5322;
import net.minecraft.class_5904;
import net.minecraft.class_5905;
import net.minecraft.server.MinecraftServer;

/**
 * Los detalles de "mandar a un jugador al mundo nuevo".
 *
 * <p>No guarda estado entre llamadas; todo lo que necesita le llega por parámetro.
 */
final class RunResetter {
	/** Prefijo de la etiqueta que marca la ronda a la que pertenece un jugador. */
	private static final String TAG_PREFIX = "sybevio_run_";
	/** Radio del ticket que mantiene cargado el chunk de spawn. */
	private static final int SPAWN_TICKET_RADIUS = 3;

	private RunResetter() {
	}

	/**
	 * El punto de aparición de la nueva ronda: se carga el chunk de spawn hasta
	 * {@code FULL} y se busca en él un punto de aparición. Si no se encuentra ninguno,
	 * se usa {@link #fallbackSpawn}.
	 */
	static CompletableFuture<class_2338> findSpawn(class_3218 level) {
		class_1923 chunk = spawnChunk(level);
		// The ticket is placed before the chunk is requested, so the generated chunk stays loaded
		// afterwards.
		keepSpawnLoaded(level, chunk.method_33943(0));
		// true: se genera el chunk si aún no existe.
		return level.method_14178().method_17299(chunk.field_9181, chunk.field_9180, class_2806.field_12803, true)
				// La búsqueda se hace en el hilo principal del servidor.
				.thenApplyAsync(result -> {
					class_2338 spawn = class_5322.method_29196(level, chunk);
					// A null from the search falls back to the heightmap surface, so the future
					// never completes with null.
					return spawn != null ? spawn : fallbackSpawn(level);
				}, level.method_8503());
	}

	private static class_1923 spawnChunk(class_3218 level) {
		return new class_1923(level.method_14178().method_41248().method_42371().method_39165());
	}

	/**
	 * Dónde aparecer si la búsqueda no dio resultado: la superficie en el origen del
	 * chunk de spawn, según el mapa de alturas.
	 */
	static class_2338 fallbackSpawn(class_3218 level) {
		class_2338 origin = spawnChunk(level).method_33943(0);
		return level.method_8598(class_2902.class_2903.field_13203, origin);
	}

	/**
	 * Pone un ticket en el chunk de spawn para que se mantenga cargado.
	 */
	static void keepSpawnLoaded(class_3218 level, class_2338 spawn) {
		level.method_14178().method_17297(class_3230.field_19280, new class_1923(spawn), SPAWN_TICKET_RADIUS, spawn);
	}

	/** ¿El jugador ya es de esta ronda? Lo dice su etiqueta. */
	static boolean isInCurrentRun(class_3222 player, RunState state) {
		return player.method_5752().contains(runTag(state));
	}

	private static String runTag(RunState state) {
		// Run and seed together make the tag. Run 4 with seed 255 gives "sybevio_run_4_ff", and a
		// negative seed prints as 16 hex digits in two's complement.
		return TAG_PREFIX + state.run() + "_" + Long.toHexString(state.seed());
	}

	/**
	 * Inventario y cofre de ender vacíos, salud y hambre al máximo, sin efectos ni
	 * experiencia, logros y recetas fuera, y al spawn de la ronda en supervivencia.
	 * Después se muestra el título del nuevo intento.
	 */
	static void resetPlayer(
			MinecraftServer server,
			class_3222 player,
			RunState state,
			SybevioConfig config
	) {
		class_3218 overworld = server.method_3847(RunDimensions.key(state.run(), RunDimensions.Kind.OVERWORLD));
		// Without that world the player is left completely untouched, not partly reset.
		if (overworld == null) {
			SybevioReset.LOGGER.error("No está cargado el Overworld de la ronda {}", state.run());
			return;
		}
		class_2338 spawn = state.spawn();

		// A sleeping player is woken before being moved.
		if (player.method_6113()) {
			player.method_18400();
		}
		player.method_7346();
		player.method_7336(class_1934.field_9215);

		player.method_31548().method_5448();
		player.method_7274().method_5448();

		player.method_6012();
		player.method_14252(0);
		player.method_14228(0);
		player.field_7495 = 0;
		player.method_6033(player.method_6063());
		// 20 food and 5.0 saturation, the values a newly created player starts with.
		player.method_7344().method_7580(20);
		player.method_7344().method_7581(5.0f);

		player.method_5646();
		player.method_38785();
		player.field_13969 = false;

		// El chunk de spawn tiene que estar cargado antes de llevar al jugador allí.
		keepSpawnLoaded(overworld, spawn);

		player.method_18800(0, 0, 0);
		// The +0.5 centres the player on the spawn block in X and Z.
		player.method_14251(overworld, spawn.method_10263() + 0.5, spawn.method_10264(),
				spawn.method_10260() + 0.5, 0, 0);
		player.method_26284(overworld.method_27983(), spawn, 0, true, false);

		// Los comandos se ejecutan como la consola, así que el jugador va por su nombre.
		String target = player.method_5845();
		runCommand(server, "advancement revoke " + target + " everything");
		runCommand(server, "recipe take " + target + " *");

		// Every earlier run tag is dropped first, so the player keeps exactly one and
		// isInCurrentRun cannot match an old run.
		player.method_5752().removeIf(tag -> tag.startsWith(TAG_PREFIX));
		player.method_5780(runTag(state));

		// El número de intento empieza en 1; la ronda, en 0.
		class_2561 attempt = class_2561.method_43470(Integer.toString(state.run() + 1));

		// The timing packet goes before the title so that title uses 10, 60 and 20 ticks.
		player.field_13987.method_14364(
				new class_5905(10, 60, 20)
		);
		player.field_13987.method_14364(
				new class_5904(Messages.configured(
						config.newWorldTitle, "new_world_title", Map.of("attempt", attempt), "attempt"
				).method_27692(class_124.field_1065))
		);
		// Either option is enough to send the packet. The respawn sound setting travels with it.
		if (config.fadeToBlack || config.respawnSound) {
			FadePayload.send(player, false, config.respawnSound);
		}
	}

	/** Ejecuta un comando como la consola. */
	static void runCommand(MinecraftServer server, String command) {
		server.method_3734().method_44252(server.method_3739().method_9217(), command);
	}
}
