/** Stand-in for Fabric API's ClientPlayNetworking: the client's payload receivers. */
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_310;
import net.minecraft.class_8710;

public final class ClientPlayNetworking {
	private static final Map<class_8710.class_9154<?>, PlayPayloadHandler<?>> RECEIVERS = new ConcurrentHashMap<>();

	private ClientPlayNetworking() {
	}

	public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> id, PlayPayloadHandler<T> handler) {
		return RECEIVERS.putIfAbsent(id, handler) == null;
	}

	/** Whether the client takes this payload. */
	public static boolean receives(class_8710.class_9154<?> id) {
		return RECEIVERS.containsKey(id);
	}

	/** A payload arrives at the client. */
	@SuppressWarnings("unchecked")
	public static <T extends class_8710> void receive(T payload, class_310 client) {
		((PlayPayloadHandler<T>) RECEIVERS.get(payload.method_56479())).receive(payload, () -> client);
	}

	@FunctionalInterface
	public interface PlayPayloadHandler<T extends class_8710> {
		void receive(T payload, Context context);
	}

	@FunctionalInterface
	public interface Context {
		/**
		 * Only the client is given here, while Fabric API's context also provides the player and a
		 * response sender.
		 */
		class_310 client();
	}
}
