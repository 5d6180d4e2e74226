package dev.sybevio.reset;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Properties;

import net.minecraft.class_2338;

/**
 * Lo que sobrevive a un reinicio: en qué ronda vamos, con qué semilla, dónde está su
 * punto de aparición, si hay un reinicio pendiente y cuánto tiempo lleva la ronda.
 *
 * <p>Se guarda en {@code sybevio_reset.properties}, en formato
 * {@link java.util.Properties} (clave=valor).
 */
final class RunState {
	static final String FILE_NAME = "sybevio_reset.properties";

	private final Path file;

	private int run;
	private long seed;
	private class_2338 spawn = class_2338.field_10980;
	private boolean pendingReset;
	private long elapsedNanos;

	private RunState(Path file) {
		this.file = file;
	}

	int run() {
		return run;
	}

	long seed() {
		return seed;
	}

	class_2338 spawn() {
		return spawn;
	}

	boolean pendingReset() {
		return pendingReset;
	}

	long elapsedNanos() {
		return elapsedNanos;
	}

	void addElapsed(long nanos) {
		// This does not save. The time reaches the file only on the next save().
		elapsedNanos += nanos;
	}

	/** Pasa a una ronda nueva: ronda, semilla y punto de aparición; reinicia el tiempo y guarda. */
	void advance(int newRun, long newSeed, class_2338 newSpawn) {
		run = newRun;
		seed = newSeed;
		spawn = newSpawn;
		pendingReset = false;
		elapsedNanos = 0;
		save();
	}

	void setPendingReset(boolean pending) {
		pendingReset = pending;
		save();
	}

	/** Lee el archivo, o devuelve el estado inicial si no existe o no tiene semilla. */
	static RunState load(Path file) throws IOException {
		RunState state = new RunState(file);
		if (!Files.exists(file)) {
			return state;
		}

		Properties props = new Properties();
		try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
			props.load(reader);
		}

		// Sin clave "seed" se empieza desde el estado inicial.
		if (!props.containsKey("seed")) {
			return state;
		}
		try {
			int run = Integer.parseInt(required(props, "run"));
			long seed = Long.parseLong(required(props, "seed"));
			class_2338 spawn = new class_2338(Integer.parseInt(required(props, "x")),
					Integer.parseInt(required(props, "y")), Integer.parseInt(required(props, "z")));
			// Checked only after every value has parsed, so a bad number is reported before a
			// negative run.
			if (run < 0) {
				throw new IOException("Ronda negativa en " + file);
			}
			state.run = run;
			state.seed = seed;
			state.spawn = spawn;
			// Anything other than "true", ignoring case, reads as false.
			state.pendingReset = Boolean.parseBoolean(props.getProperty("pending", "false"));
			// The file stores milliseconds. time_ms=1500 loads as 1_500_000_000 ns, and a negative
			// value loads as 0.
			state.elapsedNanos = Math.max(0, Long.parseLong(props.getProperty("time_ms", "0").trim())) * 1_000_000L;
			return state;
		} catch (NumberFormatException e) {
			throw new IOException("Valor no válido en " + file, e);
		}
	}

	private static String required(Properties props, String key) throws IOException {
		String value = props.getProperty(key);
		if (value == null) {
			throw new IOException("Falta \"" + key + "\"");
		}
		// Trimmed so trailing spaces after a number do not make parsing fail.
		return value.trim();
	}

	/** Escribe el archivo entero; cada cambio de estado pasa por aquí. */
	void save() {
		Properties props = new Properties();
		props.setProperty("run", Integer.toString(run));
		props.setProperty("seed", Long.toString(seed));
		props.setProperty("x", Integer.toString(spawn.method_10263()));
		props.setProperty("y", Integer.toString(spawn.method_10264()));
		props.setProperty("z", Integer.toString(spawn.method_10260()));
		props.setProperty("pending", Boolean.toString(pendingReset));
		// Whole milliseconds only: 1_999_999 ns is written as 1.
		props.setProperty("time_ms", Long.toString(elapsedNanos / 1_000_000L));

		// Se escribe a un lado y se renombra encima: si el servidor se cae a mitad de
		// la escritura, el archivo anterior sigue entero en su sitio.
		Path tmp = file.resolveSibling(FILE_NAME + ".tmp");
		try {
			try (Writer writer = Files.newBufferedWriter(tmp, StandardCharsets.UTF_8)) {
				props.store(writer, "Sybevio Reset - no editar a mano");
			}
			try {
				Files.move(tmp, file, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
			} catch (AtomicMoveNotSupportedException e) {
				// This fallback replaces the file without the atomic guarantee.
				Files.move(tmp, file, StandardCopyOption.REPLACE_EXISTING);
			}
		} catch (IOException e) {
			// Errors are only logged. The fields keep their new values while the file keeps the
			// previous ones.
			SybevioReset.LOGGER.error("No se pudo guardar {}", file, e);
		}
	}
}
