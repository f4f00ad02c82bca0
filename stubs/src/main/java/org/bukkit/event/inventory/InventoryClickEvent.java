// Stand-in for the Paper API: a click on a slot of an inventory, with the cursor's stack.
package org.bukkit.event.inventory;

import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event {
    private final Inventory clickedInventory;
    private final int slot;
    private ItemStack cursor;
    private boolean cancelled;

    public InventoryClickEvent(Inventory clickedInventory, int slot) {
        this.clickedInventory = clickedInventory;
        this.slot = slot;
    }

    public Inventory getClickedInventory() {
        return clickedInventory;
    }

    public int getSlot() {
        return slot;
    }

    /**
     * The cursor starts null and changes only through setCursor.
     */
    public ItemStack getCursor() {
        return cursor;
    }

    public void setCursor(ItemStack cursor) {
        this.cursor = cursor;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
