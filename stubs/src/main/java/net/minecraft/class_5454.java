package net.minecraft;

/** Stand-in for Minecraft 1.21.1's TeleportTarget. */
public record class_5454(class_3218 world, class_2338 pos) {
}
