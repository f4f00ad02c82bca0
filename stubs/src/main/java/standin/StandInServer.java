// Stand-in for the Paper server: loads a plug-in through its plugin.yml and lets players act from the console.
package standin;

import io.papermc.paper.event.player.AsyncChatEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.kyori.adventure.audience.Audience;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.entity.ItemDespawnEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server {
    private static final String VERBS = "join NAME [op], hold NAME SLOT, hold|offhand NAME MATERIAL [N], cmd|tab NAME COMMAND ARGS..., "
        + "chat NAME TEXT, click NAME [MATERIAL], place NAME, grid NAME SLOT, take NAME, drop NAME, pickup NAME ID, "
        + "damage ID AMOUNT, despawn ID, store NAME, open NAME, tp NAME X Y Z, tick [N], inv NAME, stop";

    static {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %3$s: %5$s%n");
    }

    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<Player, CraftingInventory> grids = new HashMap<>();
    private final World world = new World();
    private final Inventory chest = new Inventory(27);
    private final JavaPlugin plugin;

    @SuppressWarnings("unchecked")
    public StandInServer(File pluginFile, File root) throws Exception {
        Bukkit.setServer(this);
        URLClassLoader loader = new URLClassLoader(new URL[] {pluginFile.toURI().toURL()}, getClass().getClassLoader());
        URL descriptionFile = loader.findResource("plugin.yml");
        if (descriptionFile == null) throw new IllegalArgumentException("no plugin.yml in " + pluginFile);
        Map<String, Object> description;
        try (InputStream in = descriptionFile.openStream()) {
            description = new Yaml().load(in);
        }
        // Only name, main and each command's usage are read from plugin.yml; aliases, permissions
        // and dependencies there have no effect, unlike Paper.
        String name = (String) description.get("name");
        ((Map<String, Map<String, Object>>) description.getOrDefault("commands", Map.of())).forEach((command, keys) ->
            commands.put(command, new PluginCommand(command, keys == null ? "" : String.valueOf(keys.getOrDefault("usage", "")))));
        Class<?> main = loader.loadClass((String) description.get("main"));
        plugin = JavaPlugin.create(main.asSubclass(JavaPlugin.class), name, new File(root, "plugins/" + name), this);
        plugin.onEnable();
        System.out.println("Enabled " + name);
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.err.println("usage: java -jar paper-standin-1.0-all.jar PLUGIN_JAR");
            System.exit(2);
        }
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        StandInServer server = new StandInServer(new File(args[0]), new File("."));
        System.out.println("Verbs: " + VERBS);
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = console.readLine()) != null && server.run(line)) {
            System.out.flush();
        }
        // End of input runs stop, so onDisable still runs.
        if (line == null) server.run("stop");
    }

    /** Runs one console line: an action, then one tick. Returns false once the server stops. */
    public boolean run(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            switch (words[0]) {
                case "" -> {
                    return true;
                }
                case "stop" -> {
                    plugin.onDisable();
                    System.out.println("Stopped");
                    return false;
                }
                case "tick" -> {
                    // 'tick 3' advances exactly 3 ticks, with no extra one; 'tick 0' advances
                    // none.
                    for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) tick();
                    return true;
                }
                default -> act(words, line);
            }
            tick();
        } catch (RuntimeException e) {
            System.out.println("error: " + e);
        }
        return true;
    }

    private void act(String[] words, String line) {
        switch (words[0]) {
            case "join" -> join(words[1], words.length > 2 && words[2].equals("op"));
            case "hold" -> hold(player(words[1]), words);
            case "offhand" -> player(words[1]).getInventory().setItemInOffHand(stack(words));
            case "cmd" -> command(player(words[1]), words[2].replaceFirst("^/", ""), Arrays.copyOfRange(words, 3, words.length));
            // The text after the name is split on single spaces keeping empty words, so 'tab NAME
            // give a ' gives label give with arguments a and an empty last one.
            case "tab" -> tab(player(words[1]), line.stripLeading().split("\\s+", 3)[2].split(" ", -1));
            case "chat" -> chat(player(words[1]), line.stripLeading().split("\\s+", 3)[2]);
            case "click" -> click(player(words[1]), words.length > 2 ? material(words[2]) : null);
            case "place" -> place(player(words[1]));
            case "grid" -> grid(player(words[1]), Integer.parseInt(words[2]));
            case "take" -> take(player(words[1]));
            case "drop" -> drop(player(words[1]));
            case "pickup" -> pickup(player(words[1]), item(words[2]));
            case "damage" -> damage(item(words[1]), Double.parseDouble(words[2]));
            case "despawn" -> despawn(item(words[1]));
            case "store" -> store(player(words[1]));
            case "open" -> open();
            case "tp" -> player(words[1]).teleport(new Location(world, Double.parseDouble(words[2]),
                Double.parseDouble(words[3]), Double.parseDouble(words[4])));
            case "inv" -> inventory(player(words[1]));
            default -> System.out.println("unknown verb " + words[0] + "; verbs: " + VERBS);
        }
    }

    private void tick() {
        scheduler.tick();
        String particles = world.takeParticleCounts();
        if (particles != null) System.out.println("particles " + particles);
    }

    private void join(String name, boolean op) {
        Player player = players.get(name);
        // A repeated join keeps the existing player, op flag and inventory and just fires
        // PlayerJoinEvent again.
        if (player == null) {
            player = new Player(name, op, new Location(world, 0, 64, 0));
            players.put(name, player);
            grids.put(player, new CraftingInventory());
            world.getEntities().add(player);
        }
        System.out.println(name + " joined");
        pluginManager.callEvent(new PlayerJoinEvent(player));
    }

    private void hold(Player player, String[] words) {
        if (words[2].matches("\\d+")) {
            // A slot number takes that slot's stack into the main hand, as choosing it would.
            swapWithHand(player, player.getInventory(), Integer.parseInt(words[2]));
            return;
        }
        ItemStack held = takeHand(player);
        player.getInventory().setItemInMainHand(stack(words));
        if (held != null) player.getInventory().addItem(held);
    }

    private void swapWithHand(Player player, Inventory inventory, int slot) {
        ItemStack held = takeHand(player);
        player.getInventory().setItemInMainHand(inventory.getItem(slot));
        inventory.setItem(slot, held);
    }

    private void command(Player player, String label, String[] args) {
        PluginCommand command = commands.get(label);
        if (command == null) {
            player.sendMessage("Unknown command " + label);
        } else {
            command.execute(player, label, args);
        }
    }

    private void tab(Player player, String[] words) {
        PluginCommand command = commands.get(words[0]);
        String[] args = words.length > 1 ? Arrays.copyOfRange(words, 1, words.length) : new String[] {""};
        System.out.println("completions " + (command == null ? null : command.tabComplete(player, words[0], args)));
    }

    private void chat(Player player, String text) {
        // The event is fired on the console thread, not asynchronously as in Paper, and the
        // renderer is then asked once per joined player and once for the console.
        AsyncChatEvent event = new AsyncChatEvent();
        pluginManager.callEvent(event);
        List<Audience> viewers = new ArrayList<>(players.values());
        viewers.add(Audience.empty());
        for (Audience viewer : viewers) {
            Component shown = event.renderer().render(player, player.displayName(), Component.text(text), viewer);
            System.out.println("to " + (viewer instanceof Player p ? p.getName() : "console") + ": "
                + PlainTextComponentSerializer.plainText().serialize(shown));
        }
    }

    private void click(Player player, Material block) {
        PlayerInteractEvent event = new PlayerInteractEvent(player,
            block == null ? Action.RIGHT_CLICK_AIR : Action.RIGHT_CLICK_BLOCK, block == null ? null : new Block(block));
        pluginManager.callEvent(event);
        if (event.isCancelled()) System.out.println(player + "'s click was cancelled");
    }

    private void place(Player player) {
        PlayerInventory inventory = player.getInventory();
        ItemStack hand = inventory.getItemInMainHand();
        if (hand.isEmpty() || !hand.getType().isBlock()) throw new IllegalArgumentException("no block in hand");
        BlockPlaceEvent event = new BlockPlaceEvent(hand);
        pluginManager.callEvent(event);
        if (event.isCancelled()) {
            System.out.println(player + " can't place " + hand.getType());
            return;
        }
        hand.setAmount(hand.getAmount() - 1);
        if (hand.isEmpty()) inventory.setItemInMainHand(null);
        System.out.println(player + " placed " + hand.getType());
    }

    private void grid(Player player, int slot) {
        if (slot < 1 || slot > 9) throw new IllegalArgumentException("grid slots are 1-9");
        CraftingInventory grid = grids.get(player);
        swapWithHand(player, grid, slot);
        // No recipe is matched, so the result is only what a handler put in slot 0; Paper fills in
        // the vanilla result first.
        pluginManager.callEvent(new PrepareItemCraftEvent(grid));
        System.out.println("result " + grid.getResult());
    }

    private void take(Player player) {
        CraftingInventory grid = grids.get(player);
        InventoryClickEvent event = new InventoryClickEvent(grid, 0);
        pluginManager.callEvent(event);
        ItemStack result = grid.getResult();
        if (!event.isCancelled() && result != null) {
            // Unless the click is cancelled, the host crafts: the result joins the cursor and one of each grid stack is used up.
            if (event.getCursor() == null) event.setCursor(result);
            else event.getCursor().setAmount(event.getCursor().getAmount() + result.getAmount());
            for (ItemStack used : grid.getMatrix()) {
                if (used != null) used.setAmount(used.getAmount() - 1);
            }
        }
        if (event.getCursor() != null) {
            player.getInventory().addItem(event.getCursor());
            System.out.println(player + " took " + event.getCursor());
        }
        // Leftovers go back to the player's inventory and the table is emptied, so a slot of 3
        // planks returns 2 after a craft while a single plank is used up.
        for (ItemStack left : grid.getMatrix()) {
            if (left != null && !left.isEmpty()) player.getInventory().addItem(left);
        }
        grid.setMatrix(new ItemStack[9]);
        grid.setResult(null);
    }

    private void drop(Player player) {
        ItemStack held = takeHand(player);
        if (held == null) throw new IllegalArgumentException("nothing in hand");
        Item item = world.dropItem(player.getLocation().add(1, 0, 0), held);
        pluginManager.callEvent(new PlayerDropItemEvent(item));
    }

    private void pickup(Player player, Item item) {
        // This event can't be cancelled here, unlike Paper, so the item is always removed and
        // handed over.
        pluginManager.callEvent(new EntityPickupItemEvent(player, item));
        item.remove();
        player.getInventory().addItem(item.getItemStack());
        System.out.println(player + " picked up " + item);
    }

    private void damage(Item item, double amount) {
        pluginManager.callEvent(new EntityDamageEvent(item, amount));
        // Health falls by the raw amount whatever handlers did, so from the starting 5, damage 2
        // then 3 destroys the item.
        item.setHealth(item.getHealth() - amount);
        if (item.getHealth() <= 0) {
            item.remove();
            System.out.println(item + " destroyed");
        }
    }

    private void despawn(Item item) {
        pluginManager.callEvent(new ItemDespawnEvent(item));
        item.remove();
        System.out.println(item + " despawned");
    }

    private void store(Player player) {
        ItemStack held = takeHand(player);
        if (held == null || !chest.addItem(held)) throw new IllegalArgumentException("nothing stored");
        System.out.println(player + " stored " + held);
    }

    private void open() {
        pluginManager.callEvent(new InventoryOpenEvent(chest));
        System.out.println("chest " + Arrays.stream(chest.getContents()).filter(item -> item != null).toList());
    }

    private void inventory(Player player) {
        for (int slot = 0; slot < player.getInventory().getSize(); slot++) {
            ItemStack item = player.getInventory().getItem(slot);
            if (item != null) System.out.println("slot " + slot + ": " + item);
        }
    }

    private ItemStack takeHand(Player player) {
        ItemStack held = player.getInventory().getItemInMainHand();
        player.getInventory().setItemInMainHand(null);
        // The hand slot is cleared either way, and an AIR or zero-amount stack comes back as null.
        return held.isEmpty() ? null : held;
    }

    private Player player(String name) {
        Player player = players.get(name);
        if (player == null) throw new IllegalArgumentException("no player " + name + "; join first");
        return player;
    }

    private ItemStack stack(String[] words) {
        return new ItemStack(material(words[2]), words.length > 3 ? Integer.parseInt(words[3]) : 1);
    }

    private static Material material(String name) {
        Material material = Material.matchMaterial(name);
        if (material == null) throw new IllegalArgumentException("no material " + name);
        return material;
    }

    private Item item(String id) {
        for (Entity entity : world.getEntities()) {
            // An id matches with or without #, so '#3' and '3' find the same item.
            if (entity instanceof Item item && String.valueOf(item.getEntityId()).equals(id.replace("#", ""))) return item;
        }
        throw new IllegalArgumentException("no item #" + id);
    }

    @Override
    public Player getPlayer(String name) {
        return players.get(name);
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }
}
