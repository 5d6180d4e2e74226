package dev.sybevio.reset;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_8824;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * Paquete con el texto del temporizador, para los clientes que tienen el mod.
 */
public record TimerPayload(class_2561 text) implements class_8710 {
	/**
	 * The id sybevio_reset:timer; clients must register the same id to receive it.
	 */
	public static final class_8710.class_9154<TimerPayload> TYPE = new class_8710.class_9154<>(
			class_2960.method_60655(SybevioReset.MOD_ID, "timer")
	);
	public static final class_9139<class_9129, TimerPayload> CODEC = class_8824.field_48540.method_56432(
			TimerPayload::new, TimerPayload::text
	);

	@Override
	public class_8710.class_9154<TimerPayload> method_56479() {
		return TYPE;
	}

	/** ¿Acepta este cliente el paquete? */
	static boolean canSend(class_3222 player) {
		// Clients without the mod have not registered this type and get false.
		return ServerPlayNetworking.canSend(player, TYPE);
	}

	/** Envía el texto del temporizador al jugador. */
	static void send(class_3222 player, class_2561 text) {
		ServerPlayNetworking.send(player, new TimerPayload(text));
	}
}
