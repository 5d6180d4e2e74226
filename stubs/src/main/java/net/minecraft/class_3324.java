/** Stand-in for Minecraft 1.21.1's PlayerManager. */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.MinecraftServer;

import org.jspecify.annotations.Nullable;

public class class_3324 {
	private final MinecraftServer server;
	private final List<class_3222> players = new ArrayList<>();

	public class_3324(MinecraftServer server) {
		this.server = server;
	}

	public List<class_3222> method_14571() {
		return players;
	}

	/** A player by name or UUID. */
	public @Nullable class_3222 method_14566(String name) {
		for (class_3222 player : players) {
			// Matches the exact name or UUID; Minecraft matches only the name, ignoring case.
			if (player.method_5820().equals(name) || player.method_5845().equals(name)) {
				return player;
			}
		}
		return null;
	}

	/** Sends a message to everyone (the action bar when overlay), and logs it. */
	public void method_43514(class_2561 message, boolean overlay) {
		server.method_43496(message);
		for (class_3222 player : players) {
			player.method_7353(message, overlay);
		}
	}

	/** Keeps the level's border in sync with clients: there are no border packets here. */
	public void method_14591(class_3218 level) {
	}
}
