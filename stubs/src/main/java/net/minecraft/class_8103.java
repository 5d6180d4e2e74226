/** Stand-in for Minecraft 1.21.1's DamageTypeTags. */
package net.minecraft;

public final class class_8103 {
	public static final String field_42242 = "bypasses_invulnerability";

	private class_8103() {
	}
}
