/*
 * Drops entries from the saved WorldGenSettings dimensions map whose named dimension type cannot
 * be resolved. A mixin stores a level.dat path in a thread-local before the data is read. clean
 * then walks the map, keeps the entries that resolve, backs up level.dat once if anything was
 * dropped, and always clears the thread-local. Any exception leaves the level data unchanged.
 */
package com.dravirix;

import com.mojang.serialization.Dynamic;
import com.mojang.serialization.DynamicOps;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.HolderGetter;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.dimension.DimensionType;

public final class MissingDimensionRemover {

    /**
     * Per-thread so a path captured during one read reaches only the clean call on that same
     * thread; clean removes it in its finally block so it is never reused.
     */
    private static final ThreadLocal<Path> CURRENT_LEVEL_DAT = new ThreadLocal<>();

    private MissingDimensionRemover() { }

    public static void setCurrentLevelDat(Path levelDat) {
        CURRENT_LEVEL_DAT.set(levelDat);
    }

    /**
     * Rewrites only WorldGenSettings.dimensions; Dynamic.update returns the data as is when either
     * key is absent.
     */
    public static <T> Dynamic<T> clean(Dynamic<T> levelData) {
        try {
            return levelData.update(
                    "WorldGenSettings",
                    worldGenSettings -> worldGenSettings.update(
                            "dimensions",
                            MissingDimensionRemover::cleanDimensions));
        } catch (Exception e) {
            DraviRix.LOGGER.error(
                    "[{}] Failed to clean world generation settings; leaving level data untouched.",
                    DraviRix.LOG_TAG,
                    e);
            return levelData;
        } finally {
            CURRENT_LEVEL_DAT.remove();
        }
    }

    private static <T> Dynamic<T> cleanDimensions(Dynamic<T> dimensions) {

        Optional<Map<Dynamic<T>, Dynamic<T>>> mapValues = dimensions.getMapValues().result();
        // The dimensions value is not readable as a map, so there is nothing to check.
        if (mapValues.isEmpty()) {
            return dimensions;
        }

        // Null when the ops carry no registry lookup; isMissingType then falls back to a namespace
        // check.
        HolderGetter<DimensionType> dimensionTypes = findDimensionTypeLookup(dimensions.getOps());

        // LinkedHashMap keeps the surviving dimensions in their original order.
        Map<Dynamic<T>, Dynamic<T>> kept = new LinkedHashMap<>();
        List<String> removedIds = new ArrayList<>();

        for (Map.Entry<Dynamic<T>, Dynamic<T>> entry : mapValues.get().entrySet()) {
            String dimensionId = entry.getKey().asString("<unknown>");

            Optional<String> typeReference = entry.getValue().get("type").asString().result();

            // Entries whose type is not a plain string reference are always kept, because only a
            // named reference can be looked up.
            if (typeReference.isPresent() && isMissingType(dimensionTypes, typeReference.get())) {
                removedIds.add(dimensionId);
            } else {
                kept.put(entry.getKey(), entry.getValue());
            }
        }

        // Returning the original value when nothing was dropped also skips the backup.
        if (removedIds.isEmpty()) {
            return dimensions;
        }

        // Copies the file on disk before the trimmed map is returned, so the backup still lists
        // the dimensions being dropped.
        backupLevelData();

        for (String removedId : removedIds) {
            DraviRix.LOGGER.warn(
                    "[{}] Removed missing dimension: {}",
                    DraviRix.LOG_TAG,
                    removedId);
        }

        return dimensions.createMap(kept);
    }

    private static boolean isMissingType(HolderGetter<DimensionType> dimensionTypes, String typeReference) {

        // An id that comes back null counts as present, so that entry is kept.
        ResourceLocation id = ResourceLocation.m_135820_(typeReference);
        if (id == null) {
            return false;
        }

        // With no lookup, only the id's m_135827_ value is checked: "minecraft" counts as present
        // and anything else counts as missing.
        if (dimensionTypes == null) {
            return !"minecraft".equals(id.m_135827_());
        }

        ResourceKey<DimensionType> key = ResourceKey.m_135785_(Registries.f_256787_, id);
        // An empty result means no registered type has this id, so the dimension is dropped.
        return dimensionTypes.m_254902_(key).isEmpty();
    }

    private static HolderGetter<DimensionType> findDimensionTypeLookup(DynamicOps<?> ops) {
        // Only RegistryOps expose a registry lookup; for any other ops this returns null.
        if (ops instanceof RegistryOps<?> registryOps) {
            return registryOps.m_255006_(Registries.f_256787_).orElse(null);
        }
        return null;
    }

    private static void backupLevelData() {
        Path levelDat = CURRENT_LEVEL_DAT.get();

        try {
            // The path may be null when the capture mixin did not run or failed. Cleaning still
            // goes ahead, just without a backup.
            if (levelDat == null || !Files.exists(levelDat)) {
                DraviRix.LOGGER.warn(
                        "[{}] Could not locate level.dat to back up; continuing without a backup.",
                        DraviRix.LOG_TAG);
                return;
            }

            Path backupDir = levelDat.getParent().resolve(DraviRix.MOD_ID);
            Files.createDirectories(backupDir);

            Path backup = backupDir.resolve("level.dat");

            // The first backup is a plain level.dat. Later ones get a yyyyMMdd-HHmmss stamp so
            // earlier copies are not overwritten.
            if (Files.exists(backup)) {
                String stamp = new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date());
                backup = backupDir.resolve("level.dat." + stamp + ".bak");
            }

            Files.copy(levelDat, backup, StandardCopyOption.COPY_ATTRIBUTES);

            DraviRix.LOGGER.warn(
                    "[{}] Created backup in case if something goes wrong. You can find it here: {}",
                    DraviRix.LOG_TAG,
                    backup);
        } catch (Exception e) {
            // Backup failures are logged and never stop the dimensions from being cleaned.
            DraviRix.LOGGER.error(
                    "[{}] Failed to create a level.dat backup; continuing without one.",
                    DraviRix.LOG_TAG,
                    e);
        }
    }
}
