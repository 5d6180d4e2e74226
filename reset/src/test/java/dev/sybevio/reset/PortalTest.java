/*
 * Tests how portals and per-level behaviour work once play moves into a run's own dimensions.
 * Before any reset the portals lead between the plain level keys; in run 1 they lead between run
 * 1's keys. Leaving the run's end goes to the respawn point. Fire and gateways work in run levels,
 * and run levels use the run seed while the main level keeps the world seed. The run end's dragon
 * fight does not overwrite the one saved for the plain end. Every test gets a fresh hardcore
 * server with Alice, who has no mod client, and stops it afterwards.
 */
package dev.sybevio.reset;

import static dev.sybevio.reset.RunDimensions.Kind.END;
import static dev.sybevio.reset.RunDimensions.Kind.NETHER;
import static dev.sybevio.reset.RunDimensions.Kind.OVERWORLD;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.class_1282;
import net.minecraft.class_1937;
import net.minecraft.class_2334;
import net.minecraft.class_2338;
import net.minecraft.class_2423;
import net.minecraft.class_2643;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_4770;
import net.minecraft.class_5321;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PortalTest {
	@TempDir
	Path dir;
	MinecraftServer server;
	class_3222 alice;

	@BeforeEach
	void start() {
		server = MinecraftServer.start(dir, true);
		alice = server.join("Alice", false);
	}

	@AfterEach
	void stop() {
		server.stop();
	}

	/** Alice dies in hardcore; after the countdown everyone is in run 1. */
	private void toRunOne() {
		alice.hurt(new class_1282("fell from a high place"), 30);
		// 300 ticks are more than the default 10-second countdown.
		server.tick(300);
		assertEquals(1, SybevioReset.currentRun());
	}

	private class_3218 level(RunDimensions.Kind kind) {
		return server.method_3847(RunDimensions.key(1, kind));
	}

	/** Alice steps into a nether or end portal where she stands; the next tick takes her through. */
	private class_5321<class_1937> walk(boolean nether) {
		class_1937 level = alice.method_37908();
		// The (int) casts truncate her coordinates to pick the block she is standing in.
		class_2338 pos = new class_2338((int) alice.x, (int) alice.y, (int) alice.z);
		if (nether) {
			new class_2423().method_9548(level, pos, alice);
		} else {
			new class_2334().method_9548(level, pos, alice);
		}
		server.tick();
		return alice.method_37908().method_27983();
	}

	@Test
	void portalsLeadWithinTheRun() {
		// Before any reset, the walks reach the keys class_1937.field_25180 and field_25181.
		assertEquals(class_1937.field_25180, walk(true));
		assertEquals(class_1937.field_25181, walk(false));
		toRunOne();
		// Nether, back to the overworld, then the end, without ever leaving run 1's keys.
		assertEquals(RunDimensions.key(1, NETHER), walk(true));
		assertEquals(RunDimensions.key(1, OVERWORLD), walk(true));
		assertEquals(RunDimensions.key(1, END), walk(false));
		// Arriving in run 1's end builds its platform.
		assertFalse(level(END).platforms.isEmpty());
		// Leaving the run's end rolls the credits and goes to the respawn point.
		alice.method_26284(RunDimensions.key(1, OVERWORLD), new class_2338(7, 70, 7), 0, true, false);
		assertEquals(RunDimensions.key(1, OVERWORLD), walk(false));
		assertEquals(70, alice.y);
		assertTrue(alice.field_13969);
	}

	@Test
	void fireAndGatewaysSeeTheVanillaKind() {
		toRunOne();
		class_2338 pos = new class_2338(0, 64, 0);
		// method_30032 holds in both run 1's overworld and its nether at the origin.
		assertTrue(class_4770.method_30032(level(OVERWORLD), pos));
		assertTrue(class_4770.method_30032(level(NETHER), pos));
		// A gateway lookup in run 1's end returns a result, as it would in the plain end.
		assertNotNull(new class_2643().method_60787(level(END), new class_2338(10, 64, 0)));
	}

	@Test
	void runLevelsUseTheRunSeed() {
		toRunOne();
		// The run seed is read from RunDimensions and must differ from the world seed.
		long runSeed = RunDimensions.seedOf(RunDimensions.key(1, OVERWORLD));
		long worldSeed = server.method_27728().method_28057().method_28028();
		assertNotEquals(worldSeed, runSeed);
		// The seed is checked both on the level and on its chunk generator's state, for the run
		// overworld and for method_30002.
		assertEquals(runSeed, level(OVERWORLD).method_8412());
		assertEquals(runSeed, level(OVERWORLD).method_14178().method_41248().method_42371().seed);
		assertEquals(worldSeed, server.method_30002().method_8412());
		assertEquals(worldSeed, server.method_30002().method_14178().method_41248().method_42371().seed);
	}

	@Test
	void runEndKeepsTheSavedDragonFight() {
		class_3218 vanillaEnd = server.method_3847(class_1937.field_25181);
		// The plain end is marked as having a killed dragon and saved through method_14176, so the
		// level properties record it.
		vanillaEnd.method_29198().dragonKilled = true;
		vanillaEnd.method_14176(null, false, false);
		assertTrue(server.method_27728().method_29036().dragonKilled());
		toRunOne();
		// Run 1's end starts with a fresh fight, and saving it leaves the stored dragonKilled true
		// unchanged.
		assertFalse(level(END).method_29198().dragonKilled);
		level(END).method_14176(null, false, false);
		assertTrue(server.method_27728().method_29036().dragonKilled());
	}
}
