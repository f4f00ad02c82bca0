/*
 * Handles the /religion command for players. Religions live in the plugin's main config under
 * "religions.<name>", each with an owner and lists of blocked words, items and blocks. Each
 * player's chosen religion lives in the player config under "players.<name>". A player creates a
 * religion by holding a single item, which is renamed and tagged as the religion's main item. The
 * owner then adds or removes list entries while holding a tagged item, and every path that changes
 * data sets values first and then saves the affected config files.
 */
package co.TalnoLia.faithly;

import com.destroystokyo.paper.ParticleBuilder;

import io.papermc.paper.persistence.PersistentDataContainerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;
import net.kyori.adventure.text.TranslatableComponent;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class Commands implements CommandExecutor {


  public Commands(Faithly plugin) {
    this.plugin = plugin;
  }

  private final Faithly plugin;

  /**
   * Places particles one block above the center at angle t, stepping t by 0.05 up to 2π·radius.
   * For radius 6 that bound is about 37.7, so roughly 755 points are spawned and the angle wraps
   * the circle several times. With a material, particles carry that block's data and go to players
   * within 50 blocks; without one, a single plain particle is spawned per point.
   */
  public static void drawCircle(Location center, Particle particle, double radius, @Nullable Material material) {
    World world = center.getWorld();
    for (double t = 0.0D; t <= 2 * Math.PI * radius; t += 0.05D) {
      double x = radius * Math.cos(t) + center.getX();
      double z = center.getZ() + radius * Math.sin(t);
      Location particleLoc = new Location(center.getWorld(), x, center.getY() + 1.0D, z);
      if (material == null) {
        world.spawnParticle(particle, particleLoc, 1);
      } else {
        new ParticleBuilder(particle).location(particleLoc).data(material.createBlockData()).receivers(50).spawn();
      }
    }
  }


  /**
   * Returns false for non-players, for fewer than two arguments (apart from the atheism and reload
   * cases) and for malformed create, block or allow requests, which lets Bukkit show the usage.
   * Other outcomes report to the sender or finish silently and return true.
   */
  public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label,
      @NotNull String[] args) {
    if (sender instanceof Player player) {
      if (command.getName().equals("religion")) {
        if (args.length == 1) {
          // Choosing atheism only records it as the player's religion; it creates no religion
          // entry and needs no held item.
          if (args[0].equals(plugin.ATHEISM)) {
            plugin.getPlayerConfig().getConfig().set("players." + player.getName(), args[0]);
            this.plugin.getPlayerConfig().saveConfig();
            return true;
          }
          // Without the permission, "reload" falls through to the two-argument check below and
          // returns false.
          if (args[0].equalsIgnoreCase("reload") && player.hasPermission("faithly.op")) {
            this.plugin.getPlayerConfig().reloadConfig();
            this.plugin.reloadConfig();

            sender.sendMessage("Перезагружено");
            return true;
          }
        }
        if (args.length < 2) {
          return false;
        }
        // Read before the held-item check, this decides whether the request may create a new
        // religion or must edit an existing one.
        boolean religionExists = this.plugin.getConfig().contains("religions." + args[0]);
        ItemStack item = player.getInventory().getItemInMainHand();
        if (item.isEmpty()) {
          sender.sendMessage(Component.text("Возьми предмет в руку").color(TextColor.color(0xFF806C)));
          return true;
        }
        // Creation needs a missing name and exactly one held item. A larger stack skips creation
        // and reaches the edit path, where a religion that does not exist fails the owner check.
        if (!religionExists && item.getAmount() == 1) {
          if (!args[1].equals("create")) {
            sender.sendMessage(Component.text("Неправильный запрос").color(TextColor.color(0xFF806C)));
            return false;
          }
          // A player may own at most one religion; the ATHEISM entry is never counted as owned.
          String ownedReligion = getOwnedReligion(player);
          if (!ownedReligion.isEmpty()) {
            sender.sendMessage(Component.text("Вы уже являетесь владельцем религии " + ownedReligion)
                .color(TextColor.color(0xFF806C)));
            sender.sendMessage(Component.text("Пожалуйста, сначала передайте владение другому игроку или уничтожьте её")
                .color(TextColor.color(0xFF806C)));
            return false;
          }
          // Tags the held item as this religion's main item before the config entries are written.
          SetReligionItem(item, args[0], this.plugin, true);
          this.plugin.getConfig().set("religions." + args[0] + ".owner", player.getName());
          this.plugin.getConfig().set("religions." + args[0] + ".blocked_talks", new ArrayList<>());
          this.plugin.getConfig().set("religions." + args[0] + ".blocked_items", new ArrayList<>());
          this.plugin.getConfig().set("religions." + args[0] + ".blocked_blocks", new ArrayList<>());
          // The creator is also recorded as a member of the new religion.
          this.plugin.getPlayerConfig().getConfig().set("players." + player.getName(), args[0]);
          player.playSound(player.getLocation(), Sound.BLOCK_AMETHYST_BLOCK_BREAK, 10.0F, 1.0F);
          drawCircle(player.getLocation(), Particle.BLOCK, 6.0D, Material.GOLD_BLOCK);
          this.plugin.saveConfig();
          this.plugin.getPlayerConfig().saveConfig();
          return true;
        }
        // The second argument must be block or allow, and the third must be item, words or blocks;
        // anything else returns false so usage is shown.
        if ((!args[1].equals("block") && !args[1].equals("allow")) || args.length < 3 || (!args[2].equals("item") &&
            !args[2].equals("words") && !args[2].equals("blocks")))
          return false;
        // item and block changes need a material name
        if (!args[2].equals("words") && args.length < 4)
          return false;
        // Only the owner, matched ignoring case, may edit. A religion without an owner entry, or
        // one that does not exist, has no owner to match.
        if (!Objects.requireNonNullElse(this.plugin.getConfig().getString("religions." + args[0] + ".owner"), "")
            .equalsIgnoreCase(player.getName())) {
          sender.sendMessage(Component.text("Нет доступа").color(TextColor.color(0xFF806C)));
          return true;
        }
        // Only checks that the item carries a "religion" key in this plugin's namespace, not that
        // its value names args[0].
        PersistentDataContainerView persistentDataContainerView = item.getItemMeta().getPersistentDataContainer();
        if (!persistentDataContainerView.has(new NamespacedKey(this.plugin, "religion"))) {
          sender.sendMessage(Component.text("Возьми религиозный предмет").color(TextColor.color(0xFF806C)));
          return true;
        }
        // Missing lists read as empty; the edited lists are written back by the set calls below.
        List<String> SINS_talk = this.plugin.getConfig().getStringList("religions." + args[0] + ".blocked_talks");
        List<String> SINS_items = this.plugin.getConfig().getStringList("religions." + args[0] + ".blocked_items");
        List<String> SINS_blocks = this.plugin.getConfig().getStringList("religions." + args[0] + ".blocked_blocks");
        if (args[1].equals("block")) {
          if (args[2].equals("words"))
            SINS_talk.addAll(Arrays.asList(args).subList(3, args.length));
          if (args[2].equals("item")) {
            // Names are checked and stored upper-cased, so "stone" and "STONE" map to the same
            // entry.
            if (Material.getMaterial(args[3].toUpperCase()) == null) {
              sender.sendMessage(Component.text("Материала не существует или в названии ошибка мб")
                  .color(TextColor.color(0xFF806C)));
              return true;
            }
            if (!SINS_items.contains(args[3].toUpperCase())) SINS_items.add(args[3].toUpperCase());
          }
          if (args[2].equals("blocks")) {
            Material blockMaterial = Material.getMaterial(args[3].toUpperCase());
            // Rejects unknown names as well as materials that exist but are not blocks.
            if (blockMaterial == null || !blockMaterial.isBlock()) {
              sender.sendMessage(
                  Component.text("Такого блока не существует или это не блок").color(TextColor.color(0xFF806C)));
              return true;
            }
            if (!SINS_blocks.contains(args[3].toUpperCase())) SINS_blocks.add(args[3].toUpperCase());
          }
        }
        if (args[1].equals("allow")) {
          // removeAll drops every copy of each word, while item and block names are removed once,
          // which is enough because they are added only when absent. Names not in a list are
          // ignored without a message.
          if (args[2].equals("words")) SINS_talk.removeAll(Arrays.asList(args).subList(3, args.length));
          if (args[2].equals("item")) SINS_items.remove(args[3].toUpperCase());
          if (args[2].equals("blocks")) SINS_blocks.remove(args[3].toUpperCase());
        }
        // Sent for every accepted edit, including removals that matched nothing.
        sender.sendMessage(Component.text("Изменения выполнены").color(TextColor.color(0xA6FF6A)));
        this.plugin.getConfig().set("religions." + args[0] + ".blocked_talks", SINS_talk);
        this.plugin.getConfig().set("religions." + args[0] + ".blocked_items", SINS_items);
        this.plugin.getConfig().set("religions." + args[0] + ".blocked_blocks", SINS_blocks);
        // Editing also sets the owner's own religion to this one.
        this.plugin.getPlayerConfig().getConfig().set("players." + player.getName(), args[0]);

        this.plugin.saveConfig();
        this.plugin.getPlayerConfig().saveConfig();
      }
      return true;
    }
    return false;
  }

  /**
   * Returns the first religion whose owner matches the player ignoring case, skipping ATHEISM.
   * Returns an empty string when none matches or no religions section exists.
   */
  public String getOwnedReligion(Player player) {
    ConfigurationSection section = this.plugin.getConfig().getConfigurationSection("religions");
    if (section != null)
      for (String key : section.getKeys(false)) {
        String owner = section.getString(key + ".owner");
        if (owner != null && owner.equalsIgnoreCase(player.getName()) && !key.equals(this.plugin.ATHEISM))
          return key;
      }
    return "";
  }

  /**
   * Renames the item to its translated base name followed by the religion in yellow, with italics
   * turned off, and stores the religion name under RELIGION_KEY. A main item also gets MAIN_KEY
   * set to true and red owner lore; otherwise MEMBER_KEY is set to an empty string and green
   * invitation lore is used. The meta is written back at the end, since edits to the fetched
   * ItemMeta reach the item only through setItemMeta.
   */
  public static void SetReligionItem(ItemStack item, String religion, Faithly plugin, boolean isMain) {
    ItemMeta itemMeta = item.getItemMeta();
    TranslatableComponent baseName = Component.translatable(item.translationKey());
    Component customName = Component.text(" " + religion, NamedTextColor.YELLOW);
    Component finalName = baseName.append(customName)
        .decoration(TextDecoration.ITALIC, false);
    PersistentDataContainer persistentDataContainer = itemMeta.getPersistentDataContainer();
    persistentDataContainer.set(plugin.RELIGION_KEY, PersistentDataType.STRING, religion);
    TextComponent lore;
    if (isMain) {
      lore = Component.text("Владелец предмета - владелец религии").color(TextColor.color(0xFF5854));
      persistentDataContainer.set(plugin.MAIN_KEY, PersistentDataType.BOOLEAN, true);
    } else {
      lore = Component.text("Приглашение в религию").color(TextColor.color(0x42F7A2));
      persistentDataContainer.set(plugin.MEMBER_KEY, PersistentDataType.STRING, "");
    }
    // components are immutable, so the appended lines must be kept
    lore = lore.append(Component.newline())
        .append(Component.text("ПКМ в воздух для принятия")).append(Component.newline())
        .append(Component.text("(Если еще не принято)"));
    itemMeta.displayName(finalName);
    // The whole lore is a single list entry; its line breaks are inside that one component.
    itemMeta.lore(List.of(lore));
    item.setItemMeta(itemMeta);
  }
}
