// Stand-in for Minecraft's RegistryOps.
package net.minecraft.resources;

import com.mojang.serialization.DynamicOps;

import java.util.*;

import net.minecraft.core.*;

public record RegistryOps<T>(Map<ResourceKey<?>, HolderGetter<?>> lookups) implements DynamicOps<T> {

    @SuppressWarnings("unchecked")
    public <E> Optional<HolderGetter<E>> m_255006_(ResourceKey<? extends Registry<? extends E>> registryKey) {
        return Optional.ofNullable((HolderGetter<E>) lookups.get(registryKey));
    }
}
