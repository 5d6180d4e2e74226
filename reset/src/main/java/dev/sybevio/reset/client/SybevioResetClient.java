/*
 * Connects the client to the server's two payloads and to the HUD: fade payloads drive
 * FadeOverlay, timer payloads replace the TimerHud text, the timer is drawn on each HUD render,
 * and both static states are reset when the connection ends.
 */
package dev.sybevio.reset.client;

import dev.sybevio.reset.FadePayload;
import dev.sybevio.reset.TimerPayload;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;

@Environment(EnvType.CLIENT)
public final class SybevioResetClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        ClientPlayNetworking.registerGlobalReceiver(FadePayload.TYPE,
                (payload, context) -> FadeOverlay.receive(payload, context.client()));
        ClientPlayNetworking.registerGlobalReceiver(TimerPayload.TYPE,
                (payload, context) -> TimerHud.receive(payload));
        // Only the timer is registered as a HUD callback; the fade overlay is painted from
        // GuiMixin instead.
        HudRenderCallback.EVENT.register(TimerHud::render);
        // Without this reset the last timer string would stay on screen and keep shifting the
        // bossbars and player list after leaving a server.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            FadeOverlay.clear();
            TimerHud.clear();
        });
    }
}
