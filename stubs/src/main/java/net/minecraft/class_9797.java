/** Stand-in for Minecraft 1.21.1's Portal: where a portal block leads. */
package net.minecraft;

import org.jspecify.annotations.Nullable;

public interface class_9797 {
	@Nullable class_5454 method_60770(class_3218 level, class_1297 entity, class_2338 pos);
}
