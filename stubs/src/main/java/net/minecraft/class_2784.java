package net.minecraft;

/** Stand-in for Minecraft 1.21.1's WorldBorder. */
public class class_2784 {
	public int maxRadius = 29999984;

	public void method_11973(int radius) {
		maxRadius = radius;
	}
}
