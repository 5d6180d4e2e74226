/** Stand-in for Minecraft 1.21.1's ServerPlayNetworkHandler: the packets sent to a player, and its client if modded. */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.jspecify.annotations.Nullable;

public class class_3244 {
	public final class_3222 field_14140;
	/** Packets and payloads sent, in order. */
	public final List<Object> sent = new ArrayList<>();
	/** The stand-in client with the mod, or null for a player without it. */
	public @Nullable class_310 client;
	public int latency = 40;

	public class_3244(class_3222 player) {
		field_14140 = player;
	}

	public void method_14364(class_2596 packet) {
		// Only recorded; nothing is sent.
		sent.add(packet);
	}
}
