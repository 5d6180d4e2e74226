package dev.sybevio.reset.mixin;

import dev.sybevio.reset.SybevioReset;

import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Hands the server to the mod once its levels have been created. */
@Mixin(MinecraftServer.class)
abstract class MinecraftServerMixin {
    /**
     * TAIL runs after the method body completes, so the server's own levels already exist when the
     * mod is handed the server.
     */
    @Inject(method = "method_3786", at = @At("TAIL"))
    private void sybevio$loadRunLevels(CallbackInfo ci) {
        SybevioReset.onLevelsCreated((MinecraftServer) (Object) this);
    }
}
