/** Stand-in for Minecraft 1.21.1's Scoreboard: objectives, display slots and scores. */
package net.minecraft;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import org.jspecify.annotations.Nullable;

public class class_269 {
	private final Map<String, class_266> objectives = new HashMap<>();
	private final Map<class_8646, class_266> slots = new EnumMap<>(class_8646.class);
	private final Map<String, class_267> scores = new HashMap<>();

	public @Nullable class_266 method_1170(String name) {
		return objectives.get(name);
	}

	/**
	 * Ignores the last two arguments and replaces an objective of the same name, where Minecraft
	 * throws.
	 */
	public class_266 method_1168(String name, class_274 criterion, class_2561 displayName, class_274.class_275 renderType,
			boolean displayAutoUpdate, @Nullable Object numberFormat) {
		class_266 objective = new class_266(name, criterion, displayName, renderType);
		objectives.put(name, objective);
		return objective;
	}

	public @Nullable class_266 method_1189(class_8646 slot) {
		return slots.get(slot);
	}

	public void method_1158(class_8646 slot, @Nullable class_266 objective) {
		if (objective == null) {
			slots.remove(slot);
		} else {
			slots.put(slot, objective);
		}
	}

	/** Each of the holder's scores in objectives of this criterion. */
	public void method_1162(class_274 criterion, class_9015 holder, Consumer<class_267> action) {
		for (class_266 objective : objectives.values()) {
			if (objective.criterion == criterion) {
				action.accept(method_1180(holder, objective));
			}
		}
	}

	public @Nullable class_267 method_55430(class_9015 holder, class_266 objective) {
		return scores.get(holder.method_5820() + "/" + objective.name);
	}

	public class_267 method_1180(class_9015 holder, class_266 objective) {
		return scores.computeIfAbsent(holder.method_5820() + "/" + objective.name, key -> new class_267());
	}
}
