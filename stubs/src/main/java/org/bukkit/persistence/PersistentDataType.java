// Stand-in for the Paper API: the types of data tags the plug-in stores.
package org.bukkit.persistence;

public final class PersistentDataType<T> {
    public static final PersistentDataType<String> STRING = new PersistentDataType<>(String.class);
    public static final PersistentDataType<Boolean> BOOLEAN = new PersistentDataType<>(Boolean.class);

    private final Class<T> complexType;

    private PersistentDataType(Class<T> complexType) {
        this.complexType = complexType;
    }

    public Class<T> getComplexType() {
        return complexType;
    }
}
