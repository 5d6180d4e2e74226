/** Stand-in for Minecraft 1.21.1's PacketCodecs. */
package net.minecraft;

import io.netty.buffer.ByteBuf;

public final class class_9135 {
	/** A boolean as one byte. */
	public static final class_9139<ByteBuf, Boolean> field_48547 = new class_9139<>() {
		@Override
		public Boolean decode(ByteBuf buf) {
			return buf.readBoolean();
		}

		@Override
		public void encode(ByteBuf buf, Boolean value) {
			buf.writeBoolean(value);
		}
	};

	private class_9135() {
	}
}
