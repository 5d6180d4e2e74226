/** Stand-in for Minecraft 1.21.1's TeleportTarget. */
package net.minecraft;

public record class_5454(class_3218 world, class_2338 pos) {
}
