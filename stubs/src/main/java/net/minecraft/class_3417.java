/** Stand-in for Minecraft 1.21.1's SoundEvents. */
package net.minecraft;

public final class class_3417 {
	public static final class_3414 field_23118 = new class_3414(class_2960.method_60655("minecraft", "block.respawn_anchor.set_spawn"));

	private class_3417() {
	}
}
