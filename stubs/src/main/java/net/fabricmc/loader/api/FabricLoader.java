/** Stand-in for Fabric Loader's FabricLoader: the loader as mods see it. */
package net.fabricmc.loader.api;

import java.nio.file.Path;

import net.fabricmc.loader.impl.FabricLoaderImpl;

public interface FabricLoader {
	static FabricLoader getInstance() {
		return FabricLoaderImpl.INSTANCE;
	}

	/** The `config` folder inside the game dir. */
	Path getConfigDir();

	/** The folder the game was started on. */
	Path getGameDir();
}
