package dev.sybevio.reset;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.class_1282;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DeathResetTest {
	@TempDir
	Path dir;

	@Test
	void deathInHardcoreStartsRunOne() {
		MinecraftServer server = MinecraftServer.start(dir, true);
		class_3222 alice = server.join("Alice", false);
		alice.hurt(new class_1282("fell from a high place"), 30);
		assertTrue(alice.method_5805() && alice.method_7325());
		server.tick(300);
		assertEquals(RunDimensions.key(1, RunDimensions.Kind.OVERWORLD), alice.method_37908().method_27983());
		assertEquals(1, SybevioReset.currentRun());
		server.stop();
	}
}
