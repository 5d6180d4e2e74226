/** Stand-in for Minecraft 1.21.1's ChunkTicketType. */
package net.minecraft;

public final class class_3230<T> {
	public static final class_3230<class_2338> field_19280 = new class_3230<>();

	private class_3230() {
	}
}
