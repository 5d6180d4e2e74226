/*
 * Moves the bossbars down by the timer strip's height whenever the timer text is showing.
 */
package dev.sybevio.reset.client.mixin;

import dev.sybevio.reset.client.TimerHud;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_337;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Environment(EnvType.CLIENT)
@Mixin(class_337.class)
abstract class BossHealthOverlayMixin {
    /** Shift the bossbars below the timer strip. */
    @ModifyVariable(method = "method_1796", at = @At(value = "STORE", ordinal = 0), index = 3)
    private int sybevio$belowTimer(int top) {
        // HEIGHT is 3 * 2 + 4 = 10, so a stored top of 12 becomes 22 while the timer is shown and
        // stays 12 once it is cleared.
        return TimerHud.visible() ? top + TimerHud.HEIGHT : top;
    }
}
