/** Stand-in for Minecraft 1.21.1's Text. */
package net.minecraft;

public interface class_2561 {
	/** Plain text. */
	String getString();

	class_5250 method_27661();

	static class_5250 method_43470(String literal) {
		return new class_5250(literal, null, new Object[0]);
	}

	static class_5250 method_43473() {
		return method_43470("");
	}

	/** A translatable text that shows its fallback here. */
	static class_5250 method_48322(String key, String fallback, Object... args) {
		return new class_5250(key, fallback, args);
	}
}
