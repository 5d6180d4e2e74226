/*
 * Exposes three server fields to the mod's own code through Mixin-generated getters.
 */
package dev.sybevio.reset.mixin;

import java.util.Map;
import java.util.concurrent.Executor;

import net.minecraft.class_1937;
import net.minecraft.class_32;
import net.minecraft.class_3218;
import net.minecraft.class_5321;
import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Accessors for private fields of the server. */
@Mixin(MinecraftServer.class)
public interface MinecraftServerAccessor {
    /**
     * Returns the field's own map from level keys to levels, so changes made through it are seen
     * by the server.
     */
    @Accessor("field_4589")
    Map<class_5321<class_1937>, class_3218> sybevio$getLevels();

    /**
     * Getter for the server's executor field.
     */
    @Accessor("field_17200")
    Executor sybevio$getExecutor();

    /**
     * Getter for the storage source field.
     */
    @Accessor("field_23784")
    class_32.class_5143 sybevio$getStorageSource();
}
