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
import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.levelgen.WorldOptions;
import net.minecraft.world.level.storage.LevelData;
import net.minecraft.world.level.storage.LevelResource;

import org.jspecify.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SybevioReset implements ModInitializer {
	public static final String MOD_ID = "sybevio_reset";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	/** Ticks de fundido (~0,75 s) antes de cambiar de ronda. */
	private static final int FADE_TICKS = 15;
	/** Cada 5 s se descargan los mundos viejos que se hayan vaciado de jugadores. */
	private static final int UNLOAD_INTERVAL_TICKS = 100;
	/** Tope (60 s) de espera por el mejor spawn antes de conformarse con uno rápido. */
	private static final int SPAWN_TIMEOUT_TICKS = 1200;

	/**
	 * Replaced by the loaded file on every server start.
	 */
	static SybevioConfig config = new SybevioConfig();
	private static @Nullable RunState state;
	private static @Nullable Component pauseReason;
	private static @Nullable PendingReset pending;

	/** Estado de un reinicio en curso, paso a paso para no congelar el tick. */
	private static final class PendingReset {
		final int run;
		final long seed;
		int countdownTicks;
		@Nullable ServerLevel overworld;
		@Nullable CompletableFuture<BlockPos> spawn;
		int waitedTicks;
		int fadeTicks = -1; // -1 = fundido todavía no enviado

		PendingReset(int run, long seed, int countdownTicks) {
			this.run = run;
			this.seed = seed;
			this.countdownTicks = countdownTicks;
		}
	}

	@Override
	public void onInitialize() {
		// Payload types are registered once at mod init, before any player can connect.
		PayloadTypeRegistry.clientboundPlay().register(FadePayload.TYPE, FadePayload.CODEC);
		PayloadTypeRegistry.clientboundPlay().register(TimerPayload.TYPE, TimerPayload.CODEC);

		ServerLifecycleEvents.SERVER_STARTING.register(server ->
			config = SybevioConfig.load(FabricLoader.getInstance().getConfigDir().resolve(MOD_ID + ".json")));

		ServerLifecycleEvents.SERVER_STOPPING.register(server -> {
			if (state != null) state.save();
			AttemptTimer.hide();
		});

		ServerLifecycleEvents.SERVER_STOPPED.register(server -> {
			// Every static is cleared because these fields outlive one server when a single-player
			// world is closed and another opened.
			state = null;
			pauseReason = null;
			pending = null;
			RunDimensions.clear();
		});

		// La muerte de un jugador se cancela si se convierte en un reinicio.
		ServerLivingEntityEvents.ALLOW_DEATH.register((entity, source, damage) ->
			!(entity instanceof ServerPlayer player) || !interceptDeath(player, source));

		// No double count: interceptDeath counts only the deaths it cancels, and a cancelled death
		// never reaches this event.
		ServerLivingEntityEvents.AFTER_DEATH.register((entity, source) -> {
			if (entity instanceof ServerPlayer player && isActive(player.level().getServer())) {
				DeathScoreboard.countDeath(player);
				requestReset(player.level().getServer(), deathAnnouncement(player));
			}
		});

		ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
			if (pauseReason != null) handler.player.sendSystemMessage(pauseReason.copy().withStyle(ChatFormatting.RED));
			if (state != null) DeathScoreboard.addPlayer(handler.player);
		});
		ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> AttemptTimer.removePlayer(handler.player));

		CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) ->
			dispatcher.register(Commands.literal("hardcordreset")
				.requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
				.executes(ctx -> {
					CommandSourceStack source = ctx.getSource();
					if (!isActive(source.getServer())) {
						source.sendFailure(pauseReason != null ? pauseReason : Messages.translated("not_active"));
						return 0;
					}
					// seconds and player are only available to custom templates; the translation
					// receives player, attempt and time in that order.
					Component announcement = Messages.configured(config.forcedResetMessage, "forced_reset",
						Map.of("player", source.getDisplayName(),
							"attempt", number(state.run() + 1),
							"time", Component.literal(AttemptTimer.format(state.elapsedNanos())),
							"seconds", number(config.countdownSeconds)),
						"player", "attempt", "time")
						.withStyle(ChatFormatting.DARK_RED, ChatFormatting.BOLD);
					// isActive above ensures a loaded run, so this fails only when a reset is
					// already pending.
					if (!requestReset(source.getServer(), announcement)) {
						source.sendFailure(Messages.translated("already_pending"));
						return 0;
					}
					return 1;
				})));

		ServerTickEvents.END_SERVER_TICK.register(SybevioReset::tick);
	}

	/**
	 * Carga la ronda guardada al crear los mundos del servidor y recrea su
	 * mundo; si el archivo falta, está corrupto o la ronda no se puede
	 * recrear, pausa el mod.
	 */
	public static void onLevelsCreated(MinecraftServer server) {
		// Jamás debe quedar un registro de la sesión anterior cargada.
		RunDimensions.clear();
		AttemptTimer.hide();
		state = null;
		pauseReason = null;
		pending = null;

		Path file = server.getWorldPath(LevelResource.ROOT).resolve(RunState.FILE_NAME);
		RunState loaded;
		try {
			loaded = RunState.load(file);
		} catch (IOException e) {
			pause(Messages.translated("pause.corrupt"), e);
			return;
		}
		// A missing file is accepted only when no run folders exist, that is, on a world that has
		// never been reset.
		if (!Files.exists(file) && RunWorlds.hasRunFolders(server)) {
			pause(Messages.translated("pause.missing"), null);
			return;
		}
		// Solo ahora, con un archivo válido en la mano, se borran intentos viejos.
		RunWorlds.deleteOldRunFolders(server, loaded.run());
		// Recrea el mundo de la ronda guardada; si falla, el mod se pausa.
		if (loaded.run() > 0 && RunWorlds.createRun(server, loaded.run(), loaded.seed()) == null) {
			pause(Messages.translated("pause.recreate", loaded.run()), null);
			return;
		}
		state = loaded;
		DeathScoreboard.setup(server, config);
		TabHealth.setup(server, config);
		// The timer shows only if the mod is also active here: enabled, and in hardcore when that
		// is required.
		if (config.timer && isActive(server)) AttemptTimer.show();
		LOGGER.info("Intento #{} (ronda {})", loaded.run() + 1, loaded.run());

		if (loaded.pendingReset()) {
			// A reset saved as pending resumes with a new random seed and a full countdown. The
			// seed chosen before the stop is not kept.
			pending = new PendingReset(loaded.run() + 1, WorldOptions.randomSeed(), config.countdownSeconds * 20);
		}
	}

	private static void pause(Component reason, @Nullable Exception e) {
		// While paused, state stays null, so isActive is false and deaths are not intercepted.
		pauseReason = Messages.translated("paused", reason);
		LOGGER.error(pauseReason.getString(), e);
	}

	private static boolean isActive(MinecraftServer server) {
		return state != null && config.enabled
			&& (!config.onlyInHardcore || server.isHardcore());
	}

	/**
	 * Decide si la muerte del jugador se cancela convirtiéndola en un reinicio.
	 * El jugador queda curado y en espectador.
	 */
	private static boolean interceptDeath(ServerPlayer player, DamageSource source) {
		MinecraftServer server = player.level().getServer();
		// With a totem in hand the death is allowed so the totem can act. Damage that bypasses
		// invulnerability ignores totems, so that kind is always intercepted.
		if (!isActive(server) || hasDeathProtection(player, source)) return false;

		DeathScoreboard.countDeath(player);
		Component announcement = deathAnnouncement(player);
		// Cancelling the death does not heal the player, so health is restored here.
		player.setHealth(player.getMaxHealth());
		player.clearFire();
		player.setGameMode(GameType.SPECTATOR);

		if (!requestReset(server, announcement)) {
			// Reinicio ya pendiente: solo se anuncia la muerte.
			broadcast(server, player.getCombatTracker().getDeathMessage().copy().withStyle(ChatFormatting.RED));
		}
		return true;
	}

	private static boolean hasDeathProtection(ServerPlayer player, DamageSource source) {
		if (source.is(DamageTypeTags.BYPASSES_INVULNERABILITY)) return false;
		// Main hand and off hand are both checked, since a totem works from either.
		for (InteractionHand hand : InteractionHand.values()) {
			if (player.getItemInHand(hand).has(DataComponents.DEATH_PROTECTION)) return true;
		}
		return false;
	}

	private static Component deathAnnouncement(ServerPlayer player) {
		return Messages.configured(config.deathMessage, "death",
				Map.of("player", player.getDisplayName(),
					"cause", player.getCombatTracker().getDeathMessage(),
					"attempt", number(state.run() + 1),
					"time", Component.literal(AttemptTimer.format(state.elapsedNanos())),
					"seconds", number(config.countdownSeconds)),
				"cause", "attempt", "time")
			.withStyle(ChatFormatting.DARK_RED, ChatFormatting.BOLD);
	}

	/**
	 * Anuncia el reinicio y arranca la cuenta atrás de la ronda nueva.
	 * Devuelve false si no hay ronda cargada o ya hay un reinicio pendiente.
	 */
	private static boolean requestReset(MinecraftServer server, Component announcement) {
		// Only one reset runs at a time; deaths during the countdown do not restart it.
		if (state == null || pending != null) return false;
		// The countdown is kept in ticks, 20 per second: 10 s gives 200.
		pending = new PendingReset(state.run() + 1, WorldOptions.randomSeed(), config.countdownSeconds * 20);
		// Se guarda en el estado para retomar el reinicio tras reiniciar el servidor.
		state.setPendingReset(true);
		LOGGER.info("{} Mundo nuevo en {} s", announcement.getString(), config.countdownSeconds);
		broadcast(server, announcement);
		return true;
	}

	private static void tick(MinecraftServer server) {
		if (state == null) return;

		AttemptTimer.tick(server, state, pending == null, config.timerText);
		if (pending != null) tickPendingReset(server, pending);

		// Run 0 is skipped so that players in the original world are not wiped the first time the
		// world loads.
		if (state.run() > 0) {
			// Quien siga vivo sin la etiqueta de la ronda actual se reinicia.
			for (ServerPlayer player : new ArrayList<>(server.getPlayerList().getPlayers())) {
				// Dead players wait until they respawn. Anyone alive without the current tag is
				// reset, which covers late joiners and respawns.
				if (player.isAlive() && !RunResetter.isInCurrentRun(player, state)) {
					RunResetter.resetPlayer(server, player, state, config);
				}
			}

			// Cada 5 s se liberan los mundos de rondas viejas que ya nadie use.
			if (server.getTickCount() % UNLOAD_INTERVAL_TICKS == 0) {
				RunWorlds.unloadEmptyOldRuns(server, state.run());
			}
		}

		// Mientras haya un reinicio pendiente, todos quedan en espectador.
		if (pending != null) {
			for (ServerPlayer player : server.getPlayerList().getPlayers()) {
				// Only living players are switched; dead ones stay on the death screen.
				if (player.isAlive() && !player.isSpectator()) player.setGameMode(GameType.SPECTATOR);
			}
		}
	}

	/** Avanza el reinicio un paso por tick: mundo y spawn → cuenta atrás → fundido → cambio. */
	private static void tickPendingReset(MinecraftServer server, PendingReset reset) {
		if (reset.overworld == null) {
			// Runs once per reset. After this, overworld is non-null and the branch is skipped.
			reset.overworld = RunWorlds.createRun(server, reset.run, reset.seed);
			if (reset.overworld == null) {
				// The saved flag is cleared too, so a restart does not retry a reset that could
				// not create its world.
				pending = null;
				state.setPendingReset(false);
				// Quien pasó a espectador por el reinicio vuelve a jugar.
				for (ServerPlayer player : server.getPlayerList().getPlayers()) {
					if (player.isAlive() && player.isSpectator()) player.setGameMode(GameType.SURVIVAL);
				}
				broadcast(server, Messages.translated("create_failed").withStyle(ChatFormatting.RED));
				return;
			}
			reset.spawn = RunResetter.findSpawn(reset.overworld);
		}
		if (reset.countdownTicks > 0) {
			// One message per whole second (200 → 10, 180 → 9, down to 20 → 1), shown on the
			// action bar.
			if (reset.countdownTicks % 20 == 0) {
				server.getPlayerList().broadcastSystemMessage(Messages.configured(config.countdownMessage, "countdown",
						Map.of("seconds", number(reset.countdownTicks / 20)), "seconds")
					.withStyle(ChatFormatting.RED), true);
			}
			reset.countdownTicks--;
			return;
		}
		// Se espera al spawn como mucho SPAWN_TIMEOUT_TICKS.
		if (!reset.spawn.isDone() && reset.waitedTicks++ < SPAWN_TIMEOUT_TICKS) return;
		if (reset.fadeTicks < 0) {
			// With fading off, fadeTicks is 0 and the switch happens on this same tick. With 15,
			// the switch comes on the 16th tick.
			reset.fadeTicks = config.fadeToBlack ? FADE_TICKS : 0;
			if (config.fadeToBlack) {
				for (ServerPlayer player : server.getPlayerList().getPlayers()) {
					FadePayload.send(player, true, false);
				}
			}
		}
		if (reset.fadeTicks-- > 0) return;
		switchToNextRun(server, reset);
	}

	private static void switchToNextRun(MinecraftServer server, PendingReset reset) {
		BlockPos spawn = null;
		try {
			// getNow(null) gives null while the search is still running after the timeout. A
			// failed search throws; both cases end in the fallback.
			spawn = reset.spawn.getNow(null);
		} catch (CompletionException | CancellationException e) {
			LOGGER.error("Falló la búsqueda de spawn de la ronda {}", reset.run, e);
		}
		if (spawn == null) {
			spawn = RunResetter.fallbackSpawn(reset.overworld);
		}

		// Cleared before players are reset, so tick() stops forcing them into spectator.
		pending = null;
		state.advance(reset.run, reset.seed, spawn);
		LOGGER.info("Ronda {} (semilla {}) con spawn en {}", reset.run, reset.seed, spawn.toShortString());
		// El respawn del servidor pasa al Overworld de la ronda nueva.
		server.setRespawnData(LevelData.RespawnData.of(reset.overworld.dimension(), spawn, 0, 0));
		RunResetter.runCommand(server, "time set day");
		RunResetter.runCommand(server, "weather clear");

		// Every player is reset here, dead or alive. tick() catches anyone who joins later.
		for (ServerPlayer player : new ArrayList<>(server.getPlayerList().getPlayers())) {
			RunResetter.resetPlayer(server, player, state, config);
		}

		broadcast(server, Messages.configured(config.newWorldMessage, "new_world",
				Map.of("attempt", number(reset.run + 1)), "attempt")
			.withStyle(ChatFormatting.GOLD));
	}

	private static Component number(int value) {
		return Component.literal(Integer.toString(value));
	}

	/** Mensaje de sistema para todos los jugadores conectados. */
	static void broadcast(MinecraftServer server, Component message) {
		server.getPlayerList().broadcastSystemMessage(message, false);
	}

	static boolean isResetPending() {
		return pending != null;
	}

	static long elapsedNanos() {
		return state == null ? 0L : state.elapsedNanos();
	}

	static int currentRun() {
		// -1 means no run is loaded, which is distinct from run 0.
		return state == null ? -1 : state.run();
	}
}
