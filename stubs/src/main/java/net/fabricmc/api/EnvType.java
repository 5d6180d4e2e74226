package net.fabricmc.api;

/** Stand-in for Fabric Loader's EnvType: the side a piece of code belongs to. */
public enum EnvType {
	CLIENT,
	SERVER
}
