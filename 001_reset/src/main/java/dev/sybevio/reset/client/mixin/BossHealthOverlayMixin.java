package dev.sybevio.reset.client.mixin;

import dev.sybevio.reset.client.TimerHud;

import net.minecraft.client.gui.components.BossHealthOverlay;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * Push the first boss bar down by one text line while the timer is visible.
 * The HUD element draws just above, at the top of the screen.
 */
@Mixin(BossHealthOverlay.class)
abstract class BossHealthOverlayMixin {
	/**
	 * Only the first store (ordinal 0) is shifted, so only the starting row moves.
	 */
	@ModifyVariable(method = "extractRenderState", at = @At(value = "STORE", ordinal = 0), name = "yOffset")
	private int sybevio$belowTimer(int top) {
		// The added 10 rows match the space the timer line takes.
		return TimerHud.visible() ? top + TimerHud.HEIGHT : top;
	}
}
