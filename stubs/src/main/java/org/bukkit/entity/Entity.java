// Stand-in for the Paper API: an entity at a location in a world.
package org.bukkit.entity;

import java.util.List;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.util.Vector;

public class Entity {
    protected Location location;

    protected Entity(Location location) {
        this.location = location.clone();
    }

    public Location getLocation() {
        return location.clone();
    }

    public World getWorld() {
        return location.getWorld();
    }

    /**
     * Compares centre positions only; Bukkit tests each entity's bounding box against the box
     * around this one.
     */
    public List<Entity> getNearbyEntities(double x, double y, double z) {
        return getWorld().getEntities().stream().filter(other -> other != this
            && Math.abs(other.location.getX() - location.getX()) <= x
            && Math.abs(other.location.getY() - location.getY()) <= y
            && Math.abs(other.location.getZ() - location.getZ()) <= z).toList();
    }

    public void setVelocity(Vector velocity) {
        if (!Double.isFinite(velocity.getX() + velocity.getY() + velocity.getZ())) {
            throw new IllegalArgumentException("velocity is not finite: " + velocity);
        }
        System.out.println(this + " velocity " + velocity);
    }

    public boolean isValid() {
        return getWorld().getEntities().contains(this);
    }

    public void remove() {
        getWorld().getEntities().remove(this);
    }
}
