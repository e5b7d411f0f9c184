// Stand-in for Minecraft's server: loads the world given first, with the vanilla types and those given.
package net.minecraft.server;

import com.dravirix.DraviRix;

import java.nio.file.Path;
import java.util.*;
import java.util.stream.Stream;

import net.minecraft.core.HolderGetter;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.*;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.storage.LevelStorageSource;
import net.minecraftforge.fml.event.lifecycle.FMLDedicatedServerSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public class Main {

    public static void main(String[] args) throws Exception {
        FMLJavaModLoadingContext context = new FMLJavaModLoadingContext();
        new DraviRix(context);
        context.getModEventBus().post(new FMLDedicatedServerSetupEvent());

        List<ResourceLocation> types = Stream.concat(Stream.of("minecraft:overworld", "minecraft:overworld_caves", "minecraft:the_nether",
                "minecraft:the_end"), Stream.of(args).skip(1)).map(ResourceLocation::m_135820_).toList();
        HolderGetter<DimensionType> dimensionTypes = key -> Optional.of(key).filter(found -> types.contains(found.location()));
        new LevelStorageSource.LevelStorageAccess(Path.of(args[0]), new RegistryOps<>(Map.of(Registries.f_256787_, dimensionTypes))).getDataTag()
                .forEach(id -> System.out.println("Loaded dimension: " + id));
    }
}
