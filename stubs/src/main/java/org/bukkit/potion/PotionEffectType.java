// Stand-in for the Paper API: the potion effect the plug-in gives.
package org.bukkit.potion;

public final class PotionEffectType {
    public static final PotionEffectType LEVITATION = new PotionEffectType("LEVITATION");

    private final String name;

    private PotionEffectType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
