// Stand-in for the Paper API: a dropped item stack, numbered, with 5 health.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

/**
 * Keeps its stack, number and health in plain fields; unlike Paper, zero or lower health never
 * removes the item.
 */
public class Item extends Entity {
    private final ItemStack stack;
    private final int id;
    private double health = 5;

    public Item(Location location, ItemStack stack, int id) {
        super(location);
        this.stack = stack;
        this.id = id;
    }

    public ItemStack getItemStack() {
        return stack;
    }

    public int getEntityId() {
        return id;
    }

    public double getHealth() {
        return health;
    }

    public void setHealth(double health) {
        this.health = health;
    }

    @Override
    public String toString() {
        return "item #" + id;
    }
}
