// Stand-in for the Paper API: a firework's effects and power.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.FireworkEffect;

public class FireworkMeta extends ItemMeta {
    private final List<FireworkEffect> effects = new ArrayList<>();
    private int power;

    public void addEffect(FireworkEffect effect) {
        effects.add(effect);
    }

    /**
     * Any power is kept, where Paper rejects negative values.
     */
    public void setPower(int power) {
        this.power = power;
    }

    @Override
    public String toString() {
        return effects + " power " + power;
    }
}
