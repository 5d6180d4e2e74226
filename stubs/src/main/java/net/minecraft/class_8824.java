/** Stand-in for Minecraft 1.21.1's TextCodecs: a text crosses as the string it shows. */
package net.minecraft;

import java.nio.charset.StandardCharsets;

public final class class_8824 {
	public static final class_9139<class_9129, class_2561> field_48540 = new class_9139<>() {
		@Override
		public class_2561 decode(class_9129 buf) {
			return class_2561.method_43470(buf.readCharSequence(buf.readInt(), StandardCharsets.UTF_8).toString());
		}

		@Override
		public void encode(class_9129 buf, class_2561 text) {
			// Only the shown string crosses, so formatting, siblings and translation keys are
			// lost, unlike Minecraft.
			byte[] bytes = text.getString().getBytes(StandardCharsets.UTF_8);
			buf.writeInt(bytes.length);
			buf.writeBytes(bytes);
		}
	};

	private class_8824() {
	}
}
