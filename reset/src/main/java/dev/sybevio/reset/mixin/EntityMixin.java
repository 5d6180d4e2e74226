package dev.sybevio.reset.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import dev.sybevio.reset.RunDimensions;

import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_3218;
import net.minecraft.class_5321;
import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

// Mixin into Entity so it covers players as well as other entities.
@Mixin(class_1297.class)
abstract class EntityMixin {

    /**
     * No ordinal is given, so every method_27983 call on a class_1937 in method_18379 returns
     * RunDimensions.vanillaKey's result.
     */
    @WrapOperation(
            method = "method_18379",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1937;method_27983()Lnet/minecraft/class_5321;")
    )
    private class_5321<class_1937> sybevio$netherVanillaKey(class_1937 level, Operation<class_5321<class_1937>> original) {
        // Report the vanilla counterpart of the current dimension key
        return RunDimensions.vanillaKey(original.call(level));
    }

    /**
     * The original lookup still runs; RunDimensions.redirect only replaces its key argument.
     */
    @WrapOperation(
            method = "method_18379",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/server/MinecraftServer;method_3847(Lnet/minecraft/class_5321;)Lnet/minecraft/class_3218;")
    )
    private class_3218 sybevio$runNether(MinecraftServer server, class_5321<class_1937> key, Operation<class_3218> original) {
        // Cast through Object because this class does not extend class_1297. The method_27983 call
        // here is outside method_18379, so redirect gets the unmapped current key.
        class_1297 self = (class_1297) (Object) this;
        // Redirect the looked-up level based on the dimension the entity is currently in
        return original.call(server, RunDimensions.redirect(self.method_37908().method_27983(), key));
    }

    @WrapOperation(
            method = "method_30329",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1937;method_27983()Lnet/minecraft/class_5321;")
    )
    private class_5321<class_1937> sybevio$entryFrom(class_1937 level, Operation<class_5321<class_1937>> original) {
        // Report the vanilla counterpart of the source dimension key
        return RunDimensions.vanillaKey(original.call(level));
    }

    /**
     * One handler serves both method_30329 and method_5731, wrapping every class_3218 key read in
     * each.
     */
    @WrapOperation(
            method = {"method_30329", "method_5731"},
            at = @At(value = "INVOKE", target = "Lnet/minecraft/class_3218;method_27983()Lnet/minecraft/class_5321;")
    )
    private class_5321<class_1937> sybevio$entryTo(class_3218 level, Operation<class_5321<class_1937>> original) {
        // Report the vanilla counterpart of the destination dimension key
        return RunDimensions.vanillaKey(original.call(level));
    }
}
