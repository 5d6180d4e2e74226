/** Stand-in for Minecraft 1.21.1's MutableText: a literal, or a translation key shown by its fallback, plus siblings. */
package net.minecraft;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Set;

public final class class_5250 implements class_2561 {
	private final String content;
	private final String fallback;
	private final Object[] args;
	private final List<class_2561> siblings = new ArrayList<>();
	/** The formatting applied, for whoever wants to look. */
	public final Set<class_124> formatting = EnumSet.noneOf(class_124.class);

	class_5250(String content, String fallback, Object[] args) {
		this.content = content;
		this.fallback = fallback;
		this.args = args;
	}

	@Override
	public String getString() {
		// This stub has no language to look the key up in, so a translation key always shows its
		// fallback (or the bare key when that is null), while the game uses the loaded
		// translation.
		StringBuilder out = new StringBuilder(fallback == null ? content : filled());
		siblings.forEach(sibling -> out.append(sibling.getString()));
		return out.toString();
	}

	private String filled() {
		Object[] values = new Object[args.length];
		for (int i = 0; i < args.length; i++) {
			values[i] = args[i] instanceof class_2561 text ? text.getString() : String.valueOf(args[i]);
		}
		try {
			return String.format(fallback, values);
		} catch (IllegalFormatException e) {
			return fallback;
		}
	}

	@Override
	public class_5250 method_27661() {
		class_5250 copy = new class_5250(content, fallback, args);
		copy.siblings.addAll(siblings);
		copy.formatting.addAll(formatting);
		return copy;
	}

	public class_5250 method_27692(class_124 format) {
		formatting.add(format);
		return this;
	}

	public class_5250 method_27695(class_124... formats) {
		formatting.addAll(List.of(formats));
		return this;
	}

	public class_5250 method_27693(String literal) {
		return method_10852(class_2561.method_43470(literal));
	}

	public class_5250 method_10852(class_2561 sibling) {
		siblings.add(sibling);
		return this;
	}

	@Override
	public String toString() {
		return getString();
	}
}
