/*
 * Tests the attempt timer and the two scoreboard objectives. The timer goes to players without the
 * client as a boss bar and to players with it as timer payloads. It counts wall-clock seconds,
 * stands still during a pending reset, drops players who leave and is saved as time_ms when the
 * server stops. The death count sits in the sidebar and is kept across runs, and health goes in
 * the tab list. Turning those features off clears the mod's tab objective but leaves another mod's
 * sidebar objective in place.
 */
package dev.sybevio.reset;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.class_1282;
import net.minecraft.class_266;
import net.minecraft.class_269;
import net.minecraft.class_274;
import net.minecraft.class_3222;
import net.minecraft.class_8646;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TimerAndScoreboardTest {
	@TempDir
	Path dir;

	/**
	 * Counts the timer payloads sent to the player so far.
	 */
	private static long timerPayloads(class_3222 player) {
		return player.field_13987.sent.stream().filter(sent -> sent instanceof TimerPayload).count();
	}

	@Test
	void timerShowsCountsStandsStillAndIsSaved() throws Exception {
		MinecraftServer server = Play.start(dir, true, "{}");
		class_3222 alice = server.join("Alice", true);
		class_3222 bob = server.join("Bob", false);
		// Five ticks within the first second send Alice only one payload, while Bob sees a boss
		// bar.
		server.tick(5);
		assertEquals("Intento #1 · 00:00", bob.bossBars.get(0).method_5414().getString());
		assertTrue(alice.bossBars.isEmpty());
		assertEquals(1, timerPayloads(alice));
		// The timer follows real time, so the test sleeps past a whole second and then ticks once
		// to see 00:01 and a second payload.
		Thread.sleep(1100);
		server.tick();
		assertEquals("Intento #1 · 00:01", bob.bossBars.get(0).method_5414().getString());
		assertEquals(2, timerPayloads(alice));

		// Bob's death makes a reset pending; during the countdown the timer stays at 00:01 even
		// after another second.
		bob.hurt(new class_1282("fell"), 30);
		Thread.sleep(1100);
		server.tick();
		assertEquals("Intento #1 · 00:01", AttemptTimer.text().getString());
		// Carol is added during the tick and must be off the bar again once she leaves.
		class_3222 carol = server.join("Carol", false);
		server.tick();
		server.leave(carol);
		assertFalse(AttemptTimer.bar().method_14092().contains(carol));

		// Stopping removes the bars, clears the current run and saves at least the second already
		// counted.
		server.stop();
		assertTrue(bob.bossBars.isEmpty());
		assertEquals(-1, SybevioReset.currentRun());
		assertTrue(Long.parseLong(Play.state(dir).getProperty("time_ms")) >= 1000);
		server = Play.start(dir, true, "{}");
		// The restarted server resumes from the saved time.
		assertTrue(SybevioReset.elapsedNanos() >= 1_000_000_000L);
		server.stop();
	}

	@Test
	void deathsInTheSidebarAndHealthInTheTabList() throws Exception {
		// A countdown of 0 makes untilNewRun finish almost at once; "Bajas" replaces the sidebar
		// title.
		MinecraftServer server = Play.start(dir, true, "{\"scoreboardTitle\": \"Bajas\", \"countdownSeconds\": 0}");
		class_3222 alice = server.join("Alice", false);
		class_269 scoreboard = server.method_3845();
		class_266 deaths = scoreboard.method_1189(class_8646.field_45157);
		assertEquals("Bajas", deaths.displayName.getString());
		assertEquals(0, scoreboard.method_55430(alice, deaths).method_55409());
		alice.hurt(new class_1282("fell"), 30);
		Play.untilNewRun(server);
		// Her second death, in run 1, brings the total to 2: the sidebar counts across runs.
		alice.hurt(new class_1282("fell"), 30);
		assertEquals(2, DeathScoreboard.deaths(alice));
		class_266 health = scoreboard.method_1189(class_8646.field_45156);
		assertEquals(TabHealth.OBJECTIVE, health.name);
		assertEquals(class_274.class_275.field_1471, health.renderType);

		// With both features off, setup leaves another objective in the sidebar alone but empties
		// the tab slot that held the mod's objective.
		SybevioReset.config.deathScoreboard = false;
		SybevioReset.config.tabHealth = false;
		class_266 other = scoreboard.method_1168("other", class_274.field_1468, deaths.displayName, class_274.class_275.field_1472, false, null);
		scoreboard.method_1158(class_8646.field_45157, other);
		DeathScoreboard.setup(server, SybevioReset.config);
		TabHealth.setup(server, SybevioReset.config);
		assertSame(other, scoreboard.method_1189(class_8646.field_45157));
		assertNull(scoreboard.method_1189(class_8646.field_45156));
		server.stop();
	}
}
