/** Stand-in for Minecraft 1.21.1's ServerWorldProperties: time of day and weather. */
package net.minecraft;

public class class_5268 {
	public long timeOfDay = 18000;
	public boolean raining = true;
}
