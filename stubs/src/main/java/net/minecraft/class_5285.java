/** Stand-in for Minecraft 1.21.1's GeneratorOptions. */
package net.minecraft;

import java.util.concurrent.ThreadLocalRandom;

public class class_5285 {
	private final long seed;

	public class_5285(long seed) {
		this.seed = seed;
	}

	public long method_28028() {
		return seed;
	}

	public static long method_46721() {
		return ThreadLocalRandom.current().nextLong();
	}
}
