// Stand-in for the Paper API: builds a particle and counts it in its world.
package com.destroystokyo.paper;

import org.bukkit.Location;
import org.bukkit.Particle;

public class ParticleBuilder {
    private final Particle particle;
    private Location location;
    private Object data;

    public ParticleBuilder(Particle particle) {
        this.particle = particle;
    }

    public ParticleBuilder location(Location location) {
        this.location = location;
        return this;
    }

    public <T> ParticleBuilder data(T data) {
        this.data = data;
        return this;
    }

    /**
     * Radius is ignored here; Paper sends only to players within it.
     */
    public ParticleBuilder receivers(int radius) {
        return this;
    }

    public ParticleBuilder spawn() {
        location.getWorld().countParticles(particle + (data == null ? "" : "(" + data + ")"), 1);
        return this;
    }
}
