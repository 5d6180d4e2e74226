/** Stand-in for Fabric Loader's FabricLoaderImpl: keeps the game dir and runs the mods' entry points. */
package net.fabricmc.loader.impl;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;

public final class FabricLoaderImpl implements FabricLoader {
	public static final FabricLoaderImpl INSTANCE = new FabricLoaderImpl();

	private final Set<String> started = ConcurrentHashMap.newKeySet();
	private volatile Path gameDir = Path.of("").toAbsolutePath();

	private FabricLoaderImpl() {
	}

	@Override
	public Path getConfigDir() {
		// The folder is only resolved here, while Fabric Loader also creates it when it is
		// missing.
		return gameDir.resolve("config");
	}

	@Override
	public Path getGameDir() {
		return gameDir;
	}

	/** Host side: the game starts on {@code gameDir}; the {@code entrypoint} ("main" or "client") runs once per JVM. */
	public void startGame(Path gameDir, String entrypoint) {
		this.gameDir = gameDir;
		if (!started.add(entrypoint)) {
			return;
		}
		for (JsonObject mod : modJsons()) {
			JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
			JsonArray classes = entrypoints == null ? null : entrypoints.getAsJsonArray(entrypoint);
			for (JsonElement name : classes == null ? new JsonArray() : classes) {
				Object instance;
				try {
					// Only a class name with an accessible no-argument constructor works here;
					// Fabric Loader's default adapter also takes method or field references
					// written with ::, and an object entry naming another adapter.
					instance = Class.forName(name.getAsString()).getDeclaredConstructor().newInstance();
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException("Cannot create entry point " + name, e);
				}
				if (entrypoint.equals("client")) {
					((ClientModInitializer) instance).onInitializeClient();
				} else {
					((ModInitializer) instance).onInitialize();
				}
			}
		}
	}

	/** Every {@code fabric.mod.json} on the class path. */
	public static List<JsonObject> modJsons() {
		List<JsonObject> mods = new ArrayList<>();
		try {
			for (URL url : Collections.list(ClassLoader.getSystemResources("fabric.mod.json"))) {
				try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
					mods.add(JsonParser.parseReader(reader).getAsJsonObject());
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return mods;
	}
}
