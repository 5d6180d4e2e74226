package dev.sybevio.reset.client;

import dev.sybevio.reset.FadePayload;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Util;

/**
 * Full-screen black overlay driven by the server: fade to black over 600 ms when told to, then,
 * once told to clear, stay black until no screen is open and fade out over 1500 ms. While still
 * fading to black, a 20 s watchdog drops the overlay if no clear arrives.
 */
final class FadeOverlay {
	private static final long FADE_IN_MS = 600;
	private static final long FADE_OUT_MS = 1500;

	/**
	 * -1 means no overlay. clear() resets all three fields together, so alpha() returns 0 until
	 * the next toBlack.
	 */
	private static long blackSince = -1;
	private static boolean clearing;
	private static long clearSince = -1;

	private FadeOverlay() {
	}

	/**
	 * A toBlack payload restarts the fade-in from zero, even mid-fade. A clear that arrives with
	 * no overlay showing only plays the sound, because alpha() returns 0 while blackSince is
	 * negative.
	 */
	static void receive(FadePayload payload, Minecraft client) {
		if (payload.toBlack()) {
			blackSince = Util.getMillis();
			clearing = false;
			clearSince = -1;
		} else {
			clearing = true;
			clearSince = -1; // anchor the clear fade on-screen (see alpha())
			if (payload.playSound()) {
				client.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.RESPAWN_ANCHOR_SET_SPAWN, 1.0f));
			}
		}
	}

	static void clear() {
		blackSince = -1;
		clearing = false;
		clearSince = -1;
	}

	/** Upper bound on how long to stay black before a clear has been received. */
	private static final long MAX_BLACK_MS = 20_000;

	static void extractRenderState(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
		long now = Util.getMillis();
		float alpha = alpha(now, Minecraft.getInstance().gui.screen() == null);
		if (alpha > 0) {
			// Full-screen black fill at the current opacity.
			graphics.fill(0, 0, graphics.guiWidth(), graphics.guiHeight(), Math.round(alpha * 255) << 24);
		}
	}

	private static float alpha(long now, boolean worldVisible) {
		if (blackSince < 0) return 0;
		if (!clearing) {
			// The watchdog applies only before a clear arrives. Once clearing, black is held for
			// as long as a screen stays open.
			if (now - blackSince > MAX_BLACK_MS) {
				clear();
				return 0;
			}
			// For example, 300 ms after toBlack the opacity is 300 / 600 = 0.5.
			return Math.min(1f, (now - blackSince) / (float) FADE_IN_MS);
		}
		// Once clearing, hold black until no screen is open, then fade out over FADE_OUT_MS.
		if (clearSince < 0) {
			if (!worldVisible) return 1f; // a screen is still open
			clearSince = now; // anchor the fade on-screen (not from background time)
		}
		// For example, 750 ms after the anchor the opacity is 1 - 750 / 1500 = 0.5.
		float alpha = 1f - (now - clearSince) / (float) FADE_OUT_MS;
		if (alpha <= 0) clear();
		return Math.max(0, alpha);
	}
}
