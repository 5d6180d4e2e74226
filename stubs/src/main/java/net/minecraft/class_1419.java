/** Stand-in for Minecraft 1.21.1's ZombieSiegeManager. */
package net.minecraft;

public class class_1419 implements class_5304 {
}
