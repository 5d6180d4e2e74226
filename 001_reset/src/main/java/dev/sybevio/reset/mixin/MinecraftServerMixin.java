package dev.sybevio.reset.mixin;

import dev.sybevio.reset.SybevioReset;

import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Hands the server to the mod once vanilla has created its levels. */
@Mixin(MinecraftServer.class)
abstract class MinecraftServerMixin {
	/**
	 * Injected at TAIL so every vanilla level exists before onLevelsCreated runs.
	 */
	@Inject(method = "createLevels", at = @At("TAIL"))
	private void sybevio$loadRunLevels(CallbackInfo ci) {
		SybevioReset.onLevelsCreated((MinecraftServer) (Object) this);
	}
}
