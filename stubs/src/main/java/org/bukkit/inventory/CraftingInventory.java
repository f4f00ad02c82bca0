// Stand-in for the Paper API: a crafting table, result in slot 0 and the 3x3 grid in slots 1-9.
package org.bukkit.inventory;

import java.util.Arrays;

public class CraftingInventory extends Inventory {
    public CraftingInventory() {
        super(10);
    }

    public ItemStack[] getMatrix() {
        return Arrays.copyOfRange(getContents(), 1, 10);
    }

    public void setMatrix(ItemStack[] matrix) {
        for (int i = 0; i < 9; i++) setItem(i + 1, matrix[i]);
    }

    public ItemStack getResult() {
        return getItem(0);
    }

    public void setResult(ItemStack result) {
        setItem(0, result);
    }
}
