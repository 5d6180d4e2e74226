/** Stand-in for Minecraft 1.21.1's PhantomSpawner. */
package net.minecraft;

public class class_2910 implements class_5304 {
}
