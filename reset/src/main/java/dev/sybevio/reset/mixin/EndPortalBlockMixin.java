/*
 * Adjusts the end portal block so its checks on the current level see translated keys, and so the
 * level it sends travellers to is chosen by RunDimensions.redirect.
 */
package dev.sybevio.reset.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;

import dev.sybevio.reset.RunDimensions;

import net.minecraft.class_1937;
import net.minecraft.class_2334;
import net.minecraft.class_3218;
import net.minecraft.class_5321;
import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/** End portals treat run levels by their vanilla key and lead into the matching run level. */
@Mixin(class_2334.class)
abstract class EndPortalBlockMixin {
    /**
     * Wraps the level-key lookup in method_9548 so that check compares the translated key.
     */
    @WrapOperation(method = "method_9548", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/class_1937;method_27983()Lnet/minecraft/class_5321;"))
    private class_5321<class_1937> sybevio$vanillaKeyInside(class_1937 level,
            Operation<class_5321<class_1937>> original) {
        return RunDimensions.vanillaKey(original.call(level));
    }

    /**
     * In method_60770 the destination is picked from the translated key of the server level.
     */
    @WrapOperation(method = "method_60770", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/class_3218;method_27983()Lnet/minecraft/class_5321;"))
    private class_5321<class_1937> sybevio$vanillaKey(class_3218 level,
            Operation<class_5321<class_1937>> original) {
        return RunDimensions.vanillaKey(original.call(level));
    }

    /**
     * The server's level lookup is replaced by one whose requested key first goes through
     * RunDimensions.redirect.
     */
    @WrapOperation(method = "method_60770", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/server/MinecraftServer;method_3847(Lnet/minecraft/class_5321;)Lnet/minecraft/class_3218;"))
    private class_3218 sybevio$runLevel(MinecraftServer server,
            class_5321<class_1937> requested, Operation<class_3218> original,
            @Local(argsOnly = true) class_3218 currentLevel) {
        // currentLevel.method_27983() is called here from the handler, not at a wrapped call site,
        // so redirect gets the level's own key rather than the translated one; @Local(argsOnly =
        // true) takes the class_3218 parameter of method_60770.
        return original.call(server, RunDimensions.redirect(currentLevel.method_27983(), requested));
    }
}
