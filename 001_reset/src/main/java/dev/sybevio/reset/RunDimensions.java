package dev.sybevio.reset;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

/**
 * Claves únicas para Overworld, Nether y End de cada ronda, más su
 * registro de las sesiones cargadas.
 */
public final class RunDimensions {
	public static final String NAMESPACE = "sybevio_reset";

	public enum Kind {
		OVERWORLD(Level.OVERWORLD),
		NETHER(Level.NETHER),
		END(Level.END);

		final ResourceKey<Level> vanilla;

		Kind(ResourceKey<Level> vanilla) {
			this.vanilla = vanilla;
		}

		static @Nullable Kind ofVanilla(ResourceKey<Level> key) {
			// Keys are compared with ==, so a key matches only if it is the same instance as the
			// Level constant.
			for (Kind kind : values()) if (kind.vanilla == key) return kind;
			return null;
		}
	}

	/**
	 * Run number, which of the three worlds it is, and the world seed it was created with.
	 */
	record Info(int run, Kind kind, long seed) {
	}

	// Dimensiones de ronda cargadas, por clave.
	private static final Map<ResourceKey<Level>, Info> LOADED = new ConcurrentHashMap<>();

	private RunDimensions() {
	}

	static ResourceKey<Level> key(int run, Kind kind) {
		// Run 0 is the vanilla world itself. Later runs get keys like sybevio_reset:run_3_nether.
		if (run == 0) return kind.vanilla;
		return ResourceKey.create(Registries.DIMENSION, Identifier.fromNamespaceAndPath(NAMESPACE,
			"run_" + run + "_" + kind.name().toLowerCase()));
	}

	static void register(ResourceKey<Level> key, int run, Kind kind, long seed) {
		LOADED.put(key, new Info(run, kind, seed));
	}

	static void unregister(ResourceKey<Level> key) {
		LOADED.remove(key);
	}

	static void clear() {
		LOADED.clear();
	}

	static @Nullable Info info(ResourceKey<Level> key) {
		return LOADED.get(key);
	}

	/** La semilla de esta ronda, o null si la clave no es una dimensión registrada. */
	public static @Nullable Long seedOf(ResourceKey<Level> key) {
		Info info = LOADED.get(key);
		return info == null ? null : info.seed();
	}

	/**
	 * La clave vanilla equivalente a una dimensión de ronda, o la propia
	 * clave si no tiene registro.
	 */
	public static ResourceKey<Level> vanillaKey(ResourceKey<Level> key) {
		Info info = LOADED.get(key);
		// An unregistered key comes back unchanged, so callers can pass any dimension.
		return info == null ? key : info.kind().vanilla;
	}

	/**
	 * Si requested es una de las 3 dimensiones vanilla y from pertenece a
	 * una ronda registrada, devuelve la dimensión análoga de esa ronda; si
	 * no, devuelve requested sin cambios.
	 */
	public static ResourceKey<Level> redirect(ResourceKey<Level> from, ResourceKey<Level> requested) {
		Info info = LOADED.get(from);
		if (info == null) return requested;
		Kind kind = Kind.ofVanilla(requested);
		// For example, from run_3_overworld with Level.NETHER requested, this gives run_3_nether.
		// A requested key that is not vanilla passes through.
		return kind == null ? requested : key(info.run(), kind);
	}
}
