package net.minecraft;

/** Stand-in for Minecraft 1.21.1's PatrolSpawner. */
public class class_3769 implements class_5304 {
}
