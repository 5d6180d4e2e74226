/** Stand-in for Minecraft 1.21.1's ScoreHolder. */
package net.minecraft;

public interface class_9015 {
	String method_5820();
}
