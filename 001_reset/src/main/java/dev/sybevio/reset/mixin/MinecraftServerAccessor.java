/*
 * Exposes three private MinecraftServer fields (the level map, the executor and the storage
 * access) through generated getters, with prefixed names.
 */
package dev.sybevio.reset.mixin;

import java.util.Map;
import java.util.concurrent.Executor;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelStorageSource;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(MinecraftServer.class)
public interface MinecraftServerAccessor {
	/**
	 * Returns the server's own field, not a copy, keyed by dimension.
	 */
	@Accessor("levels")
	Map<ResourceKey<Level>, ServerLevel> sybevio$getLevels();

	@Accessor("executor")
	Executor sybevio$getExecutor();

	@Accessor("storageSource")
	LevelStorageSource.LevelStorageAccess sybevio$getStorageSource();
}
