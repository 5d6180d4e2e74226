package dev.sybevio.reset;

import com.google.common.collect.ImmutableList;

import dev.sybevio.reset.mixin.MinecraftServerAccessor;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerWorldEvents;
import net.minecraft.class_1419;
import net.minecraft.class_1923;
import net.minecraft.class_1937;
import net.minecraft.class_27;
import net.minecraft.class_2806;
import net.minecraft.class_2910;
import net.minecraft.class_3218;
import net.minecraft.class_3769;
import net.minecraft.class_3949;
import net.minecraft.class_3990;
import net.minecraft.class_4274;
import net.minecraft.class_4543;
import net.minecraft.class_5304;
import net.minecraft.class_5321;
import net.minecraft.class_5363;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

import org.jspecify.annotations.Nullable;

/**
 * Crear las dimensiones de una ronda en el servidor en marcha y retirar las antiguas,
 * tanto del servidor como del disco.
 *
 * <p>Cada dimensión se construye como {@code ServerWorld}, se añade a los mundos del
 * servidor y se dispara {@code ServerWorldEvents.LOAD}.
 *
 * <p>Sin estado. El registro de rondas vive en {@link RunDimensions}.
 */
final class RunWorlds {
	/** Carpetas de dimensión por ronda, p. ej. {@code run_17_end}. */
	private static final Pattern RUN_FOLDER = Pattern.compile("^run_(\\d+)_(overworld|nether|end)$");

	/** Progreso de generación que no hace nada. */
	private static final class_3949 NO_PROGRESS = new class_3949() {
		@Override
		public void method_17669(class_1923 pos) {
		}

		@Override
		public void method_17670(class_1923 pos, @Nullable class_2806 status) {
		}

		@Override
		public void method_17675() {
		}

		@Override
		public void method_17671() {
		}
	};

	private RunWorlds() {
	}

	/**
	 * Crea y publica las tres dimensiones de una ronda; en la 0 valen las vanilla.
	 * Devuelve el Overworld de la ronda, o {@code null} si alguna no se pudo crear.
	 */
	static @Nullable class_3218 createRun(MinecraftServer server, int run, long seed) {
		// Kinds are built in enum order and a failure returns null at once. Kinds already built
		// stay registered and loaded; a later call for the same run gets them back from the map
		// instead of building them again.
		class_3218 overworld = null;
		for (RunDimensions.Kind kind : RunDimensions.Kind.values()) {
			class_3218 level = createLevel(server, run, kind, seed);
			if (level == null) {
				return null;
			}
			if (kind == RunDimensions.Kind.OVERWORLD) {
				overworld = level;
			}
		}
		return overworld;
	}

	private static @Nullable class_3218 createLevel(MinecraftServer server, int run, RunDimensions.Kind kind, long seed) {
		class_5321<class_1937> key = RunDimensions.key(run, kind);
		MinecraftServerAccessor access = (MinecraftServerAccessor) server;

		// A run's level is only built once: for a key already loaded, the seed passed in is
		// ignored.
		class_3218 existing = access.sybevio$getLevels().get(key);
		if (existing != null) {
			return existing;
		}

		// La dimensión se basa en la de la dimensión vanilla equivalente.
		class_5321<class_5363> vanillaStem = class_5321.method_29179(class_7924.field_41224, kind.vanilla.method_29177());
		class_5363 stem = server.method_30611().method_30530(class_7924.field_41224).method_29107(vanillaStem);

		if (stem == null) {
			SybevioReset.LOGGER.error("No existe la dimensión base {}", vanillaStem);
			return null;
		}

		// Solo el Overworld lleva los spawners vanilla; las demás dimensiones no tienen ninguno.
		List<class_5304> spawners = kind == RunDimensions.Kind.OVERWORLD
				? ImmutableList.of(
						new class_2910(),
						new class_3769(),
						new class_4274(),
						new class_1419(),
						new class_3990(server.method_27728().method_27859())
				)
				: ImmutableList.of();

		RunDimensions.register(key, run, kind, seed);

		// Uses a read-only view of the main world's properties and does not tick time itself, the
		// same way vanilla builds its secondary dimensions; the biome lookup takes the hashed
		// seed.
		class_3218 level = new class_3218(server, access.sybevio$getExecutor(), access.sybevio$getStorageSource(),
				new class_27(server.method_27728(), server.method_27728().method_27859()), key, stem, NO_PROGRESS,
				server.method_27728().method_45556(), class_4543.method_27984(seed), spawners,
				false, server.method_30002().method_52168());

		level.method_8621().method_11973(server.method_3749());
		server.method_3760().method_14591(level);
		// The level goes into the server's map before LOAD fires, so listeners can already look it
		// up.
		access.sybevio$getLevels().put(key, level);

		ServerWorldEvents.LOAD.invoker().onWorldLoad(server, level);
		SybevioReset.LOGGER.info("Dimensión {} creada (semilla {})", key.method_29177(), seed);
		return level;
	}

	/**
	 * Cierra las dimensiones de rondas anteriores que se hayan quedado sin jugadores.
	 *
	 * <p>Las que siguen con jugadores dentro se quedan cargadas.
	 */
	static void unloadEmptyOldRuns(MinecraftServer server, int currentRun) {
		MinecraftServerAccessor access = (MinecraftServerAccessor) server;
		Map<class_5321<class_1937>, class_3218> levels = access.sybevio$getLevels();

		// Iterates over a copy because entries are removed inside the loop.
		for (class_5321<class_1937> key : new ArrayList<>(levels.keySet())) {
			RunDimensions.Info info = RunDimensions.info(key);
			// Null info means the level is not a run dimension. Only runs older than the current
			// one are candidates.
			if (info == null || info.run() >= currentRun) {
				continue;
			}
			class_3218 level = levels.get(key);
			// A level with players in it is skipped now and checked again at the next review.
			if (!level.method_18456().isEmpty()) {
				continue;
			}
			try {
				// Se guarda antes de cerrar.
				level.method_14176(null, true, false);
				ServerWorldEvents.UNLOAD.invoker().onWorldUnload(server, level);
				levels.remove(key);
				RunDimensions.unregister(key);
				level.close();
				SybevioReset.LOGGER.info("Dimensión {} cerrada", key.method_29177());
			} catch (IOException | RuntimeException e) {
				SybevioReset.LOGGER.error("Error al cerrar la dimensión {}", key.method_29177(), e);
			}
		}
	}

	/**
	 * Si en el disco ya hay carpetas de dimensiones de ronda.
	 */
	static boolean hasRunFolders(MinecraftServer server) {
		Path root = runFolderRoot(server);
		if (!Files.isDirectory(root)) {
			return false;
		}
		try (Stream<Path> folders = Files.list(root)) {
			// Only names like run_17_end count; other folders in the same place are ignored.
			return folders.anyMatch(folder -> RUN_FOLDER.matcher(folder.getFileName().toString()).matches());
		} catch (IOException e) {
			SybevioReset.LOGGER.error("No se pudo listar {}", root, e);
			// Si no se puede listar, se supone que las hay.
			return true;
		}
	}

	/**
	 * Borra del disco las carpetas de dimensiones de ronda que no son de la ronda actual.
	 */
	static void deleteOldRunFolders(MinecraftServer server, int currentRun) {
		Path root = runFolderRoot(server);
		if (!Files.isDirectory(root)) {
			return;
		}
		try (Stream<Path> folders = Files.list(root)) {
			for (Path folder : folders.toList()) {
				Matcher m = RUN_FOLDER.matcher(folder.getFileName().toString());
				// Every run number except the current one is deleted, whether it is older or
				// newer.
				if (m.matches() && Integer.parseInt(m.group(1)) != currentRun) {
					// An IOException here ends the whole loop, so later folders stay on disk until
					// the next call.
					deleteRecursively(folder);
					SybevioReset.LOGGER.info("Borrada la dimensión antigua {}", folder.getFileName());
				}
			}
		} catch (IOException e) {
			SybevioReset.LOGGER.error("No se pudieron borrar las dimensiones antiguas en {}", root, e);
		}
	}

	/** La carpeta {@code dimensions/<ns>/} del mundo, donde están nuestras dimensiones de ronda. */
	private static Path runFolderRoot(MinecraftServer server) {
		// Any run key's folder has the same parent, e.g. run_1_overworld's parent is
		// dimensions/sybevio_reset/.
		return ((MinecraftServerAccessor) server).sybevio$getStorageSource()
				.method_27424(RunDimensions.key(1, RunDimensions.Kind.OVERWORLD)).getParent();
	}

	private static void deleteRecursively(Path folder) throws IOException {
		try (Stream<Path> paths = Files.walk(folder)) {
			// Reverse order deletes children before their directories, because Files.delete fails
			// on a non-empty directory.
			for (Path path : paths.sorted(Comparator.reverseOrder()).toList()) {
				Files.delete(path);
			}
		}
	}
}
