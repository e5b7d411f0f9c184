// Stand-in for Minecraft's HolderGetter.
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;

public interface HolderGetter<T> {

    /** Empty when nothing is registered under the key. */
    Optional<ResourceKey<T>> m_254902_(ResourceKey<T> key);
}
