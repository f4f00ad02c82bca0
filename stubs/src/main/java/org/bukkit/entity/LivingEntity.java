// Stand-in for the Paper API: an entity that takes potion effects.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.potion.PotionEffect;

public class LivingEntity extends Entity {
    protected LivingEntity(Location location) {
        super(location);
    }

    public boolean addPotionEffect(PotionEffect effect) {
        System.out.println(this + " effect " + effect);
        return true;
    }
}
