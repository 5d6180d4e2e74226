/** Stand-in for Minecraft 1.21.1's ServerWorld: its key, seed, players, dragon fight and save folder. */
package net.minecraft;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import net.minecraft.server.MinecraftServer;

import org.jspecify.annotations.Nullable;

public class class_3218 extends class_1937 implements AutoCloseable {
	/** Where the End's obsidian platform stands. */
	public static final class_2338 field_25144 = new class_2338(100, 50, 0);

	private final class_32.class_5143 session;
	private final class_3215 field_24624;
	private final List<class_3222> players = new ArrayList<>();
	private @Nullable class_2881 field_25142;
	/** The End spawn platforms built here. */
	public final List<class_2338> platforms = new ArrayList<>();
	public boolean closed;

	public class_3218(MinecraftServer server, Executor workerExecutor, class_32.class_5143 session, class_5268 properties,
			class_5321<class_1937> key, class_5363 options, class_3949 progress, boolean debugWorld, long biomeSeed,
			List<class_5304> spawners, boolean shouldTickTime, @Nullable Object randomSequences) {
		super(server, key);
		this.session = session;
		long seed = server.method_27728().method_28057().method_28028();
		field_24624 = new class_3215(seed);
		if (this.method_27983() == class_1937.field_25181) {
			field_25142 = new class_2881(this, seed, server.method_27728().method_29036());
		}
	}

	public long method_8412() {
		return method_8503().method_27728().method_28057().method_28028();
	}

	public class_3215 method_14178() {
		return field_24624;
	}

	public List<class_3222> method_18456() {
		return players;
	}

	public @Nullable class_2881 method_29198() {
		return field_25142;
	}

	public @Nullable Object method_52168() {
		return null;
	}

	/** Where players appear: found from the seed. */
	public class_2338 method_43126() {
		return class_5322.method_29196(this, new class_1923(field_24624.method_41248().method_42371().method_39165()));
	}

	/** Builds the obsidian platform players arrive on in the End. */
	public static void method_29200(class_3218 level) {
		// Only records the position; Minecraft places the obsidian blocks.
		level.platforms.add(field_25144);
	}

	/** Saves into the dimension folder. */
	public void method_14176(@Nullable Object progress, boolean flush, boolean savingDisabled) {
		if (savingDisabled) {
			return;
		}
		method_14188();
		try {
			// Only the folder is made; Minecraft also writes the chunks.
			Files.createDirectories(session.method_27424(method_27983()));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Saves the level data: the dragon fight goes into the world data. */
	private void method_14188() {
		if (field_25142 != null) {
			method_8503().method_27728().method_29037(field_25142.method_12536());
		}
	}

	/** The players' ticks and their portal countdowns. */
	public void tick() {
		for (class_3222 player : new ArrayList<>(players)) {
			player.method_14226();
			player.method_18379();
		}
	}

	@Override
	public void close() throws IOException {
		closed = true;
	}

	@Override
	public String toString() {
		return method_27983().method_29177().toString();
	}
}
