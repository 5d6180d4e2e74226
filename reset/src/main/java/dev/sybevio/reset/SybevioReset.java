package dev.sybevio.reset;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1282;
import net.minecraft.class_1802;
import net.minecraft.class_1934;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5218;
import net.minecraft.class_5285;
import net.minecraft.class_8103;
import net.minecraft.server.MinecraftServer;

import org.jspecify.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SybevioReset implements ModInitializer {
	public static final String MOD_ID = "sybevio_reset";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	/** Duration of the fade to black, in ticks. */
	private static final int FADE_TICKS = 15;
	/** How many ticks pass between abandoned run reviews (every 5 s). */
	private static final int UNLOAD_INTERVAL_TICKS = 100;
	/** Max wait for the spawn search (one minute's worth of ticks). */
	private static final int SPAWN_TIMEOUT_TICKS = 60 * 20;

	/**
	 * Replaced on every SERVER_STARTING with the configuration file's contents.
	 */
	static SybevioConfig config = new SybevioConfig();

	/** The current state; null before the levels load, between servers, or while paused. */
	private static @Nullable RunState state;

	/** Why the mod is paused; null when it isn't. */
	private static @Nullable class_2561 pauseReason;

	/** The new run in progress; null the rest of the time. */
	private static @Nullable PendingReset pending;

	/** A reset under way: the countdown, the new run's world and its spawn search, and the fade. */
	private static final class PendingReset {
		final int run;
		final long seed;
		int countdownTicks;
		@Nullable class_3218 overworld;
		@Nullable CompletableFuture<class_2338> spawn;
		int waitedTicks;
		/** -1 until the fade starts. */
		int fadeTicks = -1;

		PendingReset(int run, long seed, int countdownTicks) {
			this.run = run;
			this.seed = seed;
			this.countdownTicks = countdownTicks;
		}
	}

	@Override
	public void onInitialize() {
		// S2C payloads: the fade and the timer text
		PayloadTypeRegistry.playS2C().register(FadePayload.TYPE, FadePayload.CODEC);
		PayloadTypeRegistry.playS2C().register(TimerPayload.TYPE, TimerPayload.CODEC);

		// Lifecycle: config on boot, state on load and unload
		ServerLifecycleEvents.SERVER_STARTING.register(server -> config =
				SybevioConfig.load(FabricLoader.getInstance().getConfigDir().resolve(MOD_ID + ".json")));
		ServerLifecycleEvents.SERVER_STOPPING.register(server -> {
			if (state != null) {
				state.save();
			}
			AttemptTimer.hide();
		});
		// Clears all static state so the next server started in the same JVM begins clean.
		ServerLifecycleEvents.SERVER_STOPPED.register(server -> {
			state = null;
			pauseReason = null;
			pending = null;
			RunDimensions.clear();
		});

		// A player's death is cancelled and turned into a reset; deaths that still go through
		// request the reset afterwards
		ServerLivingEntityEvents.ALLOW_DEATH.register((entity, source, damage) ->
				!(entity instanceof class_3222 player) || !interceptDeath(player, source));
		ServerLivingEntityEvents.AFTER_DEATH.register((entity, source) -> {
			// Only deaths that ALLOW_DEATH let through while the mod is active get here; the reset
			// then goes ahead with the player really dead.
			if (entity instanceof class_3222 player && isActive(player.method_37908().method_8503())) {
				DeathScoreboard.countDeath(player);
				requestReset(player.method_37908().method_8503(), deathAnnouncement(player));
			}
		});

		// Joins: pause warning and scoreboard entry; leaves: forget the player's timer bar
		ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
			if (pauseReason != null) {
				handler.field_14140.method_43496(pauseReason.method_27661().method_27692(class_124.field_1061));
			}
			// Only once the state is loaded
			if (state != null) {
				DeathScoreboard.addPlayer(handler.field_14140);
			}
		});
		ServerPlayConnectionEvents.DISCONNECT.register(
				(handler, server) -> AttemptTimer.removePlayer(handler.field_14140));

		// Operator command: reset without anybody dying
		CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) ->
				dispatcher.register(class_2170.method_9247("hardcordreset").requires(source -> source.method_9259(2))
						.executes(context -> {
							class_2168 source = context.getSource();
							// Not active: tell why (the pause reason when paused)
							if (!isActive(source.method_9211())) {
								source.method_9213(pauseReason != null ? pauseReason
										: Messages.translated("not_active"));
								return 0;
							}
							class_2561 announcement = Messages.configured(config.forcedResetMessage,
									"forced_reset", Map.of(
											"player", source.method_9223(),
											"attempt", number(state.run() + 1),
											"time", class_2561.method_43470(AttemptTimer.format(state.elapsedNanos())),
											"seconds", number(config.countdownSeconds)),
									"player", "attempt", "time")
									.method_27695(class_124.field_1079, class_124.field_1067);
							if (!requestReset(source.method_9211(), announcement)) {
								source.method_9213(Messages.translated("already_pending"));
								return 0;
							}
							return 1;
						})));

		ServerTickEvents.END_SERVER_TICK.register(SybevioReset::tick);
	}

	/**
	 * Runs when a server's levels are created: reads the state, checks the run folders against it, applies the
	 * settings to the scoreboard and resumes a reset that was pending.
	 */
	public static void onLevelsCreated(MinecraftServer server) {
		RunDimensions.clear(); // discard the previous server's dimensions
		AttemptTimer.hide(); // rebuilt below against the new server (or not, depending on whether it's active)
		// Start from a clean state
		state = null;
		pauseReason = null;
		pending = null;

		Path file = server.method_27050(class_5218.field_24188).resolve(RunState.FILE_NAME);
		RunState recovered;
		try {
			recovered = RunState.load(file);
		} catch (IOException e) { // never reset what cannot be read
			pause(Messages.translated("pause.corrupt"), e);
			return;
		}

		if (!Files.exists(file) && RunWorlds.hasRunFolders(server)) {
			// Run folders without the state file: don't touch them
			pause(Messages.translated("pause.missing"), null);
			return;
		}
		// Deletes run folders of any other run before the recovered run is rebuilt; for run 0,
		// every run folder goes.
		RunWorlds.deleteOldRunFolders(server, recovered.run());
		// Run 0 uses the vanilla dimensions, so there is nothing to create for it.
		if (recovered.run() > 0 && RunWorlds.createRun(server, recovered.run(), recovered.seed()) == null) {
			pause(Messages.translated("pause.recreate", recovered.run()), null);
			return;
		}

		// The state is only set once everything above has succeeded. A pause leaves it null, so
		// the tick hook and the death hooks stay idle.
		state = recovered;
		DeathScoreboard.setup(server, config);
		TabHealth.setup(server, config);
		if (config.timer && isActive(server)) {
			AttemptTimer.show(); // the tick syncs every connected player
		}
		LOGGER.info("Intento #{} (ronda {})", recovered.run() + 1, recovered.run());
		// A reset interrupted by a restart resumes with a newly drawn seed and a full countdown.
		// The announcement is not repeated, and the pending marker stays set until the switch.
		if (recovered.pendingReset()) {
			pending = new PendingReset(recovered.run() + 1, class_5285.method_46721(),
					config.countdownSeconds * 20);
		}
	}

	/** Pauses the mod with a reason shown to joining players and logged. */
	private static void pause(class_2561 reason, @Nullable Exception exception) {
		pauseReason = Messages.translated("paused", reason);
		LOGGER.error(pauseReason.getString(), exception);
	}

	/** Whether the mod should run: state loaded, enabled and, if required, in hardcore. */
	private static boolean isActive(MinecraftServer server) {
		return state != null && config.enabled && (!config.onlyInHardcore || server.method_3754());
	}

	/**
	 * The player is about to die: heals them, makes them a spectator and requests the reset. True when the death
	 * was cancelled.
	 */
	private static boolean interceptDeath(class_3222 player, class_1282 source) {
		MinecraftServer server = player.method_37908().method_8503();
		if (!isActive(server) || hasDeathProtection(player, source)) {
			return false;
		}
		DeathScoreboard.countDeath(player);
		// Capture the cause before healing the player
		class_2561 announcement = deathAnnouncement(player);
		// Health back to maximum and fire out before the game mode changes.
		player.method_6033(player.method_6063());
		player.method_5646();
		player.method_7336(class_1934.field_9219);
		if (!requestReset(server, announcement)) { // already resetting: just announce the death
			broadcast(server, player.method_6066().method_5548().method_27661().method_27692(class_124.field_1061));
		}
		// The death is cancelled even when a reset is already pending; the player stays a
		// spectator until the switch.
		return true;
	}

	/** Whether the player holds a totem in either hand. Some damage skips it. */
	private static boolean hasDeathProtection(class_3222 player, class_1282 source) {
		// Damage with this tag counts as unprotected even with a totem in hand.
		if (source.method_48789(class_8103.field_42242)) {
			return false;
		}
		// This only looks at the hands. Returning true lets the death go ahead, and vanilla's
		// totem handling uses the totem up.
		for (class_1268 hand : class_1268.values()) {
			if (player.method_5998(hand).method_31574(class_1802.field_8288)) {
				return true;
			}
		}
		return false;
	}

	/** The death message with the cause, the attempt and the time. */
	private static class_2561 deathAnnouncement(class_3222 player) {
		return Messages.configured(config.deathMessage, "death", Map.of(
						"player", player.method_5476(),
						"cause", player.method_6066().method_5548(),
						"attempt", number(state.run() + 1),
						"time", class_2561.method_43470(AttemptTimer.format(state.elapsedNanos())),
						"seconds", number(config.countdownSeconds)),
						"cause", "attempt", "time")
				.method_27695(class_124.field_1079, class_124.field_1067);
	}

	/** Launches a new reset: persists the pending marker (so a restart doesn't cancel it), broadcasts the
	 * announcement and starts the countdown. False when it was already resetting. */
	private static boolean requestReset(MinecraftServer server, class_2561 announcement) {
		// Only one reset at a time; the callers decide what a refused request means.
		if (state == null || pending != null) {
			return false;
		}
		// 20 ticks per second: the default 10 s gives 200 ticks.
		pending = new PendingReset(state.run() + 1, class_5285.method_46721(), config.countdownSeconds * 20);
		// Persisted so that onLevelsCreated resumes the reset after a restart.
		state.setPendingReset(true);
		LOGGER.info("{} Mundo nuevo en {} s", announcement.getString(), config.countdownSeconds);
		broadcast(server, announcement);
		return true;
	}

	private static void tick(MinecraftServer server) {
		if (state == null) {
			return; // not loaded or paused
		}

		// With a pending reset the timer stands still: its seconds don't include the countdown or the loading
		AttemptTimer.tick(server, state, pending == null, config.timerText);

		if (pending != null) {
			tickPendingReset(server, pending);
		}

		// Players outside the current run are moved into it; old runs nobody is in get unloaded
		if (state.run() > 0) {
			// Iterates over a copy so the player list can change while players are reset.
			for (class_3222 player : new ArrayList<>(server.method_3760().method_14571())) {
				// Dead players are skipped.
				if (player.method_5805() && !RunResetter.isInCurrentRun(player, state)) {
					RunResetter.resetPlayer(server, player, state, config);
				}
			}
			if (server.method_3780() % UNLOAD_INTERVAL_TICKS == 0) {
				RunWorlds.unloadEmptyOldRuns(server, state.run());
			}
		}

		// While a reset is pending, everyone alive stays a spectator
		if (pending != null) {
			// Applied again every tick, so players who join or change game mode during the reset
			// are spectators too.
			for (class_3222 player : server.method_3760().method_14571()) {
				if (player.method_5805() && !player.method_7325()) {
					player.method_7336(class_1934.field_9219);
				}
			}
		}
	}

	/**
	 * One tick of the reset: creates the new run's world and starts its spawn search, counts down, waits for the
	 * spawn (up to a limit) and the fade, then switches to the new run.
	 */
	private static void tickPendingReset(MinecraftServer server, PendingReset reset) {
		// The worlds are created on the first tick of the reset, not inside the death or command
		// callback. The spawn search then runs alongside the countdown.
		if (reset.overworld == null) { // the spawn search runs while the countdown goes on
			reset.overworld = RunWorlds.createRun(server, reset.run, reset.seed);
			if (reset.overworld == null) { // creation failed: drop the reset
				pending = null;
				state.setPendingReset(false);
				// Every living spectator goes back to survival, whether or not the reset made them
				// one.
				for (class_3222 player : server.method_3760().method_14571()) { // give back who the reset made spectator
					if (player.method_5805() && player.method_7325()) {
						player.method_7336(class_1934.field_9215);
					}
				}
				broadcast(server, Messages.translated("create_failed").method_27692(class_124.field_1061));
				return;
			}
			reset.spawn = RunResetter.findSpawn(reset.overworld);
		}

		if (reset.countdownTicks > 0) {
			// The message is sent on whole seconds before the decrement: with 200 ticks it shows
			// 10, and the last message, "1", comes with 20 ticks left.
			if (reset.countdownTicks % 20 == 0) {
				server.method_3760().method_43514(Messages.configured(config.countdownMessage,
						"countdown", Map.of("seconds", number(reset.countdownTicks / 20)), "seconds")
						.method_27692(class_124.field_1061), true);
			}
			reset.countdownTicks--;
			return;
		}
		// After the countdown, waits for the spawn for at most 1200 ticks. After a timeout, getNow
		// returns null and the fallback spawn is used.
		if (!reset.spawn.isDone() && reset.waitedTicks++ < SPAWN_TIMEOUT_TICKS) {
			return;
		}
		if (reset.fadeTicks < 0) {
			// Without fading the switch happens right away
			reset.fadeTicks = config.fadeToBlack ? FADE_TICKS : 0;
			if (config.fadeToBlack) {
				for (class_3222 player : server.method_3760().method_14571()) {
					FadePayload.send(player, true, false);
				}
			}
		}
		// Post-decrement: a fade of 15 switches on the 16th tick, and a fade of 0 switches on this
		// same tick.
		if (reset.fadeTicks-- > 0) {
			return;
		}
		switchToNextRun(server, reset);
	}

	/** The switch to the new run: advances the state, then resets every player into it. */
	private static void switchToNextRun(MinecraftServer server, PendingReset reset) {
		class_2338 spawn = null;
		try {
			spawn = reset.spawn.getNow(null);
		} catch (CompletionException | CancellationException e) { // the search failed: use the fallback spawn
			LOGGER.error("Falló la búsqueda de spawn de la ronda {}", reset.run, e);
		}
		if (spawn == null) {
			spawn = RunResetter.fallbackSpawn(reset.overworld);
		}
		// Pending is cleared before players are reset, so the spectator loop in tick stops
		// applying.
		pending = null;
		state.advance(reset.run, reset.seed, spawn);
		LOGGER.info("Ronda {} (semilla {}) con spawn en {}", reset.run, reset.seed, spawn.method_23854());

		// Day and clear sky for everyone from the first tick
		RunResetter.runCommand(server, "time set day");
		RunResetter.runCommand(server, "weather clear");

		for (class_3222 player : new ArrayList<>(server.method_3760().method_14571())) {
			RunResetter.resetPlayer(server, player, state, config);
		}
		broadcast(server, Messages.configured(config.newWorldMessage,
				"new_world", Map.of("attempt", number(reset.run + 1)), "attempt").method_27692(class_124.field_1065));
	}

	/** A literal text for this number. */
	private static class_2561 number(int value) {
		return class_2561.method_43470(Integer.toString(value));
	}

	/** Sends a chat message to every player. */
	static void broadcast(MinecraftServer server, class_2561 message) {
		server.method_3760().method_43514(message, false);
	}

	/** Whether there's a new world being prepared. */
	static boolean isResetPending() {
		return pending != null;
	}

	/** The attempt's elapsed nanoseconds (0 before initializing). */
	static long elapsedNanos() {
		return state == null ? 0L : state.elapsedNanos();
	}

	/** The current run (-1 before initializing). */
	static int currentRun() {
		return state == null ? -1 : state.run();
	}
}
