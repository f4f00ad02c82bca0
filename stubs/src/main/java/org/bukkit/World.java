// Stand-in for the Paper API: a world that holds entities and prints what happens in it.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class World {
    private final List<Entity> entities = new ArrayList<>();
    private final Map<String, Integer> particles = new TreeMap<>();
    private int lastItemId;

    public List<Entity> getEntities() {
        return entities;
    }

    public Item dropItem(Location location, ItemStack stack) {
        Item item = new Item(location, stack, ++lastItemId);
        entities.add(item);
        System.out.println("dropped " + item + " " + stack + " at " + location);
        return item;
    }

    /**
     * Drops at the exact spot; Bukkit adds a small random offset.
     */
    public Item dropItemNaturally(Location location, ItemStack stack) {
        return dropItem(location, stack);
    }

    /**
     * Only Firework works, and it joins no entity list; Bukkit spawns any spawnable type into the
     * world.
     */
    public <T extends Entity> T spawn(Location location, Class<T> type) {
        if (type != Firework.class) throw new UnsupportedOperationException("spawn " + type.getSimpleName());
        return type.cast(new Firework(location));
    }

    public void strikeLightning(Location location) {
        System.out.println("lightning at " + location);
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        System.out.println("sound " + sound + " at " + location);
    }

    public void spawnParticle(Particle particle, Location location, int count) {
        countParticles(particle.name(), count);
    }

    public void countParticles(String kind, int count) {
        particles.merge(kind, count, Integer::sum);
    }

    public String takeParticleCounts() {
        if (particles.isEmpty()) return null;
        String counts = particles.toString();
        particles.clear();
        return counts;
    }
}
