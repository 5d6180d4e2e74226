/** Stand-in for Minecraft 1.21.1's GameMode. */
package net.minecraft;

public enum class_1934 {
	field_9215, // SURVIVAL
	field_9219 // SPECTATOR
}
