package dev.sybevio.reset.client;

import dev.sybevio.reset.TimerPayload;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

import org.jspecify.annotations.Nullable;

/**
 * The optional timer line, painted centered as a HUD element at the top of the screen.
 * It's attached right after the boss-bar element, and {@link #visible()} gates the boss-bar
 * row offset ({@code BossHealthOverlayMixin}) and tab-list offset ({@code PlayerTabOverlayMixin}),
 * so those stack a line lower. The text comes pre-formatted from the server.
 */
public final class TimerHud {
	/** Top edge of the line. */
	private static final int TEXT_Y = 3;
	/** Rows pushed down for boss bars / tab list when the timer is visible. */
	public static final int HEIGHT = 10;

	/**
	 * Null means hidden. This field also decides whether boss bars and the tab list are shifted
	 * down.
	 */
	private static @Nullable Component text;

	private TimerHud() {
	}

	static void receive(TimerPayload payload) {
		text = payload.text();
	}

	static void clear() {
		text = null;
	}

	public static boolean visible() {
		return text != null;
	}

	static void extractRenderState(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
		if (text == null) return;
		Font font = Minecraft.getInstance().font;
		// Centered horizontally. For example, gui width 320 and text width 60 give x = 130. The
		// colour is opaque white.
		graphics.text(font, text, (graphics.guiWidth() - font.width(text)) / 2, TEXT_Y, 0xFFFFFFFF);
	}
}
