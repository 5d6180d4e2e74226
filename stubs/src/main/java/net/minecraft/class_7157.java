package net.minecraft;

/** Stand-in for Minecraft 1.21.1's CommandRegistryAccess. */
public class class_7157 {
}
