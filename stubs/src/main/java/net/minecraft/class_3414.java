/** Stand-in for Minecraft 1.21.1's SoundEvent. */
package net.minecraft;

public record class_3414(class_2960 id) {
}
