// Stand-in for the Paper API: a section of a configuration over nested maps, read and written by dotted paths.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unchecked")
public class ConfigurationSection {
    protected final Map<String, Object> values;

    public ConfigurationSection(Map<String, Object> values) {
        this.values = values;
    }

    // The map that holds the path's last key; missing sections are made when create is set, else null.
    private Map<String, Object> parent(String[] parts, boolean create) {
        Map<String, Object> section = values;
        for (int i = 0; i < parts.length - 1; i++) {
            if (!(section.get(parts[i]) instanceof Map<?, ?>)) {
                if (!create) return null;
                section.put(parts[i], new LinkedHashMap<String, Object>());
            }
            section = (Map<String, Object>) section.get(parts[i]);
        }
        return section;
    }

    public Object get(String path) {
        String[] parts = path.split("\\.", -1);
        Map<String, Object> section = parent(parts, false);
        return section == null ? null : section.get(parts[parts.length - 1]);
    }

    public boolean contains(String path) {
        return get(path) != null;
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    /**
     * Keeps every non-null element by toString; Bukkit keeps only strings and primitive wrappers.
     */
    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        if (get(path) instanceof List<?> values) {
            for (Object value : values) {
                if (value != null) list.add(value.toString());
            }
        }
        return list;
    }

    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof Map<?, ?> child ? new ConfigurationSection((Map<String, Object>) child) : null;
    }

    /**
     * Ignores deep and gives only this section's own keys; Bukkit with deep set also lists nested
     * paths.
     */
    public Set<String> getKeys(boolean deep) {
        return new LinkedHashSet<>(values.keySet());
    }

    public void set(String path, Object value) {
        String[] parts = path.split("\\.", -1);
        Map<String, Object> section = parent(parts, value != null);
        if (value == null) {
            if (section != null) section.remove(parts[parts.length - 1]);
        } else {
            section.put(parts[parts.length - 1], value);
        }
    }
}
