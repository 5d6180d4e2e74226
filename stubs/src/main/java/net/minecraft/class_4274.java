/** Stand-in for Minecraft 1.21.1's CatSpawner. */
package net.minecraft;

public class class_4274 implements class_5304 {
}
