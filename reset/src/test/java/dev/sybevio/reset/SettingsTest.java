/*
 * Tests how settings are read and how configured texts are filled in. A missing file is written
 * out with the defaults, numbers are clamped, a title equal to an old default becomes empty, and a
 * file that cannot be parsed falls back to the defaults. Messages.configured replaces known
 * placeholders and keeps everything else literally.
 */
package dev.sybevio.reset;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import net.minecraft.class_2561;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SettingsTest {
	@TempDir
	Path dir;

	@Test
	void missingSettingsAreWrittenWithTheDefaults() throws Exception {
		MinecraftServer server = MinecraftServer.start(dir, true);
		server.stop();
		// Checks the written text itself, including the spacing and the trailing comma after the
		// countdown.
		assertTrue(Files.readString(dir.resolve("config/sybevio_reset.json")).contains("\"countdownSeconds\": 10,"));
	}

	@Test
	void settingsAreClampedOldDefaultsTranslatedBrokenFilesReplaced() throws Exception {
		Path file = dir.resolve("sybevio_reset.json");
		// 999 is clamped to 300. A title equal to "Intento #{attempt}" is translated to an empty
		// string, while the custom timer text is kept.
		Files.writeString(file, "{\"countdownSeconds\": 999, \"newWorldTitle\": \"Intento #{attempt}\", \"timerText\": \"T {time}\"}");
		SybevioConfig config = SybevioConfig.load(file);
		assertEquals(300, config.countdownSeconds);
		assertEquals("", config.newWorldTitle);
		assertEquals("T {time}", config.timerText);

		Files.writeString(file, "{\"countdownSeconds\": -5}");
		// Negative values are clamped to 0.
		assertEquals(0, SybevioConfig.load(file).countdownSeconds);

		// Truncated JSON falls back to the default countdown of 10.
		Files.writeString(file, "{\"countdownSeconds\": ");
		assertEquals(10, SybevioConfig.load(file).countdownSeconds);
	}

	@Test
	void customTextsKeepUnknownPlaceholdersAndCodes() {
		class_2561 ana = class_2561.method_43470("Ana");
		// {player} is filled each time it appears; the unknown {who}, the & code and the § code
		// stay as written.
		assertEquals("Ana y Ana {who} &c§a", Messages.configured("{player} y {player} {who} &c§a", "countdown",
				Map.of("player", ana), "player").getString());
		// An empty text falls back to the built-in wording for the "countdown" key, with {seconds}
		// filled in.
		assertEquals("Mundo nuevo en 5...", Messages.configured("", "countdown",
				Map.of("seconds", class_2561.method_43470("5")), "seconds").getString());
	}
}
