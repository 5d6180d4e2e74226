/** Stand-in for Minecraft 1.21.1's MinecraftClient: the one client, playing as a player of the integrated server. */
package net.minecraft;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.loader.impl.FabricLoaderImpl;

import org.jspecify.annotations.Nullable;

public class class_310 {
	private static @Nullable class_310 instance;

	public @Nullable class_437 field_1755;
	public final class_327 field_1772 = new class_327();
	public final class_329 field_1705 = new class_329(this);
	private final class_1144 soundManager = new class_1144();
	public @Nullable class_3222 player;
	/** Whether the tab key is held. */
	public boolean tabListShown;

	public static class_310 method_1551() {
		return instance;
	}

	/** Starts the client (its mods' client entry points, once) and connects it as this player. */
	public static class_310 start(Path gameDir, class_3222 player) {
		if (instance == null) {
			instance = new class_310();
			FabricLoaderImpl.INSTANCE.startGame(gameDir, "client");
		}
		instance.player = player;
		return instance;
	}

	public class_1144 method_1483() {
		return soundManager;
	}

	/** Draws one frame of the HUD on a 320x240 screen and returns what it drew. */
	public class_332 renderFrame() {
		class_332 context = new class_332(320, 240);
		field_1705.method_1753(context, new class_9779() {
		});
		return context;
	}

	/** The tab list's rows: the server's players with their latency. */
	public List<class_640> playerList() {
		List<class_640> rows = new ArrayList<>();
		for (class_3222 other : player.method_5682().method_3760().method_14571()) {
			rows.add(new class_640(other.method_5820(), other.field_13987.latency));
		}
		return rows;
	}

	public void disconnect() {
		ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(new class_634(), this);
		player = null;
	}
}
