// Stand-in for the Paper API: a plug-in's name, data folder, config.yml, commands and logger.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.util.logging.Logger;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public abstract class JavaPlugin {
    private static String loadingName;
    private static File loadingFolder;
    private static Server loadingServer;

    /**
     * Field initialisers copy the static values create sets just before the constructor runs,
     * unlike Paper's class-loader setup.
     */
    private final String name = loadingName;
    private final File dataFolder = loadingFolder;
    private final Server server = loadingServer;
    private FileConfiguration config;

    public static synchronized JavaPlugin create(Class<? extends JavaPlugin> main, String name, File dataFolder,
            Server server) throws ReflectiveOperationException {
        loadingName = name;
        loadingFolder = dataFolder;
        loadingServer = server;
        return main.getDeclaredConstructor().newInstance();
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public String getName() {
        return name;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public Server getServer() {
        return server;
    }

    public Logger getLogger() {
        return Logger.getLogger(name);
    }

    public PluginCommand getCommand(String name) {
        return server.getPluginCommand(name);
    }

    public FileConfiguration getConfig() {
        if (config == null) reloadConfig();
        return config;
    }

    public void reloadConfig() {
        // No defaults from the jar's config.yml are applied, unlike Paper.
        config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
    }

    public void saveConfig() {
        try {
            getConfig().save(new File(dataFolder, "config.yml"));
        } catch (IOException e) {
            getLogger().severe("Could not save config.yml: " + e);
        }
    }
}
