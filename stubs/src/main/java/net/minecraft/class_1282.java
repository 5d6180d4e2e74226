/** Stand-in for Minecraft 1.21.1's DamageSource: how a death reads, and the damage type's tags. */
package net.minecraft;

import java.util.Set;

public class class_1282 {
	public final String deathMessage;
	private final Set<String> tags;

	public class_1282(String deathMessage, String... tags) {
		this.deathMessage = deathMessage;
		this.tags = Set.of(tags);
	}

	/**
	 * Takes a plain tag name here; Minecraft takes a TagKey.
	 */
	public boolean method_48789(String tag) {
		return tags.contains(tag);
	}
}
