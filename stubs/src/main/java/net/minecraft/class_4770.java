/** Stand-in for Minecraft 1.21.1's AbstractFireBlock. */
package net.minecraft;

public abstract class class_4770 {
	private static boolean method_30366(class_1937 world) {
		return world.method_27983() == class_1937.field_25179 || world.method_27983() == class_1937.field_25180;
	}

	/** Whether fire lit here opens a portal (in a frame: there are no blocks here to check). */
	public static boolean method_30032(class_1937 world, class_2338 pos) {
		return method_30366(world);
	}
}
