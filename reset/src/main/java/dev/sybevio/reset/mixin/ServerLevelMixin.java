package dev.sybevio.reset.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import dev.sybevio.reset.RunDimensions;

import net.minecraft.class_1937;
import net.minecraft.class_2881;
import net.minecraft.class_3218;
import net.minecraft.class_5219;
import net.minecraft.class_5285;
import net.minecraft.class_5321;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Run levels use the run's seed and start with a fresh dragon fight; the saved dragon fight
 *  in the world data belongs only to the vanilla levels. */
@Mixin(class_3218.class)
abstract class ServerLevelMixin {
    /** Run levels report the run's seed. */
    @Inject(method = "method_8412", at = @At("HEAD"), cancellable = true)
    private void sybevio$runSeed(CallbackInfoReturnable<Long> cir) {
        // A non-null seed marks a run level. For any other level the return is left alone and the
        // vanilla seed is reported.
        Long seed = RunDimensions.seedOf(((class_3218) (Object) this).method_27983());
        if (seed != null) {
            cir.setReturnValue(seed);
        }
    }

    /** The constructor reads the seed from the world options directly. */
    @WrapOperation(method = "<init>", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/class_5285;method_28028()J"))
    private long sybevio$runSeedInConstructor(class_5285 options,
            Operation<Long> original) {
        // Follows the same rule as the seed hook above: levels without a run seed keep the
        // options' seed.
        Long seed = RunDimensions.seedOf(((class_3218) (Object) this).method_27983());
        return seed != null ? seed : original.call(options);
    }

    /** Dimension checks in the constructor see the vanilla key of a run level. */
    @WrapOperation(method = "<init>", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/class_3218;method_27983()Lnet/minecraft/class_5321;"))
    private class_5321<class_1937> sybevio$vanillaKey(class_3218 level,
            Operation<class_5321<class_1937>> original) {
        // Every key lookup inside the constructor is wrapped, so construction takes the vanilla
        // dimension's branches.
        return RunDimensions.vanillaKey(original.call(level));
    }

    /** Run levels start from a fresh dragon fight instead of the saved one. */
    @WrapOperation(method = "<init>", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/class_5219;method_29036()Lnet/minecraft/class_2881$class_8576;"))
    private class_2881.class_8576 sybevio$freshDragonFight(class_5219 data,
            Operation<class_2881.class_8576> original) {
        // A run seed identifies a run level. Such levels ignore the saved fight and start from
        // field_44946.
        return RunDimensions.seedOf(((class_3218) (Object) this).method_27983()) != null
                ? class_2881.class_8576.field_44946 : original.call(data);
    }

    /** Only non-run levels store their dragon fight in the world data. */
    @WrapOperation(method = "method_14188", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/class_5219;method_29037(Lnet/minecraft/class_2881$class_8576;)V"))
    private void sybevio$keepVanillaDragonFight(class_5219 data,
            class_2881.class_8576 fight, Operation<Void> original) {
        // Skipping the write for run levels keeps a run's fight from overwriting the one saved for
        // the vanilla levels.
        if (RunDimensions.seedOf(((class_3218) (Object) this).method_27983()) == null) {
            original.call(data, fight);
        }
    }
}
