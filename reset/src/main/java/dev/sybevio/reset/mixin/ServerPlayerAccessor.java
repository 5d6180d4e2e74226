/*
 * Generates a setter on class_3222 for field_13969, the flag its parameter calls seenCredits.
 */
package dev.sybevio.reset.mixin;

import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_3222.class)
public interface ServerPlayerAccessor {
    @Accessor("field_13969")
    void sybevio$setSeenCredits(boolean seenCredits);
}
