/** Stand-in for Minecraft 1.21.1's ScoreboardObjective. */
package net.minecraft;

public class class_266 {
	public final String name;
	public final class_274 criterion;
	public final class_274.class_275 renderType;
	public class_2561 displayName;

	public class_266(String name, class_274 criterion, class_2561 displayName, class_274.class_275 renderType) {
		this.name = name;
		this.criterion = criterion;
		this.displayName = displayName;
		this.renderType = renderType;
	}

	/**
	 * Only stores it; Minecraft also updates the scoreboard.
	 */
	public void method_1121(class_2561 displayName) {
		this.displayName = displayName;
	}
}
