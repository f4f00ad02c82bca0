/*
 * Runs a Paper plugin that keeps each player's religion in the player config and each religion's
 * owner and banned words, blocks and items in the plugin config. Items tagged under RELIGION_KEY
 * act as either the main item (MAIN_KEY) or a member item (MEMBER_KEY). Using them in hand
 * transfers ownership, enrols members or moves the tag to the off-hand item, and crafting the main
 * item with one other item yields a tagged copy. Breaking a religion's rules schedules
 * GodsPunishment, which also resets the player to atheism. When a dropped tagged item is destroyed
 * or despawns, KillReligion ends the religion or the membership, and activeSpheres links such
 * dropped items to their particle tasks.
 */
package co.TalnoLia.faithly;

import io.papermc.paper.event.player.AsyncChatEvent;
import io.papermc.paper.persistence.PersistentDataContainerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.TextColor;
import net.kyori.adventure.text.format.TextDecoration;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;
import net.kyori.adventure.title.Title;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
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
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

// Здеся у нас главный класс с импленентом интерфайсом ливнера, ну тоесть который ловит евенты
public final class Faithly extends JavaPlugin implements Listener {

    // хедер ключей, они нужны для дати
    NamespacedKey MEMBER_KEY = new NamespacedKey(this, "member"); // не основная
    /**
     * Holds the religion name on every tagged item; each religion check in this class starts by
     * reading this key.
     */
    NamespacedKey RELIGION_KEY = new NamespacedKey(this, "religion");
    /**
     * Marks the one item whose destruction deletes the whole religion and whose use by a non-owner
     * takes over ownership.
     */
    NamespacedKey MAIN_KEY = new NamespacedKey(this, "main"); // основная

    /**
     * Also the config name of the default religion created in onEnable.
     */
    String ATHEISM = "atheism";
    /**
     * Owner name written into the default religion when onEnable first creates it.
     */
    String AUTHOR = "ExampleOwner";

    /**
     * Assigned in onEnable before the listener is registered, so every handler sees it already
     * set.
     */
    private PlayerConfig playerConfig;
    /**
     * Maps each dropped tagged item entity to its particle task so pickup, despawn or destruction
     * can cancel it; the task also removes its own entry once the entity is no longer valid.
     */
    private final Map<Item, BukkitRunnable> activeSpheres = new HashMap<>();


    // тут мы чекаем игрока и добавляем ему дефолтный конфиг атеизма
    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent e) {
        Player player = e.getPlayer();
        // Resets the player to atheism when they have no entry or when their stored religion has
        // no section under religions, e.g. an entry of foo with no religions.foo is rewritten to
        // atheism and saved at once.
        if (!(playerConfig.getConfig().contains("players." + player.getName()))||!getConfig().contains("religions." +playerConfig.getConfig().getString("players." + player.getName()))) {
            playerConfig.getConfig().set("players." + player.getName(), ATHEISM);
            playerConfig.saveConfig();
        }
        // Also strips the joining player's items that belong to religions deleted while they were
        // away.
        clearInventoriesByNonExistReligions(player.getInventory());
    }
    /**
     * True only for an item tagged with a religion name that is missing from the config; null and
     * untagged items give false, so callers leave them in place.
     */
    private boolean religionNotExists(ItemStack item) {
        if (item == null) return false;
        PersistentDataContainerView pdcView = item.getPersistentDataContainer();
        String religion = pdcView.get(RELIGION_KEY, PersistentDataType.STRING);
        if (religion == null) return false;
        if (!getConfig().contains("religions." + religion)) {
            return true;
        }
        return false;
    }
    /**
     * Empties every slot whose item fails the religion check; for a player inventory it also runs
     * over the armor array's length and writes that array back.
     */
    public void clearInventoriesByNonExistReligions(Inventory inventory) {
        for (int i = 0; i < inventory.getSize(); i++) {
            ItemStack item = inventory.getItem(i);
            if (religionNotExists(item)){
                inventory.setItem(i, null);
            }
        }
        if (inventory instanceof PlayerInventory playerInventory) {
            ItemStack[] armorContents = playerInventory.getArmorContents();
            for (int i = 0; i < armorContents.length; i++) {
                ItemStack item = inventory.getItem(i);
                if (religionNotExists(item)){
                    inventory.setItem(i, null);
                }
            }

            playerInventory.setArmorContents(armorContents);
        }
    }

    @Override
    public void onEnable() {
        // Must come before registerEvents, since every handler reads playerConfig.
        this.playerConfig = new PlayerConfig(this);

        // Register main as event listener
        Bukkit.getPluginManager().registerEvents(this, this);

        // Creates the default religion only when it is absent, so later edits to it in the config
        // survive restarts; blocked_blocks is not written, and getStringList then gives an empty
        // list.
        if (!(getConfig().contains("religions." + ATHEISM))) {
            getConfig().set("religions." + ATHEISM + ".owner", AUTHOR);
            getConfig().set("religions." + ATHEISM + ".blocked_talks", new ArrayList<>());
            getConfig().set("religions." + ATHEISM + ".blocked_items", new ArrayList<>());
            saveConfig();
        }
        // requireNonNull makes enabling fail if the religion command is not declared for the
        // plugin.
        Objects.requireNonNull(getCommand("religion")).setExecutor(new Commands(this));
        Objects.requireNonNull(getCommand("religion")).setTabCompleter(new TabComplete(this));
    }
    public PlayerConfig getPlayerConfig() {
        return playerConfig;
    }

    @EventHandler  // ливнер на чат
    public void onChat(AsyncChatEvent event) {
        // The religion checks run inside the renderer, which is called once for each viewer, so
        // they run only for the sender's own view. The message format returned below is the same
        // for everyone.
        event.renderer((source, sourceDisplayName, message, viewer) -> {
            // Only the sender's own render triggers checks, and only when the sender has an entry.
            if (viewer.equals(source) && playerConfig.getConfig().contains("players." + source.getName())) {

                // Atheists are never checked for banned words.
                if (!Objects.requireNonNull(playerConfig.getConfig().getString("players." + source.getName())).equals(ATHEISM)) {
                    String religion = playerConfig.getConfig().getString("players." + source.getName());
                    if (getConfig().contains("religions." + religion)) {
                        // Spaces are stripped and both sides lowercased before matching, e.g. the
                        // message You are B a D becomes youarebad, which contains a banned phrase
                        // written as bad.
                        String stringMessage = PlainTextComponentSerializer.plainText().serialize(message).replace(" ", "");
                        List<String> SINS_talk = getConfig().getStringList("religions." + religion + ".blocked_talks");
                        // Each matching phrase punishes separately; an owner gets 1 plus 10 runs
                        // per phrase, so two matching phrases schedule 22 tasks.
                        SINS_talk.forEach(talk -> {
                            if (stringMessage.toLowerCase().contains(talk.toLowerCase().replace(" ", ""))) {
                                GodsPunishment(source);
                                if (Objects.requireNonNull(getConfig().getString("religions." + religion + ".owner")).equals(source.getName())) {
                                    for (int i = 0; i < 10; i++) {
                                        GodsPunishment(source);
                                    }
                                }
                            }

                        });
                    }
                }
            }
            // Message format is left unchanged for all viewers, whether or not a punishment fired.
            return sourceDisplayName.append(Component.text(": ")).append(message); // обычный формат сообщения
        });

    }

    // запрещённые блоки, передача религии, смена владельца, вступление по предмету и запрещённые предметы
    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        Player player = event.getPlayer();
        // Handles only players whose entry points to an existing religion; anyone else is set to
        // atheism in the else branch, which does not save.
        if (playerConfig.getConfig().contains("players." + player.getName())&&getConfig().contains("religions." +playerConfig.getConfig().getString("players." + player.getName()))) {
            String religion = playerConfig.getConfig().getString("players." + player.getName());
            List<String> SINS_items = getConfig().getStringList("religions." + religion + ".blocked_items");
            ItemStack itemInMainHand = player.getInventory().getItemInMainHand();
            ItemStack itemInOffHand = player.getInventory().getItemInOffHand();
            // Blocked blocks are matched by Material name, e.g. CHEST; a match punishes, cancels
            // the click and returns before any item handling or saving.
            if (event.getAction() == Action.RIGHT_CLICK_BLOCK) {
                Block clickedBlock = event.getClickedBlock();
                if (clickedBlock != null) {
                    Material blockType = clickedBlock.getType();
                    List<String> blockedBlocks = getConfig().getStringList("religions." + religion + ".blocked_blocks");

                    if (blockedBlocks.contains(blockType.name())) {
                        GodsPunishment(player);
                        if (Objects.requireNonNull(getConfig().getString("religions." + religion + ".owner")).equals(player.getName())) {
                            for (int i = 0; i < 10; i++) {
                                GodsPunishment(player);
                            }
                        }
                        event.setCancelled(true);
                        return;
                    }
                }
            }
            getLogger().warning(" - AAAAAAAAAA");
            // Nothing more happens with an empty main hand.
            if (itemInMainHand.isEmpty()) return;

            ItemMeta mainHandItemMeta = itemInMainHand.getItemMeta();
            PersistentDataContainer pdc = mainHandItemMeta.getPersistentDataContainer();
            String itemReligion = pdc.get(RELIGION_KEY, PersistentDataType.STRING);
            // Looked up before the branches because both the transfer and the joining branch
            // compare against the religion's owner.
            String oldOwner = getConfig().getString("religions." + itemReligion + ".owner");

            // The three branches are exclusive: an untagged item is checked against blocked_items,
            // a main item with something in the off hand passes its tag on, and anything else may
            // transfer ownership or enrol a member.
            if (!(pdc.has(RELIGION_KEY)) && !SINS_items.isEmpty()) {
                for (String itemName : SINS_items) {
                    Material material = Material.matchMaterial(itemName);
                    // Stops at the first matching entry, so one interaction punishes at most once
                    // per player, or 11 times for the owner.
                    if (Objects.requireNonNull(material).equals(itemInMainHand.getType())) {
                        GodsPunishment(player);
                        if (Objects.requireNonNull(getConfig().getString("religions." + religion + ".owner")).equals(player.getName())) {
                            for (int i = 0; i < 10; i++) {
                                GodsPunishment(player);
                            }
                        }
                        break;
                    }
                }
            } else if (pdc.has(MAIN_KEY) && !itemInOffHand.isEmpty()) {
                // Passes the religion to the off-hand item with the flag true, then strips both
                // keys, the custom name and the lore from the main-hand item.
                Commands.SetReligionItem(itemInOffHand, itemReligion, this, true);
                pdc.remove(RELIGION_KEY);
                pdc.remove(MAIN_KEY);

                mainHandItemMeta.displayName(Component.translatable(itemInMainHand.translationKey()).decoration(TextDecoration.ITALIC, false)); // ставим стандартное имя итема
                mainHandItemMeta.lore(List.of()); // очищаем лор
                // getItemMeta hands out a copy, so the edited meta has to be set back for the
                // removal to stick.
                itemInMainHand.setItemMeta(mainHandItemMeta); // делаем миеты и лоры и мет у this. мейн ханд

                firework(player.getLocation(), Color.LIME, Color.PURPLE);

            } else {
                // A main item used by anyone other than the recorded owner makes the previous
                // owner an atheist and the user both owner and member; the old owner sees a title
                // only if online.
                if (pdc.has(MAIN_KEY) && (oldOwner != null && !oldOwner.equals(player.getName()))) {
                    playerConfig.getConfig().set("players." + oldOwner, ATHEISM);
                    getConfig().set("religions." + itemReligion + ".owner", player.getName());
                    playerConfig.getConfig().set("players." + player.getName(), itemReligion);
                    player.showTitle(Title.title(Component.text("\u041f\u043e\u0437\u0434\u0440\u0430\u0432\u043b\u044f\u044e!").color(TextColor.color(0xFFA558)), Component.text("\u0412\u044b \u043d\u043e\u0432\u044b\u0439 \u0432\u043b\u0430\u0434\u0435\u043b\u0435\u0446 " + itemReligion)));
                    Player oldPlayer = getServer().getPlayer(oldOwner);

                    if (oldPlayer != null && oldPlayer.isOnline()) {
                        oldPlayer.showTitle(Title.title(Component.text("\u041a \u0441\u043e\u0436\u0430\u043b\u0435\u043d\u0438\u044e...").color(TextColor.color(0x80FDFF)), Component.text("\u0412\u044b \u0431\u043e\u043b\u044c\u0448\u0435 \u043d\u0435 \u0432\u043b\u0430\u0434\u0435\u043b\u0435\u0446 " + itemReligion)));
                    }
                } else if (pdc.has(MEMBER_KEY) && !Objects.equals(playerConfig.getConfig().getString("players." + player.getName()), itemReligion)) {
                    String member = pdc.get(MEMBER_KEY, PersistentDataType.STRING);

                    // An empty MEMBER_KEY value marks an unused member item: the first non-owner
                    // not already in the religion writes their name into it, gets extra lore and
                    // joins; a used item does nothing.
                    if (member != null && member.isEmpty() && !Objects.equals(getConfig().get("religions." + itemReligion + ".owner"), player.getName())) {
                        pdc.set(MEMBER_KEY, PersistentDataType.STRING, player.getName());
                        List<Component> appendLore = new ArrayList<>();
                        appendLore.add(Component.newline());
                        appendLore.add(Component.text("(\u0418\u0441\u043f\u043e\u043b\u044c\u0437\u043e\u0432\u0430\u043d\u043e)"));
                        // Existing lore is inserted before the new newline and marker so the
                        // marker ends up last.
                        appendLore.addAll(0, Objects.requireNonNull(mainHandItemMeta.lore()));
                        mainHandItemMeta.lore(appendLore);
                        playerConfig.getConfig().set("players." + player.getName(), itemReligion);
                        player.showTitle(Title.title(Component.text("\u041f\u043e\u0437\u0434\u0440\u0430\u0432\u043b\u044f\u044e!").color(TextColor.color(0xFFA558)), Component.text("\u0412\u044b \u0447\u043b\u0435\u043d " + itemReligion)));
                    }
                }
                // Writes the meta back for both inner branches, including the name just stored in
                // MEMBER_KEY.
                itemInMainHand.setItemMeta(mainHandItemMeta); // делаем миеты и лоры и мет у this. мейн ханд
            }

            // Both configs are saved after every interaction that got past the membership check,
            // even when nothing changed.
            saveConfig();
            playerConfig.saveConfig();
        }else {
            playerConfig.getConfig().set("players." + player.getName(), ATHEISM);
        }
    }

    // уничтоженный предмет религии забирает религию с собой
    @EventHandler
    public void onEntityDamage(EntityDamageEvent event) {
        if (event.getEntity() instanceof Item item) {

            // Acts only on the hit that brings the item entity's health to zero or below, e.g.
            // health 5 and final damage 6 gives -1; the particle task is cancelled before the
            // religion is processed.
            if (item.getHealth() - event.getFinalDamage() <= 0) {
                if (activeSpheres.containsKey(item)) {
                    activeSpheres.get(item).cancel();
                    activeSpheres.remove(item);
                }
                KillReligion(item);
            }
        }
    }

    /**
     * Untagged items are ignored. A main item deletes the religion, turns every member into an
     * atheist and throws nearby players. A member item drops only the member named in it, unless
     * that player is the owner or has moved to another religion. Both configs are saved at the
     * end.
     */
    private void KillReligion(Item itemEntity) {
        ItemStack item = itemEntity.getItemStack();
        PersistentDataContainerView persistentDataContainerView = item.getPersistentDataContainer();
        if (!persistentDataContainerView.has(RELIGION_KEY)) return;
        String religion = persistentDataContainerView.get(RELIGION_KEY, PersistentDataType.STRING);

        if (persistentDataContainerView.has(MAIN_KEY)) {
            // Needs a players section, which onPlayerJoin creates for anyone who has joined.
            Set<String> members = Objects.requireNonNull(playerConfig.getConfig().getConfigurationSection("players")).getKeys(false);

            getConfig().set("religions." + religion, null);
            members.forEach((playerName) -> {
                if (Objects.requireNonNull(playerConfig.getConfig().getString("players." + playerName)).equalsIgnoreCase(religion)) {
                    playerConfig.getConfig().set("players." + playerName, ATHEISM);
                    Player player = getServer().getPlayer(playerName);
                    if (player != null) {
                        player.showTitle(Title.title(Component.text("\u0412\u0430\u0448\u0430 \u0440\u0435\u043b\u0438\u0433\u0438\u044f \u043f\u0430\u043b\u0430").color(TextColor.color(0xFFA558)), Component.text("")));
                        clearInventoriesByNonExistReligions(player.getInventory());
                    }
                }
            });
            // The sound plays at the item's location for players nearby.
            itemEntity.getWorld().playSound(itemEntity.getLocation(), Sound.ENTITY_WARDEN_SONIC_BOOM, 10, 3);

            // The box reaches 5 blocks out along each axis from the item.
            List<Entity> entities = itemEntity.getNearbyEntities(5, 5, 5);
            entities.forEach(entity -> {
                if (entity instanceof Player player)
                {
                    // With level 2 and 5 blocks, the duration is ceil(5 / (0.9 + 1.8)) =
                    // ceil(1.85) = 2 seconds, giving 40 ticks of levitation at amplifier 2.
                    levitatePlayer(player, 2, 5); // 5 блоков

                    pushAway(player,  itemEntity.getLocation()); // отталкиваем от предмета
                }
            });
        }
        if (persistentDataContainerView.has(MEMBER_KEY)) {
            String member = persistentDataContainerView.get(MEMBER_KEY, PersistentDataType.STRING);
            if (member != null) {
                // Both checks read the current configs, so a member who has since joined another
                // religion keeps it.
                if (Objects.equals(playerConfig.getConfig().getString("players." + member), religion) && !Objects.equals(getConfig().getString("religions." + religion + ".owner"), member)) {
                    playerConfig.getConfig().set("players." + member, ATHEISM);

                    firework(itemEntity.getLocation(), Color.AQUA, Color.FUCHSIA);
                }
            }
        }
        saveConfig();
        playerConfig.saveConfig();
    }

    /**
     * Spawns a firework at the location with one ball effect in the given colour and fade, writes
     * the meta back and detonates it at once, so it bursts where it was spawned.
     */
    public void firework(Location location, Color color, Color fade) {
        Firework firework = location.getWorld().spawn(location, Firework.class);
        FireworkEffect effect = FireworkEffect.builder().withColor(color).withFade(fade).with(FireworkEffect.Type.BALL).withTrail().withFlicker().build();
        FireworkMeta meta = firework.getFireworkMeta();
        meta.addEffect(effect); // добавляем эфект фейдом и колар вход параметром
        meta.setPower(1); //  как долго оно летит
        firework.setFireworkMeta(meta); // мету нужно записать обратно
        firework.detonate();
    }

    /**
     * Each run redraws the circle through Commands.drawCircle at the item's current location, so
     * the effect follows the item as it moves.
     */
    private void startParticleEffect(Item item, Particle particle) {
        BukkitRunnable task = new BukkitRunnable() { // задача отрисовки частиц вокруг предмета
            @Override
            public void run() {
                // An item taken by a mob or a hopper is gone without a player pickup event.
                if (!item.isValid()) {
                    cancel();
                    activeSpheres.remove(item);
                    return;
                }
                Commands.drawCircle(item.getLocation(), particle, 1, null);
            }
        };
        activeSpheres.put(item, task); // добавляем в мап и когда энтити деспоавнится оно через ивент удаляется
        // Runs immediately and then every 15 ticks until pickup, despawn or destruction cancels
        // it, or the item is gone.
        task.runTaskTimer(this, 0, 15); // тут создаем задачу
    }

    // На выброс дефолт итам ливнер
    @EventHandler
    public void onItemDrop(PlayerDropItemEvent event) {
        Item droppedItem = event.getItemDrop();
        ItemStack itemStack = droppedItem.getItemStack();

        if (itemStack.hasItemMeta()) {
            PersistentDataContainer pdc = itemStack.getItemMeta().getPersistentDataContainer();
            if (pdc.has(RELIGION_KEY)) {
                // Main items get ENCHANT particles and all other tagged items get ITEM_SLIME.
                startParticleEffect(droppedItem, pdc.has(MAIN_KEY)?Particle.ENCHANT:Particle.ITEM_SLIME);
            }
        }
    }
    @EventHandler
    public void onItemDespawn(ItemDespawnEvent event) {
        Item despawningItem = event.getEntity(); // достает энтити итам

        getLogger().warning("\u0414\u0435\u0441\u043f\u0430\u0432\u043d \u0430\u0439\u0442\u0435\u043c\u0430 + " +  activeSpheres.containsKey(despawningItem));
        // Only items that still have a tracked particle task reach KillReligion here; the task
        // entry is cancelled and removed first.
        if (activeSpheres.containsKey(despawningItem)) {
            activeSpheres.get(despawningItem).cancel();
            getLogger().warning("\u041e\u0442\u043c\u0435\u043d\u0430 activespheres");
            activeSpheres.remove(despawningItem);
            getLogger().warning("\u0443\u0434\u0430\u043b\u0435\u043d\u0438\u0435");
            PersistentDataContainer pdc = despawningItem.getItemStack().getItemMeta().getPersistentDataContainer();
            if (pdc.has(RELIGION_KEY)) KillReligion(despawningItem);
        }
    }

    // чуть чуть математики: каждый уровень левитации поднимает примерно на 0.9*уровень+0.9 блоков в секунду
    public void levitatePlayer(Player player, int level, int blocks) {

        // blocks is divided by a double, so the result is not rounded down before ceil; e.g. level
        // 999 and 999 blocks give ceil(999 / 900) = 2 seconds, i.e. 40 ticks.
        int duration = (int)Math.ceil(blocks/(0.9+(0.9*level)));
        player.addPotionEffect(new PotionEffect(PotionEffectType.LEVITATION, 20*duration, level));
    }
    /**
     * Subtracting the entity's position from pushFrom points toward the source, and multiplying by
     * -5 turns that into a push of length 5 away from it.
     */
    void pushAway(LivingEntity willBePushed, Location pushFrom) {
        try {  // при совпадении позиций вектор не нормализуется и скорость не принимается
            willBePushed.setVelocity(pushFrom.toVector().subtract(willBePushed.getLocation().toVector()).normalize().multiply(-5));
        } catch (IllegalArgumentException e) {
        }
    }



    /**
     * The grid must hold exactly one main item and exactly one other stack of amount 1; a member
     * item, a second main item or a second other item clears the result. A main item plus a single
     * stick gives a stick copy passed through SetReligionItem with the flag false, while two
     * sticks in one slot give nothing. With no main item the result is left as it was.
     */
    @EventHandler
    public void onPrepareItemCraft(PrepareItemCraftEvent event) { // по сути опять же проверяет крафт рецепт и отдает результ
        CraftingInventory craftingInventory = event.getInventory();
        ItemStack[] matrix = craftingInventory.getMatrix();

        ItemStack religionItem = null;
        ItemStack otherItem = null;

        for (ItemStack item : matrix) {
            if (item != null) {
                // Empty grid slots are null in the matrix and skipped above, so this reads the
                // meta only of real items.
                PersistentDataContainer pdc = item.getItemMeta().getPersistentDataContainer();

                if (pdc.has(MEMBER_KEY)) {
                    craftingInventory.setResult(null);
                    return;
                }

                if (pdc.has(MAIN_KEY)) {
                    if (religionItem != null) {
                        craftingInventory.setResult(null);
                        return;
                    }
                    religionItem = item;
                } else {
                    if (otherItem != null) {
                        craftingInventory.setResult(null);
                        return;
                    }
                    otherItem = item;
                }
            }
        }


        if (religionItem != null) {
            // The amount limit means taking the result in onInventoryClick consumes the whole
            // other stack and nothing else.
            if (otherItem != null && otherItem.getAmount() <= 1) {
                ItemStack result = otherItem.clone();

                String religionValue = religionItem.getItemMeta().getPersistentDataContainer().get(RELIGION_KEY, PersistentDataType.STRING);
                if (religionValue != null) {
                    Commands.SetReligionItem(result, religionValue, this, false);
                    craftingInventory.setResult(result);
                } else {
                    craftingInventory.setResult(null);
                }
            } else {
                craftingInventory.setResult(null);
            }
        }
    }


    // предметы религии нельзя ставить
    @EventHandler
    public void onBlockPlace(BlockPlaceEvent event) {

        ItemStack item = event.getItemInHand();

        if (item.getPersistentDataContainer().has(RELIGION_KEY, PersistentDataType.STRING)) {
            event.setCancelled(true);
        }
    }

    // отслеживание инвентаря
    @EventHandler
    public void onInventoryOpen(InventoryOpenEvent event) {

        Inventory inventory = event.getInventory();
        clearInventoriesByNonExistReligions(inventory);

    }
    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {

        // Slot 0 of a crafting inventory is the result slot. Taking a result clears the last
        // untagged grid slot, puts the result on the cursor and cancels the click, so the server
        // uses up nothing more. The religion item stays in the grid.
        if (event.getClickedInventory() instanceof CraftingInventory craftingInventory && event.getSlot() == 0) {
            // The last untagged non-air slot becomes the one that is cleared; any tagged item
            // counts as the religion item.
            ItemStack[] craftingMatrix = craftingInventory.getMatrix();

            ItemStack itemWithReligion = null;
            int secondItemIndex = -1;

            for (int i = 0; i < craftingMatrix.length; i++) {
                ItemStack item = craftingMatrix[i];

                if (item != null && item.getType() != Material.AIR) {
                    ItemMeta meta = item.getItemMeta();
                    if (meta != null) {
                        PersistentDataContainer pdc = meta.getPersistentDataContainer();
                        if (pdc.has(RELIGION_KEY, PersistentDataType.STRING)) {
                            itemWithReligion = item;
                        } else {
                            secondItemIndex = i;
                        }
                    }
                }
            }

            // Only grids holding both a tagged item and an untagged one are handled; other crafts
            // follow normal behaviour.
            if (itemWithReligion != null && secondItemIndex != -1) {

                ItemStack resultItem = craftingInventory.getResult();

                if (resultItem != null && !resultItem.getType().equals(Material.AIR)) {
                    craftingMatrix[secondItemIndex] = null;
                    event.setCursor(resultItem);
                    event.setCancelled(true);
                }

                // The matrix is written back even when there was no result, in which case it is
                // unchanged.
                craftingInventory.setMatrix(craftingMatrix);
            }
        }
    }
    @EventHandler
    public void onItemPickup(EntityPickupItemEvent event) {
        // Pickups by mobs leave the task in place, and it stops on its own once the entity is
        // gone.
        if (!(event.getEntity() instanceof Player)) {
            return;
        }

        Item pickedUpItem = event.getItem();

        // Stops the particle task once a player picks the item up.
        if (activeSpheres.containsKey(pickedUpItem)) {
            activeSpheres.get(pickedUpItem).cancel();
            activeSpheres.remove(pickedUpItem);
        }

    }

    /**
     * Drops each elytra or water bucket at the player's location and clears its slot, first over
     * the inventory contents and then over the armor array, which is written back; updateInventory
     * resends the result to the client.
     */
    public void dropElytraAndBuckets(Player player) {

        ItemStack[] contents = player.getInventory().getContents();
        for (int i = 0; i < contents.length; i++) {
            ItemStack item = contents[i];
            if (item != null && (item.getType() == Material.ELYTRA || item.getType() == Material.WATER_BUCKET)) {

                player.getWorld().dropItemNaturally(player.getLocation(), item);
                player.getInventory().setItem(i, null);
            }
        }


        ItemStack[] armor = player.getInventory().getArmorContents();
        for (int i = 0; i < armor.length; i++) {
            ItemStack item = armor[i];
            if (item != null && (item.getType() == Material.ELYTRA || item.getType() == Material.WATER_BUCKET)) {

                player.getWorld().dropItemNaturally(player.getLocation(), item);
                armor[i] = null;
            }
        }
        player.getInventory().setArmorContents(armor);
        player.updateInventory();
    }

    /**
     * Scheduled with runTask, so world and config changes happen on the server thread, which lets
     * onChat call it from the async chat renderer. One random value r in [0, 1) picks the outcome:
     * r up to 0.5 strikes lightning; higher values first drop elytras and buckets, then up to 0.85
     * apply levitation and above that teleport 2000 blocks up, both only below y 400. Every
     * outcome sets the player to atheism and saves both configs; e.g. r = 0.7 drops the items and
     * applies levitation.
     */
    public void GodsPunishment(Player player) {
        new BukkitRunnable() {
            @Override
            public void run() {
                getLogger().info("\u043e\u0439 \u0449\u0430 \u043a\u043e\u0433\u043e-\u0442\u043e \u0435\u0431\u0430\u043d\u0435\u0442");
                double random = Math.random();
                // Item dropping happens only for the levitation and teleport outcomes, which take
                // away ways of breaking a fall.
                if (random > 0.5) {
                    dropElytraAndBuckets(player);
                }
                if (random <= 0.5) {
                    player.getWorld().strikeLightning(player.getLocation());
                } else if (random <= 0.85) {
                    if (player.getLocation().y() < 400 )levitatePlayer(player, 999, 999);
                } else {
                    if (player.getLocation().y() < 400 )
                    player.teleport(player.getLocation().add(0, 2000, 0));
                }
                // Repeated punishments each run in full even after the first one has already reset
                // the player to atheism.
                playerConfig.getConfig().set("players."+player.getName(), ATHEISM);
                saveConfig();
                playerConfig.saveConfig();
                getLogger().info("\u0435\u0431\u0430\u043d\u0443\u043b\u043e");
            }
        }.runTask(this);
    }


    public void onDisable() {
        saveConfig();
        playerConfig.saveConfig();

    }
}
