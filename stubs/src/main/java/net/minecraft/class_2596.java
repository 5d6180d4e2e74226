package net.minecraft;

/** Stand-in for Minecraft 1.21.1's Packet. */
public interface class_2596 {
}
