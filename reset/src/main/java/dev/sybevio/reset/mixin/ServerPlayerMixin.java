/*
 * Wraps the dimension-key reads inside class_3222's own method_30329 and method_5731. Each wrapped
 * call still runs its original lookup, then returns whatever RunDimensions.vanillaKey gives for
 * that key, so the surrounding player code works with the mapped keys. In method_5731, only the
 * class_3218 calls at ordinals 0, 1, 3 and 4 are wrapped, and the call at ordinal 2 still returns
 * the level's real key.
 */
package dev.sybevio.reset.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import dev.sybevio.reset.RunDimensions;

import net.minecraft.class_1937;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

// Covers the player's own overrides, which read dimension keys without going through the Entity versions.
@Mixin(class_3222.class)
abstract class ServerPlayerMixin {

    /**
     * Targets calls made on a class_1937 receiver, which keeps it apart from the class_3218
     * injector below even though both call method_27983; with one injector per receiver type, each
     * call is wrapped once.
     */
    @WrapOperation(
            method = "method_30329",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1937;method_27983()Lnet/minecraft/class_5321;")
    )
    private class_5321<class_1937> sybevio$entryFrom(class_1937 level, Operation<class_5321<class_1937>> original) {
        // Report the vanilla counterpart of the source dimension key
        return RunDimensions.vanillaKey(original.call(level));
    }

    /**
     * Applies the same mapping to calls whose receiver is the narrower class_3218 type; the key
     * comes from original.call first, so any other wrapper on the same call still runs before the
     * key is mapped.
     */
    @WrapOperation(
            method = "method_30329",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/class_3218;method_27983()Lnet/minecraft/class_5321;")
    )
    private class_5321<class_1937> sybevio$entryTo(class_3218 level, Operation<class_5321<class_1937>> original) {
        // Report the vanilla counterpart of the destination dimension key
        return RunDimensions.vanillaKey(original.call(level));
    }

    // Covers method_5731 calls to method_27983
    @WrapOperation(
            method = "method_5731",
            at = {
                    @At(value = "INVOKE",
                            target = "Lnet/minecraft/class_3218;method_27983()Lnet/minecraft/class_5321;",
                            ordinal = 0),
                    @At(value = "INVOKE",
                            target = "Lnet/minecraft/class_3218;method_27983()Lnet/minecraft/class_5321;",
                            ordinal = 1),
                    @At(value = "INVOKE",
                            target = "Lnet/minecraft/class_3218;method_27983()Lnet/minecraft/class_5321;",
                            ordinal = 3),
                    @At(value = "INVOKE",
                            target = "Lnet/minecraft/class_3218;method_27983()Lnet/minecraft/class_5321;",
                            ordinal = 4),
            }
    )
    private class_5321<class_1937> sybevio$changeVanillaKey(class_3218 level, Operation<class_5321<class_1937>> original) {
        // Report the vanilla counterpart of the level's dimension key
        return RunDimensions.vanillaKey(original.call(level));
    }
}
