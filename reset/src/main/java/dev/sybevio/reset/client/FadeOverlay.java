package dev.sybevio.reset.client;

import dev.sybevio.reset.FadePayload;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1109;
import net.minecraft.class_156;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3417;

/**
 * Client state machine for the fade broadcast. Receiving {@code toBlack == true} fades the
 * screen to black; {@code toBlack == false} begins a brief fade-out, optionally with a sound.
 *
 * <p>The fade-out does not start until no screen is open. While fading to black, a safety
 * valve drops the overlay if the fade-out never arrives.
 */
@Environment(EnvType.CLIENT)
public final class FadeOverlay {
    /**
     * Fade-in length. Opacity rises linearly, so 300 ms after the fade to black began the alpha is
     * 300 / 600 = 0.5.
     */
    private static final long FADE_IN_MS = 600L;
    /**
     * Fade-out length, counted from the first frame with the world visible, not from when the
     * clearing payload arrived.
     */
    private static final long FADE_OUT_MS = 1500L;
    /** Safety valve: drop the black if no fade-out arrives within this time. */
    private static final long MAX_BLACK_MS = 20000L;

    /** {@code < 0} = idle (no overlay); otherwise the time in milliseconds the fade to black began. */
    private static long blackSince = -1L;
    /** Whether the black is waiting to lift (fade-out began or is about to begin). */
    private static boolean clearing;
    /** Time in milliseconds the world became visible for the fade-out; negative until then. */
    private static long clearSince = -1L;

    private FadeOverlay() {
    }

    /**
     * A fade to black restarts the clock and cancels any pending fade-out. A clearing payload only
     * marks the black to lift, so while idle (blackSince < 0) it changes nothing visible.
     */
    static void receive(FadePayload payload, class_310 client) {
        if (payload.toBlack()) {
            blackSince = class_156.method_658();
            clearing = false;
            clearSince = -1L;
        } else {
            clearing = true;
            // The fade-out clock restarts from the next visible frame, set in alpha().
            clearSince = -1L;
            if (payload.playSound()) {
                client.method_1483().method_4873(class_1109.method_4758(class_3417.field_23118, 1.0F));
            }
        }
    }

    /**
     * Returns to idle. Called on disconnect, by the safety valve and when a fade-out finishes.
     */
    static void clear() {
        blackSince = -1L;
        clearing = false;
        clearSince = -1L;
    }

    public static void render(class_332 graphics) {
        float alpha = alpha(class_156.method_658(), class_310.method_1551().field_1755 == null);
        if (alpha > 0.0F) {
            // Alpha fills the top byte of an ARGB color with zero RGB. For example, 0.5 gives 128
            // << 24, a half-transparent black over the whole screen.
            graphics.method_25294(0, 0, graphics.method_51421(), graphics.method_51443(),
                    Math.round(alpha * 255.0F) << 24);
        }
    }

    /** Current overlay opacity given the current time and whether the world is visible. */
    private static float alpha(long now, boolean worldVisible) {
        if (blackSince < 0L) {
            return 0.0F;
        }
        if (!clearing) {
            // Safety valve: 20 s after the fade to black with no fade-out, the overlay resets to
            // idle.
            if (now - blackSince > MAX_BLACK_MS) {
                clear();
                return 0.0F;
            }
            return Math.min(1.0F, (now - blackSince) / (float) FADE_IN_MS);
        }
        // Once clearing, the safety valve no longer applies, so the black holds for as long as a
        // screen stays open.
        if (clearSince < 0L) {
            if (!worldVisible) {
                return 1.0F; // world still behind an open screen; hold the black
            }
            // The first visible frame fixes the start, and later frames keep it even if a screen
            // opens again.
            clearSince = now;
        }
        // For example, 750 ms after clearSince, alpha = 1 - 750 / 1500 = 0.5.
        float alpha = 1.0F - (now - clearSince) / (float) FADE_OUT_MS;
        if (alpha <= 0.0F) {
            clear();
            return 0.0F;
        }
        return Math.max(0.0F, alpha);
    }
}
