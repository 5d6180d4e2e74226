package dev.sybevio.reset.client.mixin;

import dev.sybevio.reset.client.TimerHud;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.PlayerTabOverlay;
import net.minecraft.client.multiplayer.PlayerInfo;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Ping in the tab list: reserve room for a digits string in the slot width, nudge the whole
 * table down one line while the timer is visible, and draw the value (color-coded green/yellow/red)
 * once the ping icon renders.
 */
@Mixin(PlayerTabOverlay.class)
abstract class PlayerTabOverlayMixin {
	/**
	 * Sized for three-digit latencies plus a space. A latency of 1000 ms or more draws wider than
	 * the room reserved.
	 */
	private static final String WIDEST_PING = "999ms ";

	/**
	 * Only the first store is shifted, which moves the whole table down by one line.
	 */
	@ModifyVariable(method = "extractRenderState", at = @At(value = "STORE", ordinal = 0), name = "yyo")
	private int sybevio$belowTimer(int top) {
		return TimerHud.visible() ? top + TimerHud.HEIGHT : top;
	}

	/**
	 * With no ordinal, every store to slotWidth is widened.
	 */
	@ModifyVariable(method = "extractRenderState", at = @At("STORE"), name = "slotWidth")
	private int sybevio$roomForPing(int slotWidth) {
		return slotWidth + Minecraft.getInstance().font.width(WIDEST_PING);
	}

	@Inject(method = "extractPingIcon", at = @At("TAIL"))
	private void sybevio$pingText(GuiGraphicsExtractor graphics, int slotWidth, int xo, int yo, PlayerInfo info, CallbackInfo ci) {
		int latency = info.getLatency();
		if (latency < 0) return; // unknown latency; leave the vanilla icon alone
		// Below 150 is green, 150 to 299 is yellow, and 300 or more is red.
		int color = latency < 150 ? 0xFF55FF55 : latency < 300 ? 0xFFFFFF55 : 0xFFFF5555;
		Font font = Minecraft.getInstance().font;
		String text = latency + "ms";
		// right-aligns the digits 12px in from the slot's right edge, left of the ping icon
		graphics.text(font, text, xo + slotWidth - 12 - font.width(text), yo, color);
	}
}
