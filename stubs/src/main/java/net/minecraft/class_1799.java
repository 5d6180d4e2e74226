/** Stand-in for Minecraft 1.21.1's ItemStack. */
package net.minecraft;

import org.jspecify.annotations.Nullable;

public class class_1799 {
	public final @Nullable class_1792 item;
	public int count;

	public class_1799(@Nullable class_1792 item, int count) {
		this.item = item;
		this.count = count;
	}

	public boolean method_31574(class_1792 item) {
		return this.item == item && count > 0;
	}
}
