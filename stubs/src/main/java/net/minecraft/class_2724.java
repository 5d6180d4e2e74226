/** Stand-in for Minecraft 1.21.1's PlayerRespawnS2CPacket: the dimension the client now shows. */
package net.minecraft;

public record class_2724(class_5321<class_1937> dimension) implements class_2596 {
}
