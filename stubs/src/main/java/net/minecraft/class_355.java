/** Stand-in for Minecraft 1.21.1's PlayerListHud: one column of names, each with its latency icon. */
package net.minecraft;

import java.util.List;

import org.jspecify.annotations.Nullable;

public class class_355 {
	public void method_1919(class_332 context, int scaledWindowWidth, class_269 scoreboard, @Nullable class_266 objective) {
		class_327 font = class_310.method_1551().field_1772;
		List<class_640> entries = class_310.method_1551().playerList();
		int count = entries.size();
		int nameWidth = 0;
		for (class_640 entry : entries) {
			nameWidth = Math.max(nameWidth, font.method_1727(entry.name()));
		}
		// The game splits a long player list into several columns of at most 20 rows each, but
		// this stub puts every player in one column.
		int rows = count;
		int columns = 1;
		int scoreWidth = objective == null ? 0 : 10;
		int latencyWidth = 13;
		int maxWidth = scaledWindowWidth - 50;
		int gap = 5;
		int slotWidth = Math.min(columns * (nameWidth + scoreWidth + latencyWidth), maxWidth) / columns;
		int left = scaledWindowWidth / 2 - (slotWidth * columns + (columns - 1) * gap) / 2;
		int top = 10;
		context.method_25294(left - 1, top - 1, left + slotWidth * columns, top + rows * 9, 0x80000000);
		for (int i = 0; i < count; i++) {
			int y = top + i * 9;
			class_640 entry = entries.get(i);
			context.method_25303(font, entry.name(), left, y, 0xFFFFFFFF);
			method_1923(context, slotWidth, left, y, entry);
		}
	}

	/** The latency icon at the row's right end. */
	protected void method_1923(class_332 context, int width, int x, int y, class_640 entry) {
		context.method_25294(x + width - 11, y, x + width - 1, y + 8, 0xFF00FF00);
	}
}
