/** Stand-in for Minecraft 1.21.1's Heightmap. */
package net.minecraft;

public final class class_2902 {
	private class_2902() {
	}

	/** Heightmap.Type. */
	public enum class_2903 {
		field_13203
	}
}
