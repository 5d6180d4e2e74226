/*
 * Makes the fire block's dimension check in method_30366 see the key returned by
 * RunDimensions.vanillaKey instead of the level's own key.
 */
package dev.sybevio.reset.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import dev.sybevio.reset.RunDimensions;

import net.minecraft.class_1937;
import net.minecraft.class_4770;
import net.minecraft.class_5321;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/** Fire checks the vanilla dimension key rather than the run's own key. */
@Mixin(class_4770.class)
abstract class BaseFireBlockMixin {
    /**
     * The handler is static because the wrapped method is static, and it covers each method_27983
     * call on a class_1937 inside method_30366.
     */
    @WrapOperation(method = "method_30366", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/class_1937;method_27983()Lnet/minecraft/class_5321;"))
    private static class_5321<class_1937> sybevio$vanillaKey(class_1937 level,
            Operation<class_5321<class_1937>> original) {
        // The real key is still fetched through original.call first, and only then translated.
        return RunDimensions.vanillaKey(original.call(level));
    }
}
