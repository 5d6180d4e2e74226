/** Stand-in for Minecraft 1.21.1's ScoreboardCriterion. */
package net.minecraft;

public record class_274(String name) {
	public static final class_274 field_1468 = new class_274("dummy");
	public static final class_274 field_1453 = new class_274("health");

	/** RenderType. */
	public enum class_275 {
		field_1472, // INTEGER
		field_1471 // HEARTS
	}
}
