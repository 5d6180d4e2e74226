package net.minecraft;

/** Stand-in for Minecraft 1.21.1's ScoreboardDisplaySlot. */
public enum class_8646 {
	field_45156, // LIST
	field_45157 // SIDEBAR
}
