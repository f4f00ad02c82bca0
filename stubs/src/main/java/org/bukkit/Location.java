// Stand-in for the Paper API: a position in a world.
package org.bukkit;

import org.bukkit.util.Vector;

public class Location {
    private final World world;
    private double x;
    private double y;
    private double z;

    public Location(World world, double x, double y, double z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() {
        return world;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public double y() {
        return y;
    }

    public Location add(double x, double y, double z) {
        this.x += x;
        this.y += y;
        this.z += z;
        return this;
    }

    public Vector toVector() {
        return new Vector(x, y, z);
    }

    @Override
    public Location clone() {
        return new Location(world, x, y, z);
    }

    /**
     * Prints (x, y, z) at one decimal; Bukkit prints Location{world=…,x=…,…,pitch=…,yaw=…}.
     */
    @Override
    public String toString() {
        return String.format(java.util.Locale.ROOT, "(%.1f, %.1f, %.1f)", x, y, z);
    }
}
