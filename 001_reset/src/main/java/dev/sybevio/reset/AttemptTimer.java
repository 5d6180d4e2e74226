package dev.sybevio.reset;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.BossEvent;

import org.jspecify.annotations.Nullable;

/**
 * El cronómetro superior: una barra de jefe. Cada jugador con el mod recibe en su lugar
 * un paquete con el texto. Solo avanza mientras el intento está en marcha.
 */
final class AttemptTimer {
	private AttemptTimer() {}

	/**
	 * Caps the time counted per tick, so a server stall or pause adds at most one second. A 5 s
	 * freeze counts as 1 s.
	 */
	private static final long MAX_TICK_GAP_NANOS = 1_000_000_000L;
	private static final int SAVE_INTERVAL_TICKS = 1_200;

	private static @Nullable ServerBossEvent bar;
	/** Jugadores que ya recibieron el texto, para no reenviarlo hasta que cambie. */
	private static final Set<UUID> synced = new HashSet<>();
	private static long lastTickNanos;
	private static String shown = "";
	/** Último texto enviado: lo conserva quien entra a mitad del intento. */
	private static Component text = Component.empty();

	/** Crea la barra vacía; se llena en la primera pasada de tick(). */
	static void show() {
		hide();
		// Los jugadores se añaden en tick().
		bar = new ServerBossEvent(UUID.randomUUID(), Component.empty(), BossEvent.BossBarColor.WHITE,
				BossEvent.BossBarOverlay.PROGRESS);
	}

	static void hide() {
		if (bar != null) {
			bar.removeAllPlayers();
		}
		bar = null;
		synced.clear();
		shown = "";
		text = Component.empty();
		lastTickNanos = 0;
	}

	static void removePlayer(ServerPlayer player) {
		if (bar != null) {
			bar.removePlayer(player);
		}
		synced.remove(player.getUUID());
	}

	static void tick(MinecraftServer server, RunState state, boolean running, String template) {
		long now = System.nanoTime();
		// Zero means there has been no tick since show() or hide(), so the first tick only sets
		// the reference point and adds nothing.
		if (running && lastTickNanos != 0) {
			state.addElapsed(Math.min(now - lastTickNanos, MAX_TICK_GAP_NANOS));
		}
		lastTickNanos = now;
		// Saves every 1200 server ticks, and only while the attempt is running.
		if (running && server.getTickCount() % SAVE_INTERVAL_TICKS == 0) {
			state.save();
		}

		if (bar == null) {
			return;
		}

		String time = format(state.elapsedNanos());
		// The attempt number is part of the key, so a new attempt refreshes the text even if the
		// time string matches.
		String key = state.run() + " " + time;
		if (!key.equals(shown)) {
			shown = key;
			Component name = Messages.configured(template, "timer", Map.of(
							"attempt", Component.literal(Integer.toString(state.run() + 1)),
							"time", Component.literal(time)),
					"attempt", "time");
			text = name;
			bar.setName(name);
			// Hay texto nuevo: se reenvía a todos en el siguiente envío.
			synced.clear();
		}

		// Players with the mod get the text once per change, because synced.add is false for
		// anyone already sent it. Players without the mod get the boss bar instead.
		for (ServerPlayer player : server.getPlayerList().getPlayers()) {
			if (TimerPayload.canSend(player)) {
				if (synced.add(player.getUUID())) {
					TimerPayload.send(player, text);
				}
			} else if (!bar.getPlayers().contains(player)) {
				bar.addPlayer(player);
			}
		}
	}

	/**
	 * Drops partial seconds. For example, 3725 s gives "1:02:05" and 65 s gives "01:05".
	 */
	static String format(long nanos) {
		long seconds = nanos / 1_000_000_000L;
		long hours = seconds / 3600;
		return hours > 0
				? String.format("%d:%02d:%02d", hours, (seconds / 60) % 60, seconds % 60)
				: String.format("%02d:%02d", seconds / 60, seconds % 60);
	}

	static Component text() {
		return text;
	}

	static @Nullable ServerBossEvent bar() {
		return bar;
	}
}
