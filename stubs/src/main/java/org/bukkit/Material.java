// Stand-in for the Paper API: the materials the plug-in names and some common ones.
package org.bukkit;

import java.util.Locale;
import org.bukkit.block.data.BlockData;

public enum Material {
    AIR(true, false), STONE(true, true), DIRT(true, true), OAK_PLANKS(true, true), GLASS(true, true),
    CHEST(true, true), TORCH(true, true), TNT(true, true), GOLD_BLOCK(true, true), DIAMOND(false, true),
    GOLD_INGOT(false, true), STICK(false, true), APPLE(false, true), BREAD(false, true), BOOK(false, true),
    PAPER(false, true), IRON_SWORD(false, true), ELYTRA(false, true), WATER_BUCKET(false, true);

    private final boolean block;
    private final boolean item;

    Material(boolean block, boolean item) {
        this.block = block;
        this.item = item;
    }

    public boolean isBlock() {
        return block;
    }

    public boolean isItem() {
        return item;
    }

    public BlockData createBlockData() {
        return new BlockData(this);
    }

    public String translationKey() {
        return (block ? "block" : "item") + ".minecraft." + name().toLowerCase(Locale.ROOT);
    }

    public static Material getMaterial(String name) {
        for (Material material : values()) {
            if (material.name().equals(name)) return material;
        }
        return null;
    }

    /**
     * Turns each space or hyphen into _, while Bukkit collapses whitespace to _ and then drops all
     * other non-word characters.
     */
    public static Material matchMaterial(String name) {
        String key = name.toUpperCase(Locale.ROOT).replaceFirst("^MINECRAFT:", "").replaceAll("[ -]", "_");
        return getMaterial(key);
    }
}
