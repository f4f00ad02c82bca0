// Stand-in for the Paper API: an item's data tags, keyed by namespaced keys.
package org.bukkit.persistence;

import io.papermc.paper.persistence.PersistentDataContainerView;
import java.util.LinkedHashMap;
import java.util.Map;
import org.bukkit.NamespacedKey;

public class PersistentDataContainer implements PersistentDataContainerView {
    /**
     * Insertion order is kept, which toString shows.
     */
    private final Map<NamespacedKey, Object> values = new LinkedHashMap<>();

    public PersistentDataContainer() {
    }

    public PersistentDataContainer(PersistentDataContainer other) {
        values.putAll(other.values);
    }

    /**
     * A null value is stored here, where Paper throws.
     */
    public <T> void set(NamespacedKey key, PersistentDataType<T> type, T value) {
        values.put(key, type.getComplexType().cast(value));
    }

    public void remove(NamespacedKey key) {
        values.remove(key);
    }

    @Override
    public boolean has(NamespacedKey key) {
        return values.containsKey(key);
    }

    @Override
    public <T> boolean has(NamespacedKey key, PersistentDataType<T> type) {
        return type.getComplexType().isInstance(values.get(key));
    }

    @Override
    public <T> T get(NamespacedKey key, PersistentDataType<T> type) {
        Object value = values.get(key);
        if (value != null && !type.getComplexType().isInstance(value)) {
            throw new IllegalArgumentException(key + " is not a " + type.getComplexType().getSimpleName());
        }
        return type.getComplexType().cast(value);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
