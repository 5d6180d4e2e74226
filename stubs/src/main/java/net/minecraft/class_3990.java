/** Stand-in for Minecraft 1.21.1's WanderingTraderManager. */
package net.minecraft;

public class class_3990 implements class_5304 {
	public class_3990(class_5268 properties) {
	}
}
