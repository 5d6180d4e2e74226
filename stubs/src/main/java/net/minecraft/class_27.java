/** Stand-in for Minecraft 1.21.1's UnmodifiableLevelProperties: the properties of a level beside the overworld. */
package net.minecraft;

public class class_27 extends class_5268 {
	/**
	 * Ignores both arguments; Minecraft's reads its properties through them.
	 */
	public class_27(class_5219 saveProperties, class_5268 worldProperties) {
	}
}
