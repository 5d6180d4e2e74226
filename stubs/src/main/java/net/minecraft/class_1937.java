/** Stand-in for Minecraft 1.21.1's World: a dimension key and the server it belongs to. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public abstract class class_1937 {
	public static final class_5321<class_1937> field_25179 = key("overworld");
	public static final class_5321<class_1937> field_25180 = key("the_nether");
	public static final class_5321<class_1937> field_25181 = key("the_end");

	private final class_5321<class_1937> key;
	private final MinecraftServer server;
	private final class_2784 border = new class_2784();

	protected class_1937(MinecraftServer server, class_5321<class_1937> key) {
		this.server = server;
		this.key = key;
	}

	private static class_5321<class_1937> key(String path) {
		return class_5321.method_29179(class_7924.field_41223, class_2960.method_60655("minecraft", path));
	}

	public class_5321<class_1937> method_27983() {
		return key;
	}

	public MinecraftServer method_8503() {
		return server;
	}

	public class_2784 method_8621() {
		return border;
	}

	/** The surface at a column: no terrain here, so sea level plus one. */
	public class_2338 method_8598(class_2902.class_2903 heightmap, class_2338 pos) {
		return new class_2338(pos.method_10263(), 64, pos.method_10260());
	}
}
