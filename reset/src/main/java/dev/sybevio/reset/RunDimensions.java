package dev.sybevio.reset;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1937;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7924;

import org.jspecify.annotations.Nullable;

/**
 * Las claves de las dimensiones de cada ronda y el registro de las que están cargadas.
 *
 * <p>La ronda 0 usa las dimensiones vanilla; las demás usan
 * {@code sybevio_reset:run_<ronda>_<tipo>}, p. ej. {@code sybevio_reset:run_17_nether}.
 *
 * <p>El registro {@link #LOADED} guarda, para cada dimensión de ronda cargada, su ronda,
 * su tipo y su semilla. {@link #redirect} lo usa para decidir a qué dimensión lleva un
 * viaje desde una dimensión de ronda.
 */
public final class RunDimensions {
	/** Espacio de nombres de las dimensiones por ronda. */
	public static final String NAMESPACE = "sybevio_reset";

	/** Las tres dimensiones de cada ronda, con su equivalente vanilla. */
	public enum Kind {
		OVERWORLD(class_1937.field_25179),
		NETHER(class_1937.field_25180),
		END(class_1937.field_25181);

		final class_5321<class_1937> vanilla;

		Kind(class_5321<class_1937> vanilla) {
			this.vanilla = vanilla;
		}

		/** El tipo que corresponde a una dimensión vanilla, o {@code null} si no es una de las tres. */
		static @Nullable Kind ofVanilla(class_5321<class_1937> key) {
			for (Kind kind : values()) {
				// Identity comparison: only the very key instance held in vanilla matches, not an
				// equal key built elsewhere.
				if (kind.vanilla == key) {
					return kind;
				}
			}
			return null;
		}
	}

	/** Ronda, tipo y semilla de una dimensión cargada. */
	record Info(int run, Kind kind, long seed) {
	}

	/**
	 * ConcurrentHashMap lets entries be read and changed from different threads without an outside
	 * lock, but a null key makes every lookup here throw NullPointerException.
	 */
	private static final Map<class_5321<class_1937>, Info> LOADED = new ConcurrentHashMap<>();

	private RunDimensions() {
	}

	/**
	 * La clave de una ronda + dimensión. La ronda 0 usa la vanilla.
	 */
	static class_5321<class_1937> key(int run, Kind kind) {
		// Run 0 shares the vanilla worlds, so key(0, kind) is kind.vanilla. Run 17 with NETHER
		// gives sybevio_reset:run_17_nether.
		if (run == 0) {
			return kind.vanilla;
		}
		return class_5321.method_29179(class_7924.field_41223,
				class_2960.method_60655(NAMESPACE, "run_" + run + "_" + kind.name().toLowerCase()));
	}

	/** Registra la ronda y su dimensión justo antes de crear el {@code ServerWorld}. */
	static void register(class_5321<class_1937> key, int run, Kind kind, long seed) {
		LOADED.put(key, new Info(run, kind, seed));
	}

	/** Quita una dimensión descargada. */
	static void unregister(class_5321<class_1937> key) {
		LOADED.remove(key);
	}

	/**
	 * After this, seedOf returns null, and vanillaKey and redirect hand back the key they were
	 * given for every dimension.
	 */
	static void clear() {
		LOADED.clear();
	}

	/** La ronda y la dimensión de una clave de ronda, o {@code null} si no es una de las nuestras. */
	static @Nullable Info info(class_5321<class_1937> key) {
		return LOADED.get(key);
	}

	/**
	 * La semilla con la que se genera una dimensión de ronda, o {@code null} si no
	 * está registrada.
	 */
	public static @Nullable Long seedOf(class_5321<class_1937> key) {
		Info info = LOADED.get(key);
		return info == null ? null : info.seed();
	}

	/**
	 * La dimensión vanilla equivalente a {@code key}, o {@code key} misma si no es una
	 * dimensión de ronda registrada.
	 */
	public static class_5321<class_1937> vanillaKey(class_5321<class_1937> key) {
		Info info = LOADED.get(key);
		return info == null ? key : info.kind().vanilla;
	}

	/**
	 * La dimensión a la que debe llevar un viaje hacia {@code requested} desde {@code from}:
	 * si {@code from} es de una ronda y {@code requested} es vanilla, la equivalente de esa
	 * misma ronda.
	 *
	 * @return {@code requested} si {@code from} no es una dimensión de ronda o
	 *         {@code requested} no es una de las tres vanilla
	 */
	public static class_5321<class_1937> redirect(class_5321<class_1937> from, class_5321<class_1937> requested) {
		Info info = LOADED.get(from);
		if (info == null) {
			return requested;
		}
		Kind kind = Kind.ofVanilla(requested);
		// The key is built, not looked up. Asking for the vanilla Nether from run_3_overworld
		// yields run_3_nether even if that world is not loaded.
		return kind == null ? requested : key(info.run(), kind);
	}
}
