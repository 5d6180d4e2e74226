package net.minecraft;

/** Stand-in for Minecraft 1.21.1's CatSpawner. */
public class class_4274 implements class_5304 {
}
