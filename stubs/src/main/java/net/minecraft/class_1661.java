/** Stand-in for Minecraft 1.21.1's PlayerInventory: the stacks, and the two hands. */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1661 {
	public final List<class_1799> items = new ArrayList<>();
	public class_1799 mainHand = new class_1799(null, 0);
	public class_1799 offHand = new class_1799(null, 0);

	public void method_5448() {
		items.clear();
		mainHand = new class_1799(null, 0);
		offHand = new class_1799(null, 0);
	}
}
