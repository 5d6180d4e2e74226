/*
 * Server-to-client packet with two flags: whether to fade the screen to black or back in, and
 * whether to play a sound. The codec writes toBlack and then playSound, each as a boolean. send
 * checks canSend first, so clients without the mod receive nothing.
 */
package dev.sybevio.reset;

import io.netty.buffer.ByteBuf;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;

/** server → client: oscurecer o revelar la pantalla, con o sin sonido. */
public record FadePayload(boolean toBlack, boolean playSound) implements CustomPacketPayload {
	public static final Type<FadePayload> TYPE = new Type<>(Identifier.fromNamespaceAndPath(SybevioReset.MOD_ID, "fade"));

	public static final StreamCodec<ByteBuf, FadePayload> CODEC = StreamCodec.composite(
			ByteBufCodecs.BOOL, FadePayload::toBlack,
			ByteBufCodecs.BOOL, FadePayload::playSound,
			FadePayload::new
	);

	@Override
	public Type<FadePayload> type() {
		return TYPE;
	}

	static void send(ServerPlayer player, boolean toBlack, boolean playSound) {
		// canSend is false for clients that have not registered this type.
		if (ServerPlayNetworking.canSend(player, TYPE)) {
			ServerPlayNetworking.send(player, new FadePayload(toBlack, playSound));
		}
	}
}
