/** Stand-in for Minecraft 1.21.1's BossBar. */
package net.minecraft;

public abstract class class_1259 {
	private class_2561 name;

	protected class_1259(class_2561 name) {
		this.name = name;
	}

	public class_2561 method_5414() {
		return name;
	}

	public void method_5413(class_2561 name) {
		this.name = name;
	}

	/** Color. */
	public enum class_1260 {
		field_5786
	}

	/** Style. */
	public enum class_1261 {
		field_5795
	}
}
