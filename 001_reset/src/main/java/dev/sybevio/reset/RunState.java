/*
 * Keeps the run state that survives restarts: run number, seed, spawn position, a pending-reset
 * flag and the accumulated run time. load rebuilds it from a properties file, and a missing file
 * or a missing seed yields an empty state. advance and setPendingReset change fields and save at
 * once, while addElapsed only changes memory. save writes a temporary sibling file and moves it
 * over the real one.
 */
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

import net.minecraft.core.BlockPos;

/** Estado persistido entre reinicios. */
final class RunState {

    /** Nombre del archivo de estado. */
    static final String FILE_NAME = "sybevio_reset.properties";

    private final Path file;

    private int run;
    private long seed;
    private BlockPos spawn = BlockPos.ZERO;
    private boolean pendingReset;
    /**
     * Kept in nanoseconds in memory but saved as whole milliseconds, so a round trip drops the
     * remainder: 1,500,000 ns is saved as "1" and reloaded as 1,000,000.
     */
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

    BlockPos spawn() {
        return spawn;
    }

    boolean pendingReset() {
        return pendingReset;
    }

    /** Tiempo acumulado de la run, en nanosegundos. */
    long elapsedNanos() {
        return elapsedNanos;
    }

    /**
     * Does not save; the added time reaches disk only with the next save call.
     */
    void addElapsed(long nanos) {
        this.elapsedNanos += nanos;
    }

    /**
     * Starts a new run with the timer at zero and no reset pending, then saves; a failed save is
     * only logged.
     */
    void advance(int newRun, long newSeed, BlockPos newSpawn) {
        this.run = newRun;
        this.seed = newSeed;
        this.spawn = newSpawn;
        this.pendingReset = false;
        this.elapsedNanos = 0L;
        save();
    }

    void setPendingReset(boolean value) {
        this.pendingReset = value;
        save();
    }

    /**
     * Carga el estado del archivo. Si no existe, devuelve un estado vacío. Un archivo existente
     * pero con valores no válidos lanza {@link IOException}.
     */
    static RunState load(Path file) throws IOException {
        RunState s = new RunState(file);
        if (!Files.exists(file)) {
            return s;
        }
        Properties props = new Properties();
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            props.load(reader);
        }

        // Sin seed no hay run guardada; se trata como primer arranque.
        if (!props.containsKey("seed")) {
            return s;
        }

        try {
            // required trims the value and throws IOException when the key is absent; a value that
            // does not parse throws NumberFormatException, which the catch below turns into an
            // IOException.
            int run = Integer.parseInt(required(props, "run"));
            long seed = Long.parseLong(required(props, "seed"));
            BlockPos spawn = new BlockPos(
                    Integer.parseInt(required(props, "x")),
                    Integer.parseInt(required(props, "y")),
                    Integer.parseInt(required(props, "z")));
            if (run < 0) {
                throw new IOException("Ronda negativa en " + file);
            }
            s.run = run;
            s.seed = seed;
            s.spawn = spawn;
            // Not trimmed, so only the exact text "true", in any letter case, gives true.
            s.pendingReset = Boolean.parseBoolean(props.getProperty("pending", "false"));
            // Negative milliseconds become 0: "-5" gives 0 ns, and "250" gives 250,000,000 ns.
            s.elapsedNanos = Math
                    .max(0L, Long.parseLong(props.getProperty("time_ms", "0").trim())) * 1_000_000L;
            return s;
        } catch (NumberFormatException e) {
            throw new IOException("Valor no válido en " + file, e);
        }
    }

    private static String required(Properties props, String key) throws IOException {
        String value = props.getProperty(key);
        if (value == null) {
            throw new IOException("Falta \"" + key + "\"");
        }
        return value.trim();
    }

    void save() {
        Properties props = new Properties();
        props.setProperty("run", Integer.toString(run));
        props.setProperty("seed", Long.toString(seed));
        props.setProperty("x", Integer.toString(spawn.getX()));
        props.setProperty("y", Integer.toString(spawn.getY()));
        props.setProperty("z", Integer.toString(spawn.getZ()));
        props.setProperty("pending", Boolean.toString(pendingReset));
        props.setProperty("time_ms", Long.toString(elapsedNanos / 1_000_000L));

        // The temporary name comes from FILE_NAME, not from the name of file.
        Path tmp = file.resolveSibling(FILE_NAME + ".tmp");
        try {
            try (Writer writer = Files.newBufferedWriter(tmp, StandardCharsets.UTF_8)) {
                props.store(writer, "Sybevio Reset - no editar a mano");
            }
            // Escritura con rename atómico: un corte de luz a mitad no deja el archivo a medias.
            try {
                Files.move(tmp, file, StandardCopyOption.REPLACE_EXISTING,
                        StandardCopyOption.ATOMIC_MOVE);
            } catch (AtomicMoveNotSupportedException e) {
                // Used when the file system cannot rename atomically; this plain replace gives no
                // guarantee against a partly written file.
                Files.move(tmp, file, StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (IOException e) {
            // The error is logged and not thrown, so callers go on with the in-memory state.
            SybevioReset.LOGGER.error("No se pudo guardar {}", file, e);
        }
    }
}
