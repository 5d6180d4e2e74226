package dev.sybevio.reset.client;

import dev.sybevio.reset.TimerPayload;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_9779;

import org.jspecify.annotations.Nullable;

/** Client-side display of the server's timer string, top-centered on the HUD. */
@Environment(EnvType.CLIENT)
public final class TimerHud {
    /** How far below the top edge the text sits. */
    private static final int TEXT_Y = 3;
    /** Height of the strip reserved at the top of the screen while the timer is shown. */
    public static final int HEIGHT = TEXT_Y * 2 + 4;

    /** Null while hidden — vanilla elements that are shifted for the timer keep their normal positions. */
    private static @Nullable class_2561 text;

    private TimerHud() {
    }

    /**
     * The received text replaces the previous one as is.
     */
    static void receive(TimerPayload payload) {
        text = payload.text();
    }

    static void clear() {
        text = null;
    }

    /**
     * The boss bar and player list mixins read this, so they shift exactly while a text is held.
     */
    public static boolean visible() {
        return text != null;
    }

    static void render(class_332 graphics, class_9779 deltaTracker) {
        if (text == null) {
            return;
        }

        class_327 font = class_310.method_1551().field_1772;
        // Centered by halving the leftover width. A 400-wide screen with a 60-wide text gives x =
        // 170.
        int x = (graphics.method_51421() - font.method_27525(text)) / 2;
        // The text sits at y = 3, inside the 10-pixel strip (HEIGHT = 3 * 2 + 4) that the mixins
        // reserve.
        graphics.method_27535(font, text, x, TEXT_Y, 0xFFFFFFFF);
    }
}
