// Stand-in for the Paper API: numbered slots that hold item stacks or null.
package org.bukkit.inventory;

public class Inventory {
    private final ItemStack[] slots;

    public Inventory(int size) {
        slots = new ItemStack[size];
    }

    public int getSize() {
        return slots.length;
    }

    public ItemStack getItem(int slot) {
        return slots[slot];
    }

    public void setItem(int slot, ItemStack item) {
        slots[slot] = item;
    }

    public ItemStack[] getContents() {
        return slots.clone();
    }

    /**
     * Takes the first empty slot below 36 without merging stacks, unlike Paper.
     */
    public boolean addItem(ItemStack item) {
        for (int slot = 0; slot < Math.min(slots.length, 36); slot++) {
            if (slots[slot] == null) {
                slots[slot] = item;
                return true;
            }
        }
        return false;
    }
}
