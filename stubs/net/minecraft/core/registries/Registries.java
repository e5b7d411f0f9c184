// Stand-in for Minecraft's Registries.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.*;
import net.minecraft.world.level.dimension.DimensionType;

public final class Registries {

    public static final ResourceKey<Registry<DimensionType>> f_256787_ = new ResourceKey<>(new ResourceLocation("minecraft", "dimension_type"));
}
