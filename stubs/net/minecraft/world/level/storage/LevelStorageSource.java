// Stand-in for Minecraft's world storage: level.dat holds JSON here.
package net.minecraft.world.level.storage;

import com.google.gson.Gson;
import com.mojang.serialization.Dynamic;

import java.nio.file.*;
import java.util.*;

import net.minecraft.resources.RegistryOps;

public class LevelStorageSource {

    public static List<String> readWorldGenSettings(Dynamic<?> levelData) {
        return levelData.get("WorldGenSettings").get("dimensions").getMapValues().result().orElse(Map.of())
                .keySet().stream().map(key -> key.asString("")).toList();
    }

    public record LevelStorageAccess(Path levelDirectory, RegistryOps<Object> registryOps) {

        public Path m_78283_(LevelResource resource) {
            return levelDirectory.resolve(resource.id());
        }

        public List<String> getDataTag() throws Exception {
            Map<?, ?> levelDat = new Gson().fromJson(Files.readString(m_78283_(LevelResource.f_78178_)), Map.class);
            return readWorldGenSettings(new Dynamic<>(registryOps, levelDat.get("Data")));
        }
    }
}
