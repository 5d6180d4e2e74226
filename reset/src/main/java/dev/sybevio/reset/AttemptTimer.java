package dev.sybevio.reset;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1259;
import net.minecraft.class_2561;
import net.minecraft.class_3213;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.jspecify.annotations.Nullable;

/**
 * The boss bar with the attempt's number and time, counted from the wall clock with each tick gap capped
 * ({@link #MAX_TICK_GAP_NANOS}) and saved periodically ({@link #SAVE_INTERVAL_TICKS}). Clients that can receive
 * {@link TimerPayload} get the text that way; the bar only shows to the rest.
 */
final class AttemptTimer {
	/** Largest tick gap that counts toward the timer, so a server freeze doesn't add up. */
	private static final long MAX_TICK_GAP_NANOS = 1_000_000_000L;
	/** How many ticks pass between timer saves (every minute). */
	private static final int SAVE_INTERVAL_TICKS = 1200;

	private static @Nullable class_3213 bar;
	/** Players who already have the current text on their client. */
	private static final Set<UUID> synced = new HashSet<>();
	private static long lastTickNanos;
	/** What the bar is currently showing (cached to avoid rebuilding the text every tick). */
	private static String shown = "";
	private static class_2561 text = class_2561.method_43473();

	private AttemptTimer() {
	}

	/** Creates (or recreates) the bar. */
	static void show() {
		hide();
		bar = new class_3213(class_2561.method_43473(), class_1259.class_1260.field_5786,
				class_1259.class_1261.field_5795);
	}

	/** Removes the bar and resets everything. */
	static void hide() {
		if (bar != null) {
			bar.method_14094();
		}
		bar = null;
		synced.clear();
		shown = "";
		text = class_2561.method_43473();
		lastTickNanos = 0L;
	}

	/** Removes the bar of the player who left and forgets them. */
	static void removePlayer(class_3222 player) {
		if (bar != null) {
			bar.method_14089(player);
		}
		synced.remove(player.method_5667());
	}

	/**
	 * Advances the count and synchronizes with the players.
	 *
	 * @param counting false while a reset is pending: an attempt's seconds don't include the countdown
	 *                 or the loading.
	 */
	static void tick(MinecraftServer server, RunState state, boolean counting, String template) {
		long now = System.nanoTime();
		// lastTickNanos is 0 only before the first tick after startup or hide(), so that tick adds
		// no time. Any gap is capped at one second.
		if (counting && lastTickNanos != 0L) {
			state.addElapsed(Math.min(now - lastTickNanos, MAX_TICK_GAP_NANOS));
		}
		lastTickNanos = now;
		// With 1200 ticks between saves, the timer is saved on ticks 1200, 2400 and so on. No
		// saves happen while a reset is pending.
		if (counting && server.method_3780() % SAVE_INTERVAL_TICKS == 0) {
			state.save();
		}
		if (bar == null) {
			return;
		}
		String time = format(state.elapsedNanos());
		// The text is rebuilt only when the attempt number or the whole-second time changes, which
		// is at most about once a second.
		String key = state.run() + " " + time;
		if (!key.equals(shown)) {
			shown = key;
			// The run counter starts at 0, so run 0 is shown as attempt 1.
			text = Messages.configured(template, "timer",
					Map.of("attempt", class_2561.method_43470(Integer.toString(state.run() + 1)),
							"time", class_2561.method_43470(time)),
					"attempt", "time");
			bar.method_5413(text);
			// Clients are only sent the text again when it changes
			synced.clear();
		}
		for (class_3222 player : server.method_3760().method_14571()) {
			if (TimerPayload.canSend(player)) {
				// add() is false for a player who already has the current text, so each text is
				// sent once per player.
				if (synced.add(player.method_5667())) {
					TimerPayload.send(player, text);
				}
			} else if (!bar.method_14092().contains(player)) {
				bar.method_14088(player);
			}
		}
	}

	/** MM:SS (or H:MM:SS at an hour or more). */
	static String format(long nanos) {
		// Any part of a second is dropped. For example, 3725 s gives "1:02:05" and 754 s gives
		// "12:34".
		long seconds = nanos / 1_000_000_000L;
		long hours = seconds / 3_600L;
		return hours > 0
				? String.format("%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60)
				: String.format("%02d:%02d", seconds / 60, seconds % 60);
	}

	/** The text the bar is showing. */
	static class_2561 text() {
		return text;
	}

	/** The bar object, null while hidden. */
	static @Nullable class_3213 bar() {
		return bar;
	}
}
