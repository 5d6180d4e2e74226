/** Stand-in for Minecraft 1.21.1's WorldGenerationProgressListener. */
package net.minecraft;

import org.jspecify.annotations.Nullable;

public interface class_3949 {
	void method_17669(class_1923 pos);

	void method_17670(class_1923 pos, @Nullable class_2806 status);

	void method_17675();

	void method_17671();
}
