/** Stand-in for Minecraft 1.21.1's MinecraftServer: a dedicated server on a folder, ticked by hand; tasks run on the next tick. */
package net.minecraft.server;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerWorldEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_269;
import net.minecraft.class_310;
import net.minecraft.class_32;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3324;
import net.minecraft.class_4543;
import net.minecraft.class_5218;
import net.minecraft.class_5219;
import net.minecraft.class_5285;
import net.minecraft.class_5321;
import net.minecraft.class_5363;
import net.minecraft.class_5455;
import net.minecraft.class_7924;

import org.jspecify.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MinecraftServer implements Executor {
	private static final Logger LOGGER = LoggerFactory.getLogger("Minecraft");

	private final Map<class_5321<class_1937>, class_3218> field_4589 = new LinkedHashMap<>();
	/**
	 * This stub runs each worker task at once on the calling thread, while the game hands such
	 * tasks to a thread pool.
	 */
	private final Executor field_17200 = Runnable::run;
	private final class_32.class_5143 field_23784;
	private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
	/**
	 * This stub draws a new random seed on each start, where the game reads the seed saved with
	 * the world.
	 */
	private final class_5219 saveProperties = new class_5219(class_5285.method_46721());
	private final class_5455 registries = new class_5455().add(class_7924.field_41224, new class_2378<class_5363>()
			.add(stem(class_1937.field_25179), new class_5363(class_1937.field_25179.method_29177()))
			.add(stem(class_1937.field_25180), new class_5363(class_1937.field_25180.method_29177()))
			.add(stem(class_1937.field_25181), new class_5363(class_1937.field_25181.method_29177())));
	private final class_3324 playerManager = new class_3324(this);
	private final class_269 scoreboard = new class_269();
	private final boolean hardcore;
	private final Path gameDir;
	private class_2170 commandManager;
	private int ticks;

	private MinecraftServer(Path gameDir, boolean hardcore) {
		this.gameDir = gameDir;
		this.hardcore = hardcore;
		field_23784 = new class_32.class_5143(gameDir.resolve("world"));
	}

	private static class_5321<class_5363> stem(class_5321<class_1937> world) {
		return class_5321.method_29179(class_7924.field_41224, world.method_29177());
	}

	/** Starts a dedicated server on a folder: mods' main entry points, commands, then the levels. */
	public static MinecraftServer start(Path gameDir, boolean hardcore) {
		FabricLoaderImpl.INSTANCE.startGame(gameDir, "main");
		MinecraftServer server = new MinecraftServer(gameDir, hardcore);
		server.commandManager = new class_2170();
		ServerLifecycleEvents.SERVER_STARTING.invoker().onServerStarting(server);
		server.method_3786();
		return server;
	}

	/** Creates the vanilla levels. */
	protected void method_3786() {
		for (class_5321<class_1937> key : List.of(class_1937.field_25179, class_1937.field_25180, class_1937.field_25181)) {
			class_3218 level = new class_3218(this, field_17200, field_23784, saveProperties.method_27859(), key,
					registries.method_30530(class_7924.field_41224).method_29107(stem(key)), null, false,
					class_4543.method_27984(saveProperties.method_28057().method_28028()), List.of(),
					key == class_1937.field_25179, null);
			field_4589.put(key, level);
			ServerWorldEvents.LOAD.invoker().onWorldLoad(this, level);
		}
	}

	/** A player joins, with the mod's client (the stand-in client) or without it. */
	public class_3222 join(String name, boolean withMod) {
		class_3222 player = new class_3222(this, method_30002(), name);
		if (withMod) {
			player.field_13987.client = class_310.start(gameDir, player);
		}
		playerManager.method_14571().add(player);
		method_30002().method_18456().add(player);
		ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.field_13987, null, this);
		return player;
	}

	/** A player leaves. */
	public void leave(class_3222 player) {
		ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(player.field_13987, this);
		playerManager.method_14571().remove(player);
		((class_3218) player.method_37908()).method_18456().remove(player);
		if (player.field_13987.client != null) {
			player.field_13987.client.disconnect();
		}
	}

	/** One tick: queued tasks, entities, then the end-of-tick listeners. */
	public void tick() {
		ticks++;
		for (Runnable task; (task = tasks.poll()) != null; ) {
			task.run();
		}
		for (class_3218 level : new ArrayList<>(field_4589.values())) {
			level.tick();
		}
		ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
	}

	public void tick(int count) {
		for (int i = 0; i < count; i++) {
			tick();
		}
	}

	/** Stops: players leave, the levels are saved and closed. */
	public void stop() {
		ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(this);
		for (class_3222 player : new ArrayList<>(playerManager.method_14571())) {
			leave(player);
		}
		for (class_3218 level : field_4589.values()) {
			level.method_14176(null, true, false);
			level.closed = true;
		}
		ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(this);
	}

	@Override
	public void execute(Runnable task) {
		// This stub queues every task for the next tick, even one sent from the server's own
		// thread, which the game runs at once.
		tasks.add(task);
	}

	public boolean method_3754() {
		return hardcore;
	}

	public class_3324 method_3760() {
		return playerManager;
	}

	public int method_3780() {
		return ticks;
	}

	public Path method_27050(class_5218 path) {
		return field_23784.method_27010(path);
	}

	public @Nullable class_3218 method_3847(class_5321<class_1937> key) {
		return field_4589.get(key);
	}

	public class_3218 method_30002() {
		return field_4589.get(class_1937.field_25179);
	}

	public class_2170 method_3734() {
		return commandManager;
	}

	/** The console's command source. */
	public class_2168 method_3739() {
		return new class_2168(this, null, "Server", 4, false);
	}

	public class_269 method_3845() {
		return scoreboard;
	}

	public class_5455 method_30611() {
		return registries;
	}

	public class_5219 method_27728() {
		return saveProperties;
	}

	public int method_3749() {
		return 29999984;
	}

	/** Prints a message to the console, as a dedicated server logs it. */
	public void method_43496(class_2561 message) {
		LOGGER.info(message.getString());
	}
}
