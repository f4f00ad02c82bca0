/*
 * Builds tab-completion suggestions for the "religion" command from the religion entries and owner
 * names stored in the plugin config. The first argument offers a placeholder, "reload" for senders
 * with faithly.op, the religions the player owns and the atheism value. The second offers
 * block/allow to the owner of an existing religion, or "create" for a name not in the config.
 * Later arguments offer categories, then either Material names or that religion's stored lists,
 * and every list is cut to the entries starting with the argument being typed.
 */
package co.TalnoLia.faithly;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class TabComplete implements TabCompleter {

    private final Faithly plugin;

    public TabComplete(Faithly plugin) {
        this.plugin = plugin;
    }

    @Override
    public List<String> onTabComplete(@NotNull CommandSender sender, Command cmd, @NotNull String alias, String[] args) {

        if (cmd.getName().equalsIgnoreCase("religion")) {

            // Non-player senders get null, which Bukkit treats as "use the default completion"
            // rather than as an empty list.
            if (!(sender instanceof Player player)) {
                return null;
            }

            List<String> argList = new ArrayList<>();

            ConfigurationSection religions = plugin.getConfig().getConfigurationSection("religions");

            if (args.length == 1) {

                argList.add("<религия>");

                if (sender.hasPermission("faithly.op")) {
                    argList.add("reload");
                }

                if (religions != null) {
                    // Only the top-level religion names are read, and a religion is listed only
                    // when its owner string exactly equals the player's name.
                    for (String religion : religions.getKeys(false)) {
                        String owner = plugin.getConfig().getString("religions." + religion + ".owner");
                        if (Objects.equals(owner, player.getName())) {
                            argList.add(religion);
                        }
                    }
                }

                // The check keeps the atheism value from appearing twice when the player owns a
                // religion with that same key.
                if (!argList.contains(plugin.ATHEISM)) {
                    argList.add(plugin.ATHEISM);
                }

                // An empty first argument keeps every entry, since every string starts with "".
                return argList.stream().filter(arg -> arg.startsWith(args[0])).collect(Collectors.toList());

            } else if (args.length == 2) {

                // For "religion foo ", an unknown "foo" gives ["create"], while a known "foo"
                // owned by someone else gives an empty list.
                if (plugin.getConfig().contains("religions." + args[0])) {
                    if (Objects.equals(plugin.getConfig().getString("religions." + args[0] + ".owner"), player.getName())) {
                        argList.add("block");
                        argList.add("allow");
                    }
                } else {
                    argList.add("create");
                }

                return argList.stream().filter(arg -> arg.startsWith(args[1])).collect(Collectors.toList());

            } else {

                boolean blockMode = args[1].equals("block");
                boolean allowMode = args[1].equals("allow");

                // Only exact "block" or "allow" lead further, so "religion foo create bar" gets an
                // empty list.
                if (!blockMode && !allowMode) {
                    return argList;
                }

                if (args.length == 3) {
                    argList.add("words");
                    argList.add("item");
                    argList.add("blocks");
                }

                // Every argument from the fourth on gets the same list, chosen by the category in
                // the third argument.
                if (args.length >= 4) {
                    if (args[2].equals("words")) {
                        if (blockMode) {
                            argList.add("<слово для блокировки>");
                        } else {
                            // In allow mode the suggestions are the words already stored under
                            // blocked_talks, not new words.
                            argList.addAll(plugin.getConfig().getStringList("religions." + args[0] + ".blocked_talks"));
                        }
                    }

                    if (args[2].equals("item")) {
                        if (blockMode) {
                            for (Material material : Material.values()) {
                                if (material.isItem()) {
                                    argList.add(material.name());
                                }
                            }
                        } else {
                            argList.addAll(plugin.getConfig().getStringList("religions." + args[0] + ".blocked_items"));
                        }
                    }

                    if (args[2].equals("blocks")) {
                        if (blockMode) {
                            for (Material material : Material.values()) {
                                if (material.isBlock()) {
                                    argList.add(material.name());
                                }
                            }
                        } else {
                            argList.addAll(plugin.getConfig().getStringList("religions." + args[0] + ".blocked_blocks"));
                        }
                    }
                }

                // The filter uses the argument being typed, the last one.
                String prefix = args[args.length - 1];
                return argList.stream().filter(arg -> arg.startsWith(prefix)).collect(Collectors.toList());
            }
        }
        // Any other command name also falls back to null.
        return null;
    }
}
