package net.minecraft;

/** Stand-in for Minecraft 1.21.1's Screen. */
public class class_437 {
}
