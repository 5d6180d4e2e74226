package net.minecraft;

/** Stand-in for Minecraft 1.21.1's ZombieSiegeManager. */
public class class_1419 implements class_5304 {
}
