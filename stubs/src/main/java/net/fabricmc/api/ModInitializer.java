/** Stand-in for Fabric Loader's ModInitializer: a mod's `main` entry point, run once when the game starts. */
package net.fabricmc.api;

@FunctionalInterface
public interface ModInitializer {
	void onInitialize();
}
