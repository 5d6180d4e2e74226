/** Stand-in for Minecraft 1.21.1's DimensionOptions: which vanilla dimension a level is built like. */
package net.minecraft;

public record class_5363(class_2960 type) {
}
