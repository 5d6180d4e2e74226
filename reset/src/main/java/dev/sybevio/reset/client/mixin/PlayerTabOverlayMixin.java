package dev.sybevio.reset.client.mixin;

import dev.sybevio.reset.client.TimerHud;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_355;
import net.minecraft.class_640;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_355.class)
abstract class PlayerTabOverlayMixin {
    /** Shift the player list below the timer strip. */
    @ModifyVariable(method = "method_1919", at = @At(value = "STORE", ordinal = 0), index = 17)
    private int sybevio$belowTimer(int top) {
        // The same 10-pixel shift as the boss bars. Local index 17 must still hold the list's top
        // position.
        return TimerHud.visible() ? top + TimerHud.HEIGHT : top;
    }

    /** Widen each row by the widest ping label, leaving room for the ping text. */
    @ModifyVariable(method = "method_1919", at = @At(value = "STORE", ordinal = 0), index = 15)
    private int sybevio$roomForPing(int slotWidth) {
        // Every row gains the width of "999ms " whatever the real latency, so all rows stay
        // equally wide. The reserved room fits at most three digits.
        return slotWidth + class_310.method_1551().field_1772.method_1727(WIDEST_PING);
    }

    private static final String WIDEST_PING = "999ms ";

    /** Draw the latency in milliseconds next to each row, colored by how high it is. */
    @Inject(method = "method_1923", at = @At("TAIL"))
    private void sybevio$pingText(class_332 graphics, int slotWidth, int xo, int yo,
            class_640 playerInfo, CallbackInfo ci) {
        int latency = playerInfo.method_2959();
        // A negative latency draws no label.
        if (latency < 0) {
            return;
        }
        // Below 150 is green, 150 to 299 is yellow, and 300 and above is red, all fully opaque.
        int color = latency < 150 ? 0xFF55FF55 : latency < 300 ? 0xFFFFFF55 : 0xFFFF5555;
        class_327 font = class_310.method_1551().field_1772;
        String text = latency + "ms";
        // The label is right-aligned 12 pixels in from the row's right edge. With slotWidth 120
        // and a 30-wide text, x = xo + 78.
        graphics.method_25303(font, text, xo + slotWidth - 12 - font.method_1727(text), yo, color);
    }
}
