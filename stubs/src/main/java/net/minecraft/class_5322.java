/** Stand-in for Minecraft 1.21.1's SpawnLocating: the surface at the chunk's centre. */
package net.minecraft;

public final class class_5322 {
	private class_5322() {
	}

	public static class_2338 method_29196(class_3218 level, class_1923 chunk) {
		return level.method_8598(class_2902.class_2903.field_13203, chunk.method_33943(0));
	}
}
