/** Stand-in for Minecraft 1.21.1's DrawContext: records each fill and text with its place and colour. */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.jspecify.annotations.Nullable;

public class class_332 {
	/** One thing drawn: a fill (no text) from (x, y) to (x2, y2), or a text at (x, y). */
	public record Drawn(@Nullable String text, int x, int y, int x2, int y2, int color) {
		@Override
		public String toString() {
			return (text == null ? "fill " + x + "," + y + " to " + x2 + "," + y2 : "text \"" + text + "\" at " + x + "," + y)
					+ String.format(" #%08X", color);
		}
	}

	private final int width;
	private final int height;
	public final List<Drawn> drawn = new ArrayList<>();

	public class_332(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int method_51421() {
		return width;
	}

	public int method_51443() {
		return height;
	}

	public void method_25294(int x1, int y1, int x2, int y2, int color) {
		drawn.add(new Drawn(null, x1, y1, x2, y2, color));
	}

	public int method_27535(class_327 font, class_2561 text, int x, int y, int color) {
		return method_25303(font, text.getString(), x, y, color);
	}

	public int method_25303(class_327 font, String text, int x, int y, int color) {
		drawn.add(new Drawn(text, x, y, x + font.method_1727(text), y + 9, color));
		return x + font.method_1727(text);
	}
}
