/** Stand-in for Minecraft 1.21.1's ServerCommandSource: who runs a command, and with what permission level. */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

import org.jspecify.annotations.Nullable;

public class class_2168 {
	private final MinecraftServer server;
	private final @Nullable class_3222 player;
	private final String name;
	private final int level;
	private final boolean silent;

	public class_2168(MinecraftServer server, @Nullable class_3222 player, String name, int level, boolean silent) {
		this.server = server;
		this.player = player;
		this.name = name;
		this.level = level;
		this.silent = silent;
	}

	public boolean method_9259(int level) {
		return this.level >= level;
	}

	public MinecraftServer method_9211() {
		return server;
	}

	public class_2561 method_9223() {
		return player != null ? player.method_5476() : class_2561.method_43470(name);
	}

	/** The error in red, to the player or the console. */
	public void method_9213(class_2561 message) {
		if (silent) {
			return;
		}
		class_5250 error = message.method_27661().method_27692(class_124.field_1061);
		if (player != null) {
			player.method_43496(error);
		} else {
			server.method_43496(error);
		}
	}

	public class_2168 method_9217() {
		return new class_2168(server, player, name, level, true);
	}
}
