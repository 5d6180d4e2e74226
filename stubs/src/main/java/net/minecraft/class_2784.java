/** Stand-in for Minecraft 1.21.1's WorldBorder. */
package net.minecraft;

public class class_2784 {
	public int maxRadius = 29999984;

	public void method_11973(int radius) {
		maxRadius = radius;
	}
}
