// Stand-in for the Paper API: read access to an item's data tags.
package io.papermc.paper.persistence;

import org.bukkit.NamespacedKey;
import org.bukkit.persistence.PersistentDataType;

public interface PersistentDataContainerView {
    boolean has(NamespacedKey key);

    <T> boolean has(NamespacedKey key, PersistentDataType<T> type);

    <T> T get(NamespacedKey key, PersistentDataType<T> type);
}
