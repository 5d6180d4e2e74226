/** Stand-in for Minecraft 1.21.1's Formatting. */
package net.minecraft;

public enum class_124 {
	field_1061, // RED
	field_1079, // DARK_RED
	field_1067, // BOLD
	field_1065 // GOLD
}
