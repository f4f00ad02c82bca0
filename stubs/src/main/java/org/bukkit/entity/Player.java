// Stand-in for the Paper API: a player, who prints what they would see and hear.
package org.bukkit.entity;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;
import net.kyori.adventure.title.Title;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player extends LivingEntity implements CommandSender {
    private final String name;
    private final boolean op;
    private final PlayerInventory inventory = new PlayerInventory();

    public Player(String name, boolean op, Location location) {
        super(location);
        this.name = name;
        this.op = op;
    }

    @Override
    public String getName() {
        return name;
    }

    public Component displayName() {
        return Component.text(name);
    }

    @Override
    public boolean hasPermission(String permission) {
        // Every permission answers with the op flag, where Paper checks the named permission and
        // its defaults.
        return op;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public boolean isOnline() {
        return getWorld().getEntities().contains(this);
    }

    @Override
    public void sendMessage(String message) {
        System.out.println("[" + name + "] " + message);
    }

    @Override
    public void sendMessage(Component message) {
        sendMessage(PlainTextComponentSerializer.plainText().serialize(message));
    }

    @Override
    public void showTitle(Title title) {
        PlainTextComponentSerializer plain = PlainTextComponentSerializer.plainText();
        sendMessage("title: " + plain.serialize(title.title()) + " | " + plain.serialize(title.subtitle()));
    }

    /**
     * Location, volume and pitch are ignored and only the sound is printed.
     */
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        sendMessage("sound: " + sound);
    }

    public boolean teleport(Location location) {
        this.location = location.clone();
        System.out.println(this + " teleported to " + location);
        return true;
    }

    public void updateInventory() {
    }

    @Override
    public String toString() {
        return name;
    }
}
