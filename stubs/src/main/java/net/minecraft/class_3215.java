/** Stand-in for Minecraft 1.21.1's ServerChunkManager: no terrain, just the noise seed. */
package net.minecraft;

import java.util.concurrent.CompletableFuture;

public class class_3215 {
	private final class_7138 noise;

	public class_3215(long seed) {
		noise = new class_7138(seed);
	}

	public class_7138 method_41248() {
		return noise;
	}

	/** The chunk is ready at once: there is nothing to generate. */
	public CompletableFuture<Object> method_17299(int x, int z, class_2806 status, boolean create) {
		return CompletableFuture.completedFuture(null);
	}

	/** Keeps chunks loaded: every chunk is, here. */
	public <T> void method_17297(class_3230<T> type, class_1923 pos, int radius, T argument) {
	}
}
