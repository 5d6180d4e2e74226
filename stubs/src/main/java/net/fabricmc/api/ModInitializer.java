package net.fabricmc.api;

/** Stand-in for Fabric Loader's ModInitializer: a mod's `main` entry point, run once when the game starts. */
@FunctionalInterface
public interface ModInitializer {
	void onInitialize();
}
