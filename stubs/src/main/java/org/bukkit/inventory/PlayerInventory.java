// Stand-in for the Paper API: slots 0-35, armour 36-39 and the off hand 40; the held hotbar slot is 0.
package org.bukkit.inventory;

import java.util.Arrays;
import org.bukkit.Material;

public class PlayerInventory extends Inventory {
    /**
     * The main hand is always slot 0, where Paper uses the player's selected hotbar slot.
     */
    private static final int HELD_SLOT = 0;
    private static final int OFF_HAND = 40;

    public PlayerInventory() {
        super(41);
    }

    public ItemStack getItemInMainHand() {
        return orAir(getItem(HELD_SLOT));
    }

    public ItemStack getItemInOffHand() {
        return orAir(getItem(OFF_HAND));
    }

    public void setItemInMainHand(ItemStack item) {
        setItem(HELD_SLOT, item);
    }

    public void setItemInOffHand(ItemStack item) {
        setItem(OFF_HAND, item);
    }

    public ItemStack[] getArmorContents() {
        return Arrays.copyOfRange(getContents(), 36, 40);
    }

    public void setArmorContents(ItemStack[] armor) {
        for (int i = 0; i < 4; i++) setItem(36 + i, armor[i]);
    }

    private static ItemStack orAir(ItemStack item) {
        return item == null ? new ItemStack(Material.AIR) : item;
    }
}
