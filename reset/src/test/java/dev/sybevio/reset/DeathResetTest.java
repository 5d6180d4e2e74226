/*
 * Tests the reset cycle from death or command through to the new run. A lethal hit in hardcore
 * leaves the player alive as a spectator. A countdown then runs, and everyone is moved into the
 * next run's overworld with a fresh state written to sybevio_reset.properties. Other tests cover
 * the totem, a second death while a reset is pending, a disabled or non-hardcore world, a failed
 * world creation, and forced resets by command, with old runs unloaded once they can be saved.
 * Every test starts its own server in the temporary folder and stops it before returning, because
 * SybevioReset's state is read through static calls.
 */
package dev.sybevio.reset;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerWorldEvents;
import net.minecraft.class_1282;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2378;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_5363;
import net.minecraft.class_5904;
import net.minecraft.class_7924;
import net.minecraft.class_8103;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DeathResetTest {
	/**
	 * A plain damage source with no tags.
	 */
	private static final class_1282 FALL = new class_1282("fell from a high place");
	/**
	 * It carries class_8103.field_42242, and totemSavesUnlessTheDamageBypassesIt shows that this
	 * damage goes past a held totem.
	 */
	private static final class_1282 KILL = new class_1282("was killed", class_8103.field_42242);

	@TempDir
	Path dir;

	@Test
	void deathInHardcoreStartsRunOne() {
		MinecraftServer server = MinecraftServer.start(dir, true);
		class_3222 alice = server.join("Alice", false);
		alice.hurt(FALL, 30);
		// method_5805 stays true after 30 damage: the death was intercepted and she became a
		// spectator instead.
		assertTrue(alice.method_5805() && alice.method_7325());
		server.tick(300);
		assertEquals(RunDimensions.key(1, RunDimensions.Kind.OVERWORLD), alice.method_37908().method_27983());
		assertEquals(1, SybevioReset.currentRun());
		server.stop();
	}

	@Test
	void deathResetsEveryoneIntoTheNewRun() throws Exception {
		MinecraftServer server = Play.start(dir, true, "{}");
		class_3222 alice = server.join("Alice", true);
		class_3222 bob = server.join("Bob", false);
		// Alice is given an item in both inventories, an effect, an advancement, a recipe,
		// experience, low food, fire, fall distance and field_13969, all of which are checked as
		// cleared once the new run starts.
		alice.method_31548().items.add(new class_1799(class_1802.field_8288, 1));
		alice.method_7274().items.add(new class_1799(class_1802.field_8288, 1));
		alice.effects.add("speed");
		alice.advancements.add("story/root");
		alice.recipes.add("torch");
		alice.method_14252(7);
		alice.field_7495 = 90;
		alice.method_7344().method_7580(3);
		alice.fireTicks = 100;
		alice.fallDistance = 12;
		alice.field_13969 = true;

		alice.hurt(FALL, 30);
		// A health of 20 and no fire right after the hit show the death was replaced by a full
		// heal.
		assertEquals(20, alice.method_6032());
		assertEquals(0, alice.fireTicks);
		assertTrue(alice.method_7325());
		assertEquals(1, DeathScoreboard.deaths(alice));
		// The announcement carries the death message, the attempt number that just ended (#1) and
		// its elapsed time.
		assertEquals("☠ Alice fell from a high place. Fin del intento #1 (00:00).", Play.chat(bob));
		// The first tick after the death posts the countdown, starting at the default 10 seconds.
		server.tick();
		assertEquals("Mundo nuevo en 10...", bob.actionBar.getString());
		// Bob did not die but is also a spectator during the countdown.
		assertTrue(bob.method_7325());
		// After 201 ticks in all, the countdown reads 1 and the move has not yet happened.
		server.tick(200);
		assertEquals("Mundo nuevo en 1...", bob.actionBar.getString());
		// Only Alice has the mod's client, so only she is sent the fade to black.
		assertTrue(alice.field_13987.sent.contains(new FadePayload(true, false)));
		assertFalse(bob.field_13987.sent.stream().anyMatch(sent -> sent instanceof FadePayload));

		// The saved state afterwards names run 1 and is no longer pending; the spawn and seed it
		// holds are checked against the world and the players.
		Play.untilNewRun(server);
		Properties state = Play.state(dir);
		assertEquals("1", state.getProperty("run"));
		assertEquals("false", state.getProperty("pending"));
		class_2338 spawn = new class_2338(Integer.parseInt(state.getProperty("x")), Integer.parseInt(state.getProperty("y")),
				Integer.parseInt(state.getProperty("z")));
		class_3218 run1 = server.method_3847(RunDimensions.key(1, RunDimensions.Kind.OVERWORLD));
		assertEquals(Long.parseLong(state.getProperty("seed")), run1.method_8412());
		// The new run begins at time of day 1000 with the rain cleared.
		assertEquals(1000, server.method_27728().method_27859().timeOfDay);
		assertFalse(server.method_27728().method_27859().raining);
		for (class_3222 player : List.of(alice, bob)) {
			assertFalse(player.method_7325());
			assertEquals(run1, player.method_37908());
			// The floored position of each player must land on the saved spawn block, and that
			// block also becomes their spawn point.
			assertEquals(spawn, new class_2338((int) Math.floor(player.x), (int) player.y, (int) Math.floor(player.z)));
			assertEquals(spawn, player.spawnPos);
			// The tag joins the run number and the hex form of the run level's seed.
			assertTrue(player.method_5752().contains("sybevio_run_1_" + Long.toHexString(run1.method_8412())));
			// The first title each player is sent names attempt #2, one higher than run 1.
			assertEquals("Intento #2", ((class_5904) player.field_13987.sent.stream().filter(sent -> sent instanceof class_5904)
					.findFirst().orElseThrow()).text().getString());
			assertTrue(Play.chat(player).endsWith("¡Intento #2! Todos empezáis de cero."));
		}
		assertTrue(alice.method_31548().items.isEmpty() && alice.method_7274().items.isEmpty() && alice.effects.isEmpty());
		assertTrue(alice.advancements.isEmpty() && alice.recipes.isEmpty());
		assertEquals(0, alice.experienceLevel + alice.field_7495 + alice.fireTicks + (int) alice.fallDistance);
		assertEquals(20, alice.method_7344().foodLevel);
		assertFalse(alice.field_13969);
		// The last packet Alice receives is the clear with sound, so her screen fades back in
		// after the move.
		assertEquals(new FadePayload(false, true), alice.field_13987.sent.get(alice.field_13987.sent.size() - 1));

		// A late player is reset into the current run on the next tick
		class_3222 carol = server.join("Carol", false);
		// One tick is enough for the late joiner to be moved and tagged.
		server.tick();
		assertEquals(run1, carol.method_37908());
		assertTrue(carol.method_5752().contains("sybevio_run_1_" + Long.toHexString(run1.method_8412())));
		server.stop();
	}

	@Test
	void totemSavesUnlessTheDamageBypassesIt() throws Exception {
		// A one-second countdown keeps the wait in untilNewRun short.
		MinecraftServer server = Play.start(dir, true, "{\"countdownSeconds\": 1}");
		class_3222 alice = server.join("Alice", false);
		// A stack of two in the off hand: one is used by the first hit, and the second hit must
		// leave the other unused.
		alice.method_31548().offHand = new class_1799(class_1802.field_8288, 2);
		alice.hurt(FALL, 30);
		// The totem saved her, so no reset starts and she stays out of spectator mode.
		assertFalse(SybevioReset.isResetPending());
		assertFalse(alice.method_7325());
		assertEquals(1, alice.method_31548().offHand.count);

		alice.hurt(KILL, 30);
		assertTrue(SybevioReset.isResetPending());
		// The count is still 1, so the bypassing damage did not use the totem, yet the reset
		// started.
		assertEquals(1, alice.method_31548().offHand.count);
		server.stop();
	}

	@Test
	void secondDeathWhilePendingOnlyAnnouncesIt() throws Exception {
		MinecraftServer server = Play.start(dir, true, "{\"countdownSeconds\": 1}");
		class_3222 alice = server.join("Alice", false);
		class_3222 bob = server.join("Bob", false);
		alice.hurt(FALL, 30);
		server.tick();
		// Bob dies while Alice's reset is pending.
		bob.hurt(KILL, 30);
		// He is kept alive, but his death adds only his own message, with no new attempt line.
		assertTrue(bob.method_5805());
		assertEquals("☠ Alice fell from a high place. Fin del intento #1 (00:00).\nBob was killed", Play.chat(alice));
		Play.untilNewRun(server);
		// Still run 1, so the second death did not queue another reset.
		assertEquals(1, SybevioReset.currentRun());
		server.stop();
	}

	@Test
	void deathsAreLeftAloneWhenInactive() throws Exception {
		for (boolean hardcore : new boolean[] {false, true}) {
			// Each case gets its own folder: a non-hardcore world with defaults, and a hardcore
			// world with the mod turned off.
			MinecraftServer server = Play.start(dir.resolve("w" + hardcore), hardcore, hardcore ? "{\"enabled\": false}" : "{}");
			class_3222 alice = server.join("Alice", false);
			alice.hurt(FALL, 30);
			// The death goes ahead normally (method_5805 is false) and no reset is queued.
			assertFalse(alice.method_5805());
			assertFalse(SybevioReset.isResetPending());
			server.stop();
		}
	}

	@Test
	void failedWorldCreationDropsTheResetAndGivesPlayersBack() throws Exception {
		MinecraftServer server = Play.start(dir, true, "{}");
		class_3222 alice = server.join("Alice", false);
		class_3222 bob = server.join("Bob", false);
		// A null entry is registered in the field_41224 registry under the key path of
		// class_1937.field_25179; the chat check below shows that this makes creating the new
		// world fail.
		class_2378<class_5363> stems = server.method_30611().method_30530(class_7924.field_41224);
		stems.add(class_5321.method_29179(class_7924.field_41224, class_1937.field_25179.method_29177()), null);
		alice.hurt(FALL, 30);
		// The failure happens during the tick that follows the death.
		server.tick();
		assertFalse(SybevioReset.isResetPending());
		assertTrue(Play.chat(bob).endsWith("No se pudo crear el mundo nuevo; el reinicio se cancela."), Play.chat(bob));
		// After the failure neither player is left in spectator mode.
		assertFalse(alice.method_7325() || bob.method_7325());
		server.stop();
	}

	@Test
	void forcedResetsAndEmptyOldRunsUnload() throws Exception {
		// Collects every level passed to the unload event. It is registered before the server
		// starts so that no unload is missed.
		List<class_3218> unloaded = new ArrayList<>();
		ServerWorldEvents.UNLOAD.register((server, level) -> unloaded.add(level));
		MinecraftServer server = Play.start(dir, true, "{\"countdownSeconds\": 1}");
		class_3222 op = server.join("Op", false);
		class_3222 guest = server.join("Guest", false);
		op.permissionLevel = 2;

		// A player without level 2 sees hardcordreset as an unknown command, and no reset starts.
		guest.command("hardcordreset");
		assertFalse(SybevioReset.isResetPending());
		assertTrue(Play.chat(guest).startsWith("Unknown or incomplete command"));
		op.command("hardcordreset");
		assertTrue(SybevioReset.isResetPending());
		assertTrue(Play.chat(guest).endsWith("Op ha reiniciado el mundo. Fin del intento #1 (00:00)."));
		// A second command while a reset is pending is refused with a message instead of queuing
		// another.
		op.command("hardcordreset");
		assertTrue(Play.chat(op).endsWith("Ya hay un mundo nuevo en camino."));
		Play.untilNewRun(server);
		class_3218 run1 = server.method_3847(RunDimensions.key(1, RunDimensions.Kind.OVERWORLD));

		// The next forced reset moves everyone to run 2, which leaves run 1 empty and ready to be
		// unloaded.
		op.command("hardcordreset");
		Play.untilNewRun(server);
		assertEquals(2, SybevioReset.currentRun());
		// A file in the way of run_1_overworld's folder makes its save fail: it stays loaded, unannounced
		Path blocked = dir.resolve("world/dimensions/sybevio_reset/run_1_overworld");
		Files.createDirectories(blocked.getParent());
		// Files.deleteIfExists removes only an empty directory, so the path must not yet hold
		// saved content before createFile puts a plain file there.
		Files.deleteIfExists(blocked);
		Files.createFile(blocked);
		// While the save is blocked, run 1 stays registered and the unload count stays at two.
		server.tick(100);
		assertEquals(run1, server.method_3847(RunDimensions.key(1, RunDimensions.Kind.OVERWORLD)));
		assertEquals(2, unloaded.size());
		// Once the path is clear, the next 100 ticks save run 1, close it, remove it and fire a
		// third unload, leaving its folder on disk.
		Files.delete(blocked);
		server.tick(100);
		assertNull(server.method_3847(RunDimensions.key(1, RunDimensions.Kind.OVERWORLD)));
		assertTrue(run1.closed);
		assertEquals(3, unloaded.size());
		assertTrue(Files.isDirectory(dir.resolve("world/dimensions/sybevio_reset/run_1_overworld")));
		assertNotNull(server.method_3847(RunDimensions.key(2, RunDimensions.Kind.OVERWORLD)));

		server.stop();
		// A non-hardcore world in its own folder: the command only answers that the mod is not
		// active there.
		server = Play.start(dir.resolve("soft"), false, "{}");
		op = server.join("Op", false);
		op.permissionLevel = 2;
		op.command("hardcordreset");
		assertEquals("Sybevio Reset no está activo en este mundo.", Play.chat(op));
		server.stop();
	}
}
