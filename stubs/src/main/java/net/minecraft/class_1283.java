/** Stand-in for Minecraft 1.21.1's DamageTracker: the last damage, for the death message. */
package net.minecraft;

import org.jspecify.annotations.Nullable;

public class class_1283 {
	private final class_1297 entity;
	public @Nullable class_1282 lastSource;

	public class_1283(class_1297 entity) {
		this.entity = entity;
	}

	public class_2561 method_5548() {
		// Plain text here, not Minecraft's translated death message.
		return class_2561.method_43470(entity.method_5820() + " " + (lastSource == null ? "died" : lastSource.deathMessage));
	}
}
