// Stand-in for Minecraft's registry: values under their ids, both ways.
package net.minecraft.core;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public final class Registry<T> {
    private final Map<ResourceLocation, T> values = new HashMap<>();
    private final Map<T, ResourceLocation> keys = new IdentityHashMap<>();

    /**
     * A repeated id replaces its value here, whereas Minecraft's registry throws on a duplicate
     * key.
     */
    public T register(ResourceLocation key, T value) {
        values.put(key, value);
        keys.put(value, key);
        return value;
    }

    public ResourceLocation getKey(T value) {
        return keys.get(value);
    }

    public T get(ResourceLocation key) {
        return values.get(key);
    }
}
