/** Stand-in for Minecraft 1.21.1's BiomeAccess. */
package net.minecraft;

import com.google.common.hash.Hashing;

public final class class_4543 {
	private class_4543() {
	}

	public static long method_27984(long seed) {
		return Hashing.sha256().hashLong(seed).asLong();
	}
}
