/** Stand-in for Minecraft 1.21.1's NoiseConfig: what a seed decides. */
package net.minecraft;

public class class_7138 {
	private final class_6544.class_6552 sampler;

	public class_7138(long seed) {
		sampler = new class_6544.class_6552(seed);
	}

	public class_6544.class_6552 method_42371() {
		return sampler;
	}
}
