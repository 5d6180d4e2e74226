package dev.sybevio.reset;

import io.netty.buffer.ByteBuf;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * S2C: fade to or from black, optionally with a sound. Two booleans, sent only to players whose client
 * accepts it ({@link #send}).
 */
public record FadePayload(boolean toBlack, boolean playSound) implements class_8710 {
	/**
	 * Client and server must register the payload under this same id.
	 */
	public static final class_8710.class_9154<FadePayload> TYPE =
			new class_8710.class_9154<>(class_2960.method_60655(SybevioReset.MOD_ID, "fade"));

	/**
	 * The booleans go on the wire in this order, toBlack then playSound. The client has to decode
	 * them in the same order.
	 */
	public static final class_9139<ByteBuf, FadePayload> CODEC = class_9139.method_56435(
			class_9135.field_48547, FadePayload::toBlack,
			class_9135.field_48547, FadePayload::playSound,
			FadePayload::new);

	@Override
	public class_8710.class_9154<FadePayload> method_56479() {
		return TYPE;
	}

	/** Only to players whose client can receive the payload. */
	static void send(class_3222 player, boolean toBlack, boolean playSound) {
		// Clients that haven't registered the payload are never sent it.
		if (ServerPlayNetworking.canSend(player, TYPE)) {
			ServerPlayNetworking.send(player, new FadePayload(toBlack, playSound));
		}
	}
}
