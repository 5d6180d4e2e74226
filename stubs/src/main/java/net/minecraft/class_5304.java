/** Stand-in for Minecraft 1.21.1's SpecialSpawner. */
package net.minecraft;

public interface class_5304 {
}
