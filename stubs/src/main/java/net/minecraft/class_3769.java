/** Stand-in for Minecraft 1.21.1's PatrolSpawner. */
package net.minecraft;

public class class_3769 implements class_5304 {
}
