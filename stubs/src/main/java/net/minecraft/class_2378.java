/** Stand-in for Minecraft 1.21.1's Registry: values by key. */
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_2378<T> {
	private final Map<class_5321<T>, T> values = new HashMap<>();

	public class_2378<T> add(class_5321<T> key, T value) {
		values.put(key, value);
		return this;
	}

	public T method_29107(class_5321<T> key) {
		return values.get(key);
	}
}
