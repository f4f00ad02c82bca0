// Stand-in for the Paper API: an item's display name, lore and data tags.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;
import org.bukkit.persistence.PersistentDataContainer;

public class ItemMeta {
    private Component displayName;
    private List<Component> lore;
    private PersistentDataContainer data = new PersistentDataContainer();

    public Component displayName() {
        return displayName;
    }

    public void displayName(Component displayName) {
        this.displayName = displayName;
    }

    public List<Component> lore() {
        return lore == null ? null : new ArrayList<>(lore);
    }

    public void lore(List<? extends Component> lore) {
        this.lore = lore == null ? null : new ArrayList<>(lore);
    }

    public PersistentDataContainer getPersistentDataContainer() {
        return data;
    }

    @Override
    public ItemMeta clone() {
        // Always builds a plain ItemMeta, so a FireworkMeta's effects and power are lost; Paper's
        // clone keeps the subtype.
        ItemMeta copy = new ItemMeta();
        copy.displayName = displayName;
        copy.lore(lore);
        copy.data = new PersistentDataContainer(data);
        return copy;
    }

    @Override
    public String toString() {
        PlainTextComponentSerializer plain = PlainTextComponentSerializer.plainText();
        String loreText = lore == null ? "" : String.join("", lore.stream().map(plain::serialize).toList());
        return "name=\"" + (displayName == null ? "" : plain.serialize(displayName)) + "\" lore=\""
            + loreText.replace("\n", " / ") + "\" tags=" + data;
    }
}
