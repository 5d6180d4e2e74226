/*
 * Tests what a client with the mod draws and plays. The fade rises over about 600 ms, holds black
 * while a screen is open, falls over about 1500 ms with one sound, and drops by itself after 20 s
 * without a clear. The timer line is centred at the top and pushes boss bars and the tab list
 * down. A disconnect clears everything at once, and tab rows widen to show a coloured,
 * right-aligned ping. Client time comes from class_156.clockShiftMs rather than ticks, and fade
 * measures a 320×240 frame. stop closes any screen and hides the tab list so that the next test
 * starts without them.
 */
package dev.sybevio.reset.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import dev.sybevio.reset.FadePayload;
import dev.sybevio.reset.TimerPayload;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1109;
import net.minecraft.class_1259;
import net.minecraft.class_1282;
import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3213;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_437;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ClientTest {
	@TempDir
	Path dir;
	private MinecraftServer server;
	private class_3222 alice;
	private class_310 client;

	@BeforeEach
	void start() {
		server = MinecraftServer.start(dir, true);
		alice = server.join("Alice", true);
		client = class_310.method_1551();
	}

	@AfterEach
	void stop() {
		client.field_1755 = null;
		client.tabListShown = false;
		server.stop();
	}

	@Test
	void fadeRisesHoldsBehindAScreenThenFallsWithTheSound() {
		// Sounds played before this test are skipped at the end, so only the new ones are
		// compared.
		int sounds = client.method_1483().played.size();
		ServerPlayNetworking.send(alice, new FadePayload(true, false));
		// After 300 ms of a 600 ms rise the alpha is near 300/600 × 255 ≈ 127, so a band from 100
		// to 160 is allowed.
		class_156.clockShiftMs += 300;
		int rising = fade();
		assertTrue(rising > 100 && rising < 160, "alpha " + rising);
		class_156.clockShiftMs += 300;
		assertEquals(255, fade());
		// With a screen open (field_1755 set), the clear is held at full black, even 5 s later.
		client.field_1755 = new class_437();
		ServerPlayNetworking.send(alice, new FadePayload(false, true));
		assertEquals(255, fade());
		class_156.clockShiftMs += 5000;
		assertEquals(255, fade());
		client.field_1755 = null;
		// Closing the screen starts the fall from this moment, so the frame is still fully black.
		assertEquals(255, fade());
		// Halfway through a 1500 ms fall the alpha is again about 127; after the full 1500 ms it
		// is 0.
		class_156.clockShiftMs += 750;
		int falling = fade();
		assertTrue(falling > 100 && falling < 160, "alpha " + falling);
		class_156.clockShiftMs += 750;
		assertEquals(0, fade());
		// The clear, whose second flag was true, played exactly one sound, class_3417.field_23118.
		assertEquals(List.of(class_3417.field_23118),
				client.method_1483().played.stream().skip(sounds).map(class_1109::sound).toList());
	}

	@Test
	void blackWithoutAClearDropsAfterTwentySecondsAndASilentClearPlaysNothing() {
		ServerPlayNetworking.send(alice, new FadePayload(true, false));
		// Black with no clear holds at 19.9 s and is gone by 20.1 s.
		class_156.clockShiftMs += 19_900;
		assertEquals(255, fade());
		class_156.clockShiftMs += 200;
		assertEquals(0, fade());
		int sounds = client.method_1483().played.size();
		// A clear whose second flag is false plays no sound.
		ServerPlayNetworking.send(alice, new FadePayload(false, false));
		assertEquals(sounds, client.method_1483().played.size());
	}

	@Test
	void timerLineIsCentredAndPushesBossBarsAndTabListDown() {
		client.tabListShown = true;
		showBar();
		// Drawn before any tick, so before the first timer payload arrives.
		class_332 before = client.renderFrame();
		server.tick();
		class_332 shown = client.renderFrame();
		class_332.Drawn line = text(shown, "Intento #1 · 00:00");
		// The line sits at y 3 and is centred: its left margin equals the frame width minus its
		// right edge.
		assertEquals(3, line.y());
		assertEquals(shown.method_51421() - line.x2(), line.x());
		// Both the boss bar and Alice's tab row drop by exactly TimerHud.HEIGHT.
		assertEquals(text(before, "Dragon").y() + TimerHud.HEIGHT, text(shown, "Dragon").y());
		assertEquals(text(before, "Alice").y() + TimerHud.HEIGHT, text(shown, "Alice").y());
	}

	@Test
	void disconnectClearsFadeTimerLineAndOffsetsAtOnce() {
		client.tabListShown = true;
		showBar();
		// Captured before any timer payload, as the baseline a fresh connection must return to.
		class_332 plain = client.renderFrame();
		server.tick();
		ServerPlayNetworking.send(alice, new FadePayload(true, false));
		class_156.clockShiftMs += 600;
		assertEquals(255, fade());
		// Used as an assertion: text throws if the timer line is missing.
		text(client.renderFrame(), "Intento #1 · 00:00");
		// After leaving and rejoining with the same boss bar, the frame has no fade, no timer line
		// and no offsets.
		server.leave(alice);
		alice = server.join("Alice", true);
		showBar();
		assertEquals(0, fade());
		assertEquals(plain.drawn, client.renderFrame().drawn);
	}

	@Test
	void tabRowsWidenAndShowTheirPingColouredAndRightAligned() {
		// Latencies of 149, 150 and 300 get three different colours, so 150 is where the second
		// colour begins. Dave's -1 draws no ping text.
		alice.field_13987.latency = 149;
		server.join("Bob", false).field_13987.latency = 150;
		server.join("Carol", false).field_13987.latency = 300;
		server.join("Dave", false).field_13987.latency = -1;
		client.tabListShown = true;
		class_332 frame = client.renderFrame();
		// The tab list background is picked out by its fill colour 0x80000000.
		class_332.Drawn list = frame.drawn.stream().filter(drawn -> drawn.color() == 0x80000000).findFirst().orElseThrow();
		// names of 5 characters, the health column, the latency icon, then the ping's room
		assertEquals(5 * 6 + 10 + 13 + client.field_1772.method_1727("999ms "), list.x2() - list.x() - 1);
		List<class_332.Drawn> pings = frame.drawn.stream().filter(drawn -> drawn.text() != null && drawn.text().endsWith("ms")).toList();
		assertEquals(List.of("149ms", "150ms", "300ms"), pings.stream().map(class_332.Drawn::text).toList());
		assertEquals(List.of(0xFF55FF55, 0xFFFFFF55, 0xFFFF5555), pings.stream().map(class_332.Drawn::color).toList());
		assertEquals(List.of(text(frame, "Alice").y(), text(frame, "Bob").y(), text(frame, "Carol").y()),
				pings.stream().map(class_332.Drawn::y).toList());
		// Every ping ends 12 pixels inside the list's right edge.
		assertTrue(pings.stream().allMatch(ping -> ping.x2() == list.x2() - 12));
	}

	@Test
	void resetPayloadsCrossThroughTheirCodecs() {
		// A real death and reset: Alice gets exactly two fades, black and then the clear with
		// sound, and timer texts from attempt #1 through to attempt #2.
		alice.hurt(new class_1282("fell from a high place"), 30);
		server.tick(300);
		List<Object> sent = alice.field_13987.sent;
		assertEquals(List.of(new FadePayload(true, false), new FadePayload(false, true)),
				sent.stream().filter(FadePayload.class::isInstance).toList());
		List<String> timer = sent.stream().filter(TimerPayload.class::isInstance)
				.map(payload -> ((TimerPayload) payload).text().getString()).toList();
		assertEquals("Intento #1 · 00:00", timer.getFirst());
		assertTrue(timer.getLast().startsWith("Intento #2 · "), timer.getLast());
	}

	private void showBar() {
		// Adds a boss bar titled "Dragon" for Alice through method_14088.
		new class_3213(class_2561.method_43470("Dragon"), class_1259.class_1260.field_5786, class_1259.class_1261.field_5795)
				.method_14088(alice);
	}

	/** The alpha of the frame's full-screen black fill, 0 without one. */
	private int fade() {
		// The unsigned shift >>> 24 turns an opaque fill such as 0xFF000000 into 255 rather than a
		// negative number.
		return client.renderFrame().drawn.stream()
				.filter(drawn -> drawn.text() == null && drawn.x() == 0 && drawn.y() == 0 && drawn.x2() == 320
						&& drawn.y2() == 240 && (drawn.color() & 0xFFFFFF) == 0)
				.mapToInt(drawn -> drawn.color() >>> 24).findFirst().orElse(0);
	}

	private static class_332.Drawn text(class_332 frame, String text) {
		// Throws NoSuchElementException when no drawn element has exactly this text.
		return frame.drawn.stream().filter(drawn -> text.equals(drawn.text())).findFirst().orElseThrow();
	}
}
