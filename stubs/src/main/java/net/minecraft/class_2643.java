/** Stand-in for Minecraft 1.21.1's EndGatewayBlockEntity. */
package net.minecraft;

import org.jspecify.annotations.Nullable;

public class class_2643 {
	private @Nullable class_2338 exitPortalPos;

	/** The exit: made once, in the End, 1024 blocks out from the centre. */
	public @Nullable class_2338 method_60787(class_3218 level, class_2338 pos) {
		if (exitPortalPos == null && level.method_27983() == class_1937.field_25181) {
			double length = Math.max(1, Math.hypot(pos.method_10263(), pos.method_10260()));
			// The height is fixed at 75 here; Minecraft searches the terrain for a landing spot.
			exitPortalPos = new class_2338((int) (pos.method_10263() / length * 1024), 75, (int) (pos.method_10260() / length * 1024));
		}
		return exitPortalPos;
	}
}
