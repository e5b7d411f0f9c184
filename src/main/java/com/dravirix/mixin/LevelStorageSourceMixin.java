/*
 * At the entry of LevelStorageSource.readWorldGenSettings, swaps its first argument for the result
 * of MissingDimensionRemover.clean, so world-generation settings are read from data with
 * unresolved dimensions already removed.
 */
package com.dravirix.mixin;

import com.dravirix.MissingDimensionRemover;
import com.mojang.serialization.Dynamic;

import net.minecraft.world.level.storage.LevelStorageSource;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(LevelStorageSource.class)
public class LevelStorageSourceMixin {

    @ModifyVariable(
            method = "readWorldGenSettings",
            at = @At("HEAD"),
            argsOnly = true,
            index = 0)
    private static Dynamic<?> dravirix$cleanLevelData(Dynamic<?> levelData) {
        return MissingDimensionRemover.clean(levelData);
    }
}
