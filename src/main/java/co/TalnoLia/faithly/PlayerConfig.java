/*
 * Loads players.yml from the plugin's data folder when built. Callers read and change the tree
 * from getConfig, and nothing reaches disk until saveConfig, which logs a failure instead of
 * throwing.
 */
package co.TalnoLia.faithly;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

// Религия каждого игрока: players.<имя>: <религия> в players.yml
public class PlayerConfig {

    private final Faithly plugin;
    private final File file;
    private FileConfiguration config;

    public PlayerConfig(Faithly plugin) {
        this.plugin = plugin;
        this.file = new File(plugin.getDataFolder(), "players.yml");
        reloadConfig();
    }

    public FileConfiguration getConfig() {
        return config;
    }

    public void saveConfig() {
        try {
            config.save(file);
        } catch (IOException e) {
            plugin.getLogger().severe("Could not save " + file + ": " + e);
        }
    }

    public void reloadConfig() {
        // Replaces the whole tree, so unsaved edits are dropped and trees taken earlier from
        // getConfig go stale.
        config = YamlConfiguration.loadConfiguration(file);
    }
}
