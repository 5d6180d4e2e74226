/*
 * Runs a scripted hardcore session from start to finish and prints what each player would see at
 * each stage. main drives the server, and every wait goes through tick, which also moves the
 * client clock so client-side animations keep pace with server ticks. untilNewRun keeps ticking
 * until Alice's dimension key changes, printing each new countdown text and the first faded frame
 * it sees. show prints each player's state, only the chat lines added since its last call (tracked
 * in READ), the latest title, the displayed scoreboard objectives and one frame with the tab list
 * open.
 */
package dev.sybevio.reset.example;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1282;
import net.minecraft.class_156;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2423;
import net.minecraft.class_266;
import net.minecraft.class_269;
import net.minecraft.class_3213;
import net.minecraft.class_3222;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_5321;
import net.minecraft.class_5904;
import net.minecraft.class_8646;
import net.minecraft.server.MinecraftServer;

/**
 * The example: a hardcore server on the folder given, Alice joins with the mod's client and Bob (an operator)
 * without it; Alice dies, Bob forces a reset, and what they saw is printed after each new run starts. Run it
 * again on the same folder and it goes on from the saved attempt.
 */
public final class Example {
	/**
	 * Number of chat lines already printed for each player, so each show call prints only the
	 * lines added since the previous call for that player.
	 */
	private static final Map<class_3222, Integer> READ = new HashMap<>();

	private Example() {
	}

	public static void main(String[] args) {
		// args[0] is required; with no argument this throws ArrayIndexOutOfBoundsException. The
		// second argument is the hardcore flag, as in Play.start.
		MinecraftServer server = MinecraftServer.start(Path.of(args[0]), true);
		// The boolean marks whether the player has the mod's client: Alice gets timer payloads and
		// the fade, while Bob gets the boss bar and action bar.
		class_3222 alice = server.join("Alice", true);
		class_3222 bob = server.join("Bob", false);
		// Level 2 is what hardcordreset needs; without it the command is reported as unknown, as
		// in DeathResetTest.
		bob.permissionLevel = 2;
		// Twenty ticks move the client clock one second, which gives the timer time to reach both
		// players before the first show.
		tick(server, 20);
		show(server, alice, bob);

		System.out.println("\n>>> Alice falls");
		// 30 damage is lethal; in hardcore the mod turns that death into spectator mode and a
		// countdown instead.
		alice.hurt(new class_1282("fell from a high place"), 30);
		untilNewRun(server, alice, bob);
		show(server, alice, bob);

		// The key is captured before the walk so the printout can show where she came from.
		class_5321<class_1937> before = alice.method_37908().method_27983();
		// The portal is placed on the block she stands in, and the next tick carries her through.
		// The (int) casts truncate toward zero.
		new class_2423().method_9548(alice.method_37908(), new class_2338((int) alice.x, (int) alice.y, (int) alice.z), alice);
		tick(server, 1);
		System.out.println("\n>>> Alice walks into a nether portal: " + before.method_29177() + " -> "
				+ alice.method_37908().method_27983().method_29177());

		System.out.println("\n>>> Bob runs /hardcordreset");
		// The command is given without the leading slash.
		bob.command("hardcordreset");
		untilNewRun(server, alice, bob);
		show(server, alice, bob);
		server.stop();
	}

	/**
	 * tick(server, 20) advances twenty server ticks and moves clockShiftMs 1000 ms, so fade
	 * timings measured on the client clock follow the server.
	 */
	private static void tick(MinecraftServer server, int ticks) {
		for (int i = 0; i < ticks; i++) {
			server.tick();
			class_156.clockShiftMs += 50; // a tick is 50 ms of the client's clock
		}
	}

	/** Ticks until the players are moved to another overworld, showing the countdown and the faded frame. */
	private static void untilNewRun(MinecraftServer server, class_3222 alice, class_3222 bob) {
		// The loop stops as soon as Alice's dimension key is no longer this one, which is the
		// moment the new run has taken her.
		class_5321<class_1937> start = alice.method_37908().method_27983();
		String countdown = "";
		boolean faded = false;
		// The cap of 2000 ticks ends the wait even if no move ever happens.
		for (int i = 0; i < 2000 && alice.method_37908().method_27983() == start; i++) {
			tick(server, 1);
			// A line is printed only when Bob's action bar text changes, so each countdown second
			// appears once rather than once per tick.
			if (bob.actionBar != null && !bob.actionBar.getString().equals(countdown)) {
				countdown = bob.actionBar.getString();
				System.out.println("  [Bob's action bar] " + countdown + " (Alice: " + mode(alice) + ", Bob: " + mode(bob) + ")");
			}
			class_332 frame = class_310.method_1551().renderFrame();
			// An untextured fill drawn in opaque black marks the fully faded frame; faded keeps it
			// to a single print.
			if (!faded && frame.drawn.stream().anyMatch(drawn -> drawn.text() == null && drawn.color() == 0xFF000000)) {
				faded = true;
				System.out.println("  [Alice's frame, faded] " + frame.drawn);
			}
		}
		// One more tick runs after the move before show reads the players.
		tick(server, 1);
	}

	private static String mode(class_3222 player) {
		// Any player for whom method_7325 is false is reported as survival.
		return player.method_7325() ? "spectator" : "survival";
	}

	private static void show(MinecraftServer server, class_3222... players) {
		for (class_3222 player : players) {
			System.out.println("  " + player.method_5820() + ": " + mode(player) + " in "
					+ player.method_37908().method_27983().method_29177() + ", health " + player.method_6032());
			for (class_3213 bar : player.bossBars) {
				System.out.println("    boss bar: " + bar.method_5414().getString());
			}
			// On a player's first call read is 0, so every chat line is printed; afterwards only
			// lines past the stored count are printed.
			int read = READ.getOrDefault(player, 0);
			player.chat.subList(read, player.chat.size()).forEach(line -> System.out.println("    chat: " + line.getString()));
			READ.put(player, player.chat.size());
			// The reduce keeps the last title sent, so only the most recent title is printed, and
			// nothing is printed if none was sent.
			player.field_13987.sent.stream().filter(sent -> sent instanceof class_5904)
					.reduce((first, second) -> second)
					.ifPresent(title -> System.out.println("    title: " + ((class_5904) title).text().getString()));
		}
		class_269 scoreboard = server.method_3845();
		// Only slots holding an objective are printed; any slot other than field_45157 is labelled
		// "tab list".
		for (class_8646 slot : class_8646.values()) {
			class_266 objective = scoreboard.method_1189(slot);
			if (objective != null) {
				StringBuilder line = new StringBuilder("  scoreboard " + (slot == class_8646.field_45157 ? "sidebar" : "tab list") + ": " + objective.name + " \"" + objective.displayName.getString() + "\"");
				for (class_3222 player : players) {
					line.append(", ").append(player.method_5820()).append(' ').append(scoreboard.method_1180(player, objective).method_55409());
				}
				System.out.println(line);
			}
		}
		// The tab list is turned on only for this one render and then off again, so the frames
		// checked in untilNewRun are drawn without it.
		class_310.method_1551().tabListShown = true;
		System.out.println("  [Alice's frame] " + class_310.method_1551().renderFrame().drawn);
		class_310.method_1551().tabListShown = false;
	}
}
