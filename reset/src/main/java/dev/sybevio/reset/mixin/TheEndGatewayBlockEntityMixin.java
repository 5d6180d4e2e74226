/*
 * Makes the end gateway's level-key check in method_60787 see the key returned by
 * RunDimensions.vanillaKey.
 */
package dev.sybevio.reset.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import dev.sybevio.reset.RunDimensions;

import net.minecraft.class_1937;
import net.minecraft.class_2643;
import net.minecraft.class_3218;
import net.minecraft.class_5321;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/** End gateways treat run levels by their vanilla key. */
@Mixin(class_2643.class)
abstract class TheEndGatewayBlockEntityMixin {
    /**
     * Wraps each method_27983 call on a class_3218 inside method_60787.
     */
    @WrapOperation(method = "method_60787", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/class_3218;method_27983()Lnet/minecraft/class_5321;"))
    private class_5321<class_1937> sybevio$vanillaKey(class_3218 level,
            Operation<class_5321<class_1937>> original) {
        // The original key is still fetched first so the wrapped call keeps its normal behaviour,
        // and only the returned key is replaced by its translation.
        return RunDimensions.vanillaKey(original.call(level));
    }
}
