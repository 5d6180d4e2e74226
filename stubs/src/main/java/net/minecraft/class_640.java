package net.minecraft;

/** Stand-in for Minecraft 1.21.1's PlayerListEntry. */
public record class_640(String name, int latency) {
	public int method_2959() {
		return latency;
	}
}
