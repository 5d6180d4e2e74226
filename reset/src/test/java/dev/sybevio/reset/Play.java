/*
 * Shared test helpers. start writes the mod's settings file before starting a server; untilNewRun
 * ticks while a reset is pending; chat joins a player's chat lines; state reads the saved state
 * file back.
 */
package dev.sybevio.reset;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import java.util.stream.Collectors;

import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/** Starts stand-in servers with given settings and plays them forward, for the tests. */
final class Play {
	private Play() {
	}

	static MinecraftServer start(Path dir, boolean hardcore, String settings) throws IOException {
		Files.createDirectories(dir.resolve("config"));
		// The settings text is written verbatim over any earlier file, so "{}" means all defaults.
		Files.writeString(dir.resolve("config/sybevio_reset.json"), settings);
		return MinecraftServer.start(dir, hardcore);
	}

	/** Ticks until the pending reset is over. */
	static void untilNewRun(MinecraftServer server) {
		// Stops after 1000 ticks even if the reset is still pending, so callers check the result
		// themselves.
		for (int i = 0; i < 1000 && SybevioReset.isResetPending(); i++) {
			server.tick();
		}
	}

	static String chat(class_3222 player) {
		// Lines are joined with newlines; a player with no chat gives an empty string.
		return player.chat.stream().map(line -> line.getString()).collect(Collectors.joining("\n"));
	}

	static Properties state(Path dir) throws IOException {
		Properties state = new Properties();
		// A missing state file makes this throw rather than return empty properties.
		try (var reader = Files.newBufferedReader(dir.resolve("world/sybevio_reset.properties"))) {
			state.load(reader);
		}
		return state;
	}
}
