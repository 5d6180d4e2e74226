/*
 * Hooks the in-game HUD so the fade overlay is painted on each of its render passes.
 */
package dev.sybevio.reset.client.mixin;

import dev.sybevio.reset.client.FadeOverlay;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_329;
import net.minecraft.class_332;
import net.minecraft.class_9779;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_329.class)
abstract class GuiMixin {
    /** Paint the fade overlay at the start of this HUD render pass. */
    @Inject(method = "method_55801", at = @At("HEAD"))
    private void sybevio$fade(class_332 graphics, class_9779 deltaTracker, CallbackInfo ci) {
        // Because this runs at HEAD, whatever method_55801 draws afterwards lands on top of the
        // black; an alpha of 0 draws nothing.
        FadeOverlay.render(graphics);
    }
}
