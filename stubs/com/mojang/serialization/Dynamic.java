// Stand-in for DataFixerUpper's Dynamic: a plain Java map or string.
package com.mojang.serialization;

import java.util.*;
import java.util.function.Function;

@SuppressWarnings("unchecked")
public record Dynamic<T>(DynamicOps<T> ops, T value) {

    public DynamicOps<T> getOps() { return ops; }

    public DataResult<Map<Dynamic<T>, Dynamic<T>>> getMapValues() {
        if (!(value instanceof Map<?, ?> map)) {
            return new DataResult<>(Optional.empty());
        }
        Map<Dynamic<T>, Dynamic<T>> entries = new LinkedHashMap<>();
        map.forEach((key, entry) -> entries.put(new Dynamic<>(ops, (T) key), new Dynamic<>(ops, (T) entry)));
        return new DataResult<>(Optional.of(entries));
    }

    public Dynamic<T> get(String key) {
        return new Dynamic<>(ops, value instanceof Map<?, ?> map ? (T) map.get(key) : null);
    }

    public DataResult<String> asString() {
        return new DataResult<>(value instanceof String text ? Optional.of(text) : Optional.empty());
    }

    public String asString(String fallback) { return asString().result().orElse(fallback); }

    public Dynamic<T> update(String key, Function<Dynamic<?>, Dynamic<?>> function) {
        if (!(value instanceof Map<?, ?> map) || !map.containsKey(key)) {
            return this;
        }
        Map<Object, Object> updated = new LinkedHashMap<>(map);
        updated.put(key, function.apply(get(key)).value);
        return new Dynamic<>(ops, (T) updated);
    }

    public Dynamic<T> createMap(Map<Dynamic<T>, Dynamic<T>> map) {
        Map<Object, Object> values = new LinkedHashMap<>();
        map.forEach((key, entry) -> values.put(key.value, entry.value));
        return new Dynamic<>(ops, (T) values);
    }
}
