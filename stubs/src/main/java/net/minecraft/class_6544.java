/** Stand-in for Minecraft 1.21.1's MultiNoiseUtil. */
package net.minecraft;

import java.util.Random;

public final class class_6544 {
	private class_6544() {
	}

	/** MultiNoiseSampler: the best spawn follows from the seed. */
	public static final class class_6552 {
		public final long seed;

		class_6552(long seed) {
			this.seed = seed;
		}

		public class_2338 method_39165() {
			Random random = new Random(seed);
			return new class_2338(random.nextInt(512) - 256, 0, random.nextInt(512) - 256);
		}
	}
}
