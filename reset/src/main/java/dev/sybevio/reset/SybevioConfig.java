package dev.sybevio.reset;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

/** Configuración en JSON, autogenerada con los valores por defecto si no existe. */
final class SybevioConfig {
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
	/**
	 * countdownSeconds is clamped to 0..300. For example, -5 becomes 0 and 900 becomes 300.
	 */
	private static final int MAX_COUNTDOWN_SECONDS = 300;

	boolean enabled = true;

	/** Solo actúa sobre mundos Hardcore. */
	boolean onlyInHardcore = true;
	int countdownSeconds = 10;
	boolean fadeToBlack = true;
	/** Sonido al regenerar el mundo. */
	boolean respawnSound = true;
	/** Marcador de muertes por jugador (lista lateral). */
	boolean deathScoreboard = true;
	/** Vacío usa la traducción interna. */
	String scoreboardTitle = "";
	boolean tabHealth = true;
	/** Cronómetro superior: barra de jefe o texto enviado al cliente con el mod. */
	boolean timer = true;
	/** Vacíos o con los textos por defecto antiguos usan la traducción interna. */
	String deathMessage = "";
	String forcedResetMessage = "";
	String countdownMessage = "";
	String newWorldMessage = "";
	String newWorldTitle = "";
	String timerText = "";

	static SybevioConfig load(Path file) {
		// Writes the defaults to the missing file and returns them unvalidated, because they are
		// already in range.
		if (!Files.exists(file)) {
			SybevioConfig defaults = new SybevioConfig();
			write(file, defaults);
			return defaults;
		}

		try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
			// Fields absent from the JSON keep their initializer values, because Gson uses the
			// no-arg constructor.
			SybevioConfig config = GSON.fromJson(reader, SybevioConfig.class);
			// An empty file makes Gson return null, which gives the defaults. A read or parse
			// error also gives the defaults and leaves the file untouched.
			return config == null ? new SybevioConfig() : config.validated();
		} catch (IOException | JsonParseException e) {
			SybevioReset.LOGGER.error("No se pudo leer {}; se usan los valores por defecto", file, e);
			return new SybevioConfig();
		}
	}

	private SybevioConfig validated() {
		countdownSeconds = Math.clamp(countdownSeconds, 0, MAX_COUNTDOWN_SECONDS);
		// Versiones antiguas guardaban mensajes escritos en español. Sus líneas exactas se
		// migran a la traducción interna; mensajes personalizados se conservan tal cual.
		deathMessage = translatedUnless(deathMessage,
				"☠ {cause}. Fin del intento #{attempt}.",
				"☠ {cause}. Fin del intento #{attempt} ({time}).");
		forcedResetMessage = translatedUnless(forcedResetMessage,
				"{player} ha reiniciado el mundo. Fin del intento #{attempt}.",
				"{player} ha reiniciado el mundo. Fin del intento #{attempt} ({time}).");
		countdownMessage = translatedUnless(countdownMessage, "Mundo nuevo en {seconds}...");
		newWorldMessage = translatedUnless(newWorldMessage, "¡Intento #{attempt}! Todos empezáis de cero.");
		newWorldTitle = translatedUnless(newWorldTitle, "Intento #{attempt}");
		scoreboardTitle = translatedUnless(scoreboardTitle, "Muertes");
		timerText = translatedUnless(timerText, "Intento #{attempt} · {time}");
		return this;
	}

	private static String translatedUnless(String value, String... oldDefaults) {
		// Returns "" for null or an exact old default, so the built-in translation is used. Any
		// other text is kept as written.
		return value == null || List.of(oldDefaults).contains(value) ? "" : value;
	}

	private static void write(Path file, SybevioConfig config) {
		try {
			Files.createDirectories(file.getParent());
			try (Writer writer = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
				GSON.toJson(config, writer);
			}
		} catch (IOException e) {
			SybevioReset.LOGGER.error("No se pudo crear {}", file, e);
		}
	}
}
