package net.minecraft;

/** Stand-in for Minecraft 1.21.1's SpecialSpawner. */
public interface class_5304 {
}
