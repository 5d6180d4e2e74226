/** Stand-in for Minecraft 1.21.1's EnderChestInventory. */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1730 {
	public final List<class_1799> items = new ArrayList<>();

	public void method_5448() {
		items.clear();
	}
}
