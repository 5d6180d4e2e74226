/*
 * Registers, at client start, two receivers that store fade and timer payloads as static state in
 * FadeOverlay and TimerHud, and two HUD elements that paint from that state each frame; the
 * disconnect handler wipes both so nothing carries into the next connection.
 */
package dev.sybevio.reset.client;

import dev.sybevio.reset.FadePayload;
import dev.sybevio.reset.TimerPayload;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.minecraft.resources.Identifier;

/** Client wiring: payload receivers and HUD elements for the fade overlay and the timer line,
 * both reset on disconnect.
 */
public final class SybevioResetClient implements ClientModInitializer {
	@Override
	public void onInitializeClient() {
		ClientPlayNetworking.registerGlobalReceiver(FadePayload.TYPE,
				(payload, context) -> FadeOverlay.receive(payload, context.client()));
		// Attached before the title element, so titles still draw over the black fill.
		HudElementRegistry.attachElementBefore(VanillaHudElements.TITLE_AND_SUBTITLE,
				Identifier.fromNamespaceAndPath("sybevio_reset", "fade"), FadeOverlay::extractRenderState);
		ClientPlayNetworking.registerGlobalReceiver(TimerPayload.TYPE,
				(payload, context) -> TimerHud.receive(payload));
		// Placed after the boss bar, which BossHealthOverlayMixin shifts down one line while the
		// timer shows.
		HudElementRegistry.attachElementAfter(VanillaHudElements.BOSS_BAR,
				Identifier.fromNamespaceAndPath("sybevio_reset", "timer"), TimerHud::extractRenderState);
		ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
			FadeOverlay.clear();
			TimerHud.clear();
		});
	}
}
