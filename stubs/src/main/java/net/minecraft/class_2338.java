/** Stand-in for Minecraft 1.21.1's BlockPos. */
package net.minecraft;

public record class_2338(int x, int y, int z) {
	public static final class_2338 field_10980 = new class_2338(0, 0, 0);

	public int method_10263() {
		return x;
	}

	public int method_10264() {
		return y;
	}

	public int method_10260() {
		return z;
	}

	public String method_23854() {
		return x + ", " + y + ", " + z;
	}
}
