/** Stand-in for Minecraft 1.21.1's RegistryKeys. */
package net.minecraft;

public final class class_7924 {
	/** Worlds. */
	public static final class_5321<class_2378<class_1937>> field_41223 = class_5321.method_29180(class_2960.method_60655("minecraft", "dimension"));
	/** Dimension options. */
	public static final class_5321<class_2378<class_5363>> field_41224 = class_5321.method_29180(class_2960.method_60655("minecraft", "level_stem"));

	private class_7924() {
	}
}
