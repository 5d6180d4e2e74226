/** Stand-in for Minecraft 1.21.1's PlayerListEntry. */
package net.minecraft;

public record class_640(String name, int latency) {
	public int method_2959() {
		return latency;
	}
}
