/*
 * Checks what a server does at startup with the saved state file and the run folders under
 * world/dimensions/sybevio_reset. A run value that cannot be read pauses the mod, and so do run
 * folders with no state file; in both cases the mod reports why and leaves folders and deaths
 * alone. A valid state rebuilds that run's levels with the saved seed, deletes other run folders
 * and restores the elapsed time. A pending flag makes the reset resume after the restart.
 */
package dev.sybevio.reset;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.class_124;
import net.minecraft.class_1282;
import net.minecraft.class_3222;
import net.minecraft.class_5250;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LoadingTest {
	@TempDir
	Path dir;

	/**
	 * Must run before Play.start, so that the server finds the file when it starts.
	 */
	private void writeState(String state) throws Exception {
		Files.createDirectories(dir.resolve("world"));
		Files.writeString(dir.resolve("world/sybevio_reset.properties"), state);
	}

	@Test
	void corruptStatePausesTheMod() throws Exception {
		// run=abc is not a number, which makes the file count as damaged.
		writeState("run=abc\nseed=1\nx=0\ny=64\nz=0\n");
		MinecraftServer server = Play.start(dir, true, "{}");
		class_3222 op = server.join("Op", false);
		String reason = "Sybevio Reset está en pausa: el archivo sybevio_reset.properties está dañado.";
		assertEquals(reason, Play.chat(op));
		// The pause notice is the op's only chat line, and it is formatted with
		// class_124.field_1061.
		assertTrue(((class_5250) op.chat.get(0)).formatting.contains(class_124.field_1061));
		op.permissionLevel = 2;
		op.command("hardcordreset");
		// Even with permission, the command answers with the pause reason instead of resetting.
		assertTrue(Play.chat(op).endsWith(reason));
		// While paused, deaths are left to run their normal course and no run is active.
		op.hurt(new class_1282("fell"), 30);
		assertFalse(op.method_5805());
		assertEquals(-1, SybevioReset.currentRun());
		server.stop();
	}

	@Test
	void runFoldersWithoutStatePauseTheMod() throws Exception {
		Files.createDirectories(dir.resolve("world/dimensions/sybevio_reset/run_4_end"));
		MinecraftServer server = Play.start(dir, true, "{}");
		assertTrue(Play.chat(server.join("Op", false)).endsWith("falta sybevio_reset.properties."));
		// The folder that triggered the pause is kept.
		assertTrue(Files.isDirectory(dir.resolve("world/dimensions/sybevio_reset/run_4_end")));
		server.stop();
	}

	@Test
	void savedRunIsRecreatedAndOtherRunsDeleted() throws Exception {
		// The saved run is 3. time_ms 61000 becomes 61,000 × 1,000,000 = 61,000,000,000 elapsed
		// nanoseconds.
		writeState("run=3\nseed=42\nx=8\ny=64\nz=8\ntime_ms=61000\n");
		// A folder from an older run, which startup should delete.
		Files.createDirectories(dir.resolve("world/dimensions/sybevio_reset/run_2_end"));
		MinecraftServer server = Play.start(dir, true, "{}");
		for (RunDimensions.Kind kind : RunDimensions.Kind.values()) {
			assertNotNull(server.method_3847(RunDimensions.key(3, kind)));
			assertEquals(42L, RunDimensions.seedOf(RunDimensions.key(3, kind)));
		}
		assertFalse(Files.exists(dir.resolve("world/dimensions/sybevio_reset/run_2_end")));
		assertEquals(61_000_000_000L, SybevioReset.elapsedNanos());
		server.stop();
	}

	@Test
	void pendingResetResumesAfterRestart() throws Exception {
		// run=0 with pending=true: the restart picks up the reset and finishes it in run 1.
		writeState("run=0\nseed=1\nx=0\ny=64\nz=0\npending=true\n");
		MinecraftServer server = Play.start(dir, true, "{\"countdownSeconds\": 1}");
		assertTrue(SybevioReset.isResetPending());
		Play.untilNewRun(server);
		assertEquals(1, SybevioReset.currentRun());
		server.stop();
	}
}
