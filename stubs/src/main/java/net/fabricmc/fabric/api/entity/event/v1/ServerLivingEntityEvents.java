/** Stand-in for Fabric API's ServerLivingEntityEvents. */
package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1282;
import net.minecraft.class_1297;

public final class ServerLivingEntityEvents {
	/** Before a totem is tried; any false keeps the entity alive. */
	public static final Event<AllowDeath> ALLOW_DEATH = new Event<>(listeners -> (entity, source, amount) ->
			listeners.stream().allMatch(listener -> listener.allowDeath(entity, source, amount)));
	public static final Event<AfterDeath> AFTER_DEATH = new Event<>(listeners -> (entity, source) ->
			listeners.forEach(listener -> listener.afterDeath(entity, source)));

	private ServerLivingEntityEvents() {
	}

	@FunctionalInterface
	public interface AllowDeath {
		/**
		 * Both listeners here take any entity, where Fabric API's take a LivingEntity.
		 */
		boolean allowDeath(class_1297 entity, class_1282 source, float amount);
	}

	@FunctionalInterface
	public interface AfterDeath {
		void afterDeath(class_1297 entity, class_1282 source);
	}
}
