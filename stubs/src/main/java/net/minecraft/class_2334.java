/** Stand-in for Minecraft 1.21.1's EndPortalBlock. */
package net.minecraft;

import org.jspecify.annotations.Nullable;

public class class_2334 implements class_9797 {
	/** An entity falls into the portal; leaving the End the first time rolls the credits. */
	public void method_9548(class_1937 world, class_2338 pos, class_1297 entity) {
		if (world.method_27983() == class_1937.field_25181 && entity instanceof class_3222 player && !player.field_13969) {
			player.field_13969 = true;
		}
		entity.method_60697(this, pos);
	}

	/** The End from anywhere else, the Overworld from the End. */
	@Override
	public @Nullable class_5454 method_60770(class_3218 level, class_1297 entity, class_2338 pos) {
		class_5321<class_1937> key = level.method_27983() == class_1937.field_25181 ? class_1937.field_25179 : class_1937.field_25181;
		class_3218 destination = level.method_8503().method_3847(key);
		// The target keeps the portal's position here; Minecraft sends arrivals to the End
		// platform and others to the spawn point.
		return destination == null ? null : new class_5454(destination, pos);
	}
}
