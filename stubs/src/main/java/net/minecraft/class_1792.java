package net.minecraft;

/** Stand-in for Minecraft 1.21.1's Item. */
public record class_1792(String id) {
}
