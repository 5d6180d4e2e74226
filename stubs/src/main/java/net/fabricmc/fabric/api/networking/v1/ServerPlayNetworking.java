/** Stand-in for Fabric API's ServerPlayNetworking: a payload crosses through its codec to the stand-in client. */
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class ServerPlayNetworking {
	private ServerPlayNetworking() {
	}

	/** Only a player whose client registered a receiver for this payload. */
	public static boolean canSend(class_3222 player, class_8710.class_9154<?> id) {
		return player.field_13987.client != null && ClientPlayNetworking.receives(id);
	}

	/** Encodes the payload with its registered codec; what is decoded is kept as sent and handed to a modded client. */
	public static void send(class_3222 player, class_8710 payload) {
		class_9139<? super class_9129, class_8710> codec = PayloadTypeRegistry.playS2C().codec(payload.method_56479());
		class_9129 buf = new class_9129();
		codec.encode(buf, payload);
		// Decoding here gives what a client would read off the wire.
		class_8710 received = codec.decode(buf);
		player.field_13987.sent.add(received);
		if (canSend(player, payload.method_56479())) {
			ClientPlayNetworking.receive(received, player.field_13987.client);
		}
	}
}
