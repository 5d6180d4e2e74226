/** Stand-in for Minecraft 1.21.1's NetherPortalBlock. */
package net.minecraft;

import org.jspecify.annotations.Nullable;

public class class_2423 implements class_9797 {
	/** An entity standing in the portal. */
	public void method_9548(class_1937 world, class_2338 pos, class_1297 entity) {
		entity.method_60697(this, pos);
	}

	/** The Nether from anywhere else, the Overworld from the Nether. */
	@Override
	public @Nullable class_5454 method_60770(class_3218 level, class_1297 entity, class_2338 pos) {
		// Unlike Minecraft, coordinates are not scaled by eight and no portal is found or built.
		class_5321<class_1937> key = level.method_27983() == class_1937.field_25180 ? class_1937.field_25179 : class_1937.field_25180;
		class_3218 destination = level.method_8503().method_3847(key);
		return destination == null ? null : new class_5454(destination, pos);
	}
}
