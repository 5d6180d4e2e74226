/** Stand-in for Minecraft 1.21.1's Items. */
package net.minecraft;

public final class class_1802 {
	public static final class_1792 field_8288 = new class_1792("totem_of_undying");

	private class_1802() {
	}
}
