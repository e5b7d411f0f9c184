/*
 * At the start of each LevelStorageAccess.getDataTag call, stores the path that m_78283_ returns
 * for LevelResource.f_78178_ in MissingDimensionRemover, whose backup step reads it later on the
 * same thread. With require = 0, a missing target method does not stop loading.
 */
package com.dravirix.mixin;

import com.dravirix.MissingDimensionRemover;

import java.nio.file.Path;

import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.level.storage.LevelStorageSource;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LevelStorageSource.LevelStorageAccess.class)
public class LevelStorageAccessMixin {

    @Inject(method = "getDataTag", at = @At("HEAD"), require = 0)
    private void dravirix$captureLevelDatPath(CallbackInfoReturnable<?> cir) {
        try {
            // The double cast compiles because this class is merged into LevelStorageAccess at
            // runtime.
            LevelStorageSource.LevelStorageAccess self = (LevelStorageSource.LevelStorageAccess) (Object) this;
            Path levelDat = self.m_78283_(LevelResource.f_78178_);
            MissingDimensionRemover.setCurrentLevelDat(levelDat);
        } catch (Throwable ignored) {
            // Best effort: without a path the backup step is simply skipped.
        }
    }
}
