/** Stand-in for Minecraft 1.21.1's ChunkPos. */
package net.minecraft;

public final class class_1923 {
	public final int field_9181;
	public final int field_9180;

	public class_1923(class_2338 pos) {
		field_9181 = pos.method_10263() >> 4;
		field_9180 = pos.method_10260() >> 4;
	}

	/** The chunk's centre at this height. */
	public class_2338 method_33943(int y) {
		// Offset 8 here; Minecraft's chunk centre uses 7.
		return new class_2338((field_9181 << 4) + 8, y, (field_9180 << 4) + 8);
	}
}
