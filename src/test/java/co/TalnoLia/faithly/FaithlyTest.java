/*
 * Runs the plugin end to end. Each test builds a new server over an empty temporary root, joins
 * Alice as op plus Bob and Carol, and then feeds console lines through run. run returns everything
 * printed during those lines as one string, which tests search for messages, effects and inventory
 * dumps. Saved state is checked by reloading config.yml and players.yml from disk, so assertions
 * see only what the plugin has written. found sets up the Sun religion that most tests start from,
 * and invite hands a member an invitation.
 */
package co.TalnoLia.faithly;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

// Each test drives the stand-in server with console lines, as a player would.
class FaithlyTest {

    /**
     * JUnit gives each test a new empty directory, so files saved by one test never reach the
     * next.
     */
    @TempDir
    File root;
    private StandInServer server;

    @BeforeEach
    void start() throws Exception {
        // target/classes is where Maven compiles src/main/java, so the plugin must be built before
        // these tests run; its files land under root, as file() expects.
        server = new StandInServer(new File("target/classes"), root);
        // Only Alice joins with op, and reloadIsForOpsOnly depends on that.
        run("join Alice op", "join Bob", "join Carol");
    }

    /**
     * The returned text holds only what these lines printed, because System.out points at a
     * private buffer just for their duration.
     */
    private String run(String... lines) {
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // UTF-8 on both ends keeps the Cyrillic messages intact for the string comparisons.
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        try {
            for (String line : lines) server.run(line);
        } finally {
            // Restored in finally so a line that throws does not leave later output captured.
            System.setOut(console);
        }
        return printed.toString(StandardCharsets.UTF_8);
    }

    private File file(String name) {
        return new File(root, "plugins/Faithly/" + name);
    }

    /**
     * Read from disk on each call, so it reflects the last save rather than the plugin's memory.
     */
    private FileConfiguration config() {
        return YamlConfiguration.loadConfiguration(file("config.yml"));
    }

    /**
     * Gives null for a player with no saved entry.
     */
    private String religionOf(String player) {
        return YamlConfiguration.loadConfiguration(file("players.yml")).getString("players." + player);
    }

    /**
     * Takes the number from the first "dropped item #N" in the text, e.g. "dropped item #3 …"
     * gives "3", for lines like pickup and damage; if nothing was dropped the test fails and shows
     * the printed text.
     */
    private static String dropped(String printed) {
        Matcher matcher = Pattern.compile("dropped item #(\\d+)").matcher(printed);
        assertTrue(matcher.find(), printed);
        return matcher.group(1);
    }

    // Alice founds Sun with the dirt block in her hand.
    private String found() {
        return run("hold Alice DIRT", "cmd Alice religion Sun create");
    }

    // Alice crafts an invitation and drops it for the member; her owner item goes back to her hand.
    private void invite(String member) {
        // This batch's output is parsed for the dropped invitation's id before the member can pick
        // it up.
        String printed = run("grid Alice 1", "hold Alice STICK", "grid Alice 2", "take Alice", "drop Alice");
        // Slot 1 is where the owner item sits after crafting, as craftsInvitationAndKeepsOwnerItem
        // checks.
        run("pickup " + member + " " + dropped(printed), "hold Alice 1");
    }

    @Test
    void enablesWithDefaultReligionAndCommand() {
        // The default atheism entry is already on disk after start.
        assertEquals("ExampleOwner", config().getString("religions.atheism.owner"));
        assertTrue(run("cmd Bob religion").contains("[Bob] /religion <религия> create"));
        // Deleting players.yml before stop proves that stop writes both files again.
        file("players.yml").delete();
        run("stop");
        assertTrue(file("players.yml").isFile() && file("config.yml").isFile());
    }

    @Test
    void createsReligionFromOneHeldItem() {
        // The inventory dump is appended so one string holds both the effects and slot 0.
        String printed = found() + run("inv Alice");
        assertTrue(printed.contains("[Alice] sound: BLOCK_AMETHYST_BLOCK_BREAK"), printed);
        assertTrue(printed.contains("particles {BLOCK(GOLD_BLOCK)=754}"), printed);
        // PluginCommand prints usage only when the executor returns false, so its absence means
        // success.
        assertFalse(printed.contains("/religion"), printed);
        assertTrue(printed.contains("slot 0: DIRT x1 name=\"block.minecraft.dirt Sun\" lore=\"Владелец предмета - владелец религии"
            + " / ПКМ в воздух для принятия / (Если еще не принято)\" tags={faithly:religion=Sun, faithly:main=true}"), printed);
        assertEquals("Alice", config().getString("religions.Sun.owner"));
        assertEquals("Sun", religionOf("Alice"));
    }

    @Test
    void refusesToCreateReligion() {
        assertTrue(run("cmd Bob religion Moon create").contains("[Bob] Возьми предмет в руку"));
        // A stack of two gets the usage text, so founding needs exactly one held item.
        assertTrue(run("hold Bob STICK 2", "cmd Bob religion Moon create").contains("[Bob] /religion <религия> create"));
        found();
        // An owner who already founded Sun cannot found a second religion.
        assertTrue(run("hold Alice STICK", "cmd Alice religion Moon create").contains("владельцем религии Sun"));
        assertFalse(config().contains("religions.Moon"));
    }

    @Test
    void ownerEditsSinLists() {
        found();
        // allow words bad takes bad back out, leaving only evil; item and block names are saved
        // upper case, so apple becomes APPLE.
        run("cmd Alice religion Sun block words bad evil", "cmd Alice religion Sun allow words bad",
            "cmd Alice religion Sun block item apple", "cmd Alice religion Sun block blocks chest");
        assertEquals(List.of("evil"), config().getStringList("religions.Sun.blocked_talks"));
        assertEquals(List.of("APPLE"), config().getStringList("religions.Sun.blocked_items"));
        assertEquals(List.of("CHEST"), config().getStringList("religions.Sun.blocked_blocks"));
    }

    @Test
    void refusesWrongEdits() {
        found();
        // unobtainium is no material; diamond is a material but not a block, so both are refused.
        assertTrue(run("cmd Alice religion Sun block item unobtainium").contains("Материала не существует"));
        assertTrue(run("cmd Alice religion Sun block blocks diamond").contains("Такого блока не существует"));
        // Bob is refused for Alice's religion and for an unknown one; even Alice must hold her
        // religious item.
        assertTrue(run("hold Bob STICK", "cmd Bob religion Sun block words bad").contains("[Bob] Нет доступа"));
        assertTrue(run("hold Bob STICK 2", "cmd Bob religion Moon block words bad").contains("[Bob] Нет доступа"));
        assertTrue(run("hold Alice STICK", "cmd Alice religion Sun block words bad").contains("Возьми религиозный предмет"));
        // None of the refused edits may leave a trace in the saved list.
        assertEquals(List.of(), config().getStringList("religions.Sun.blocked_talks"));
    }

    @Test
    void reloadIsForOpsOnly() throws IOException {
        // Moon is written straight to disk, so only a real reload can make it known.
        Files.writeString(file("config.yml").toPath(), "religions:\n  Moon:\n    owner: Bob\n");
        String printed = run("cmd Bob religion reload");
        assertTrue(printed.contains("/religion reload") && !printed.contains("Перезагружено"), printed);
        // Bob's completion comes after Alice's reload, so Moon appearing proves the file was
        // re-read.
        printed = run("cmd Alice religion reload", "tab Bob religion M");
        assertTrue(printed.contains("[Alice] Перезагружено") && !printed.contains("/religion"), printed);
        assertTrue(printed.contains("completions [Moon]"), printed);
    }

    @Test
    void completesEachArgument() {
        found();
        run("cmd Alice religion Sun block words bad evil");
        // Order: the placeholder, reload for the op only, then the known religions; Bob sees no
        // reload.
        assertTrue(run("tab Alice religion ").contains("completions [<религия>, reload, Sun, atheism]"));
        assertTrue(run("tab Bob religion ").contains("completions [<религия>, atheism]"));
        assertTrue(run("tab Alice religion Sun ").contains("completions [block, allow]"));
        // An unknown religion offers only create.
        assertTrue(run("tab Bob religion Moon ").contains("completions [create]"));
        assertTrue(run("tab Alice religion Sun block ").contains("completions [words, item, blocks]"));
        // Nothing is blocked yet for Sun, so CHEST comes from the block materials matching CH.
        assertTrue(run("tab Alice religion Sun block blocks CH").contains("completions [CHEST]"));
        // Allow offers the blocked words matching the prefix: e gives evil, not bad.
        assertTrue(run("tab Alice religion Sun allow words bad e").contains("completions [evil]"));
    }

    @Test
    void craftsInvitationAndKeepsOwnerItem() {
        found();
        String printed = run("grid Alice 1", "hold Alice STICK", "grid Alice 2", "take Alice", "inv Alice");
        // The invitation's member tag is empty until someone uses it.
        assertTrue(printed.contains("Alice took STICK x1 name=\"item.minecraft.stick Sun\" lore=\"Приглашение в религию"), printed);
        assertTrue(printed.contains("tags={faithly:religion=Sun, faithly:member=}"), printed);
        assertTrue(printed.contains("slot 1: DIRT x1 name=\"block.minecraft.dirt Sun\""), printed);
        // Two sticks make no invitation, and taking the empty result gives both back.
        printed = run("hold Alice 1", "grid Alice 1", "hold Alice STICK 2", "grid Alice 2", "take Alice", "inv Alice");
        assertTrue(printed.contains("result null") && printed.contains(": STICK x2"), printed);
    }

    @Test
    void invitationJoinsOnceAndAtheismLeaves() {
        found();
        invite("Bob");
        // The title shows Bob joined through the invitation.
        assertTrue(run("click Bob").contains("[Bob] title: "));
        assertEquals("Sun", religionOf("Bob"));
        run("cmd Bob religion atheism");
        assertEquals("atheism", religionOf("Bob"));
        // The invitation now carries member=Bob, so clicking it again after leaving does not
        // rejoin him.
        String printed = run("click Bob", "inv Bob");
        assertEquals("atheism", religionOf("Bob"));
        assertTrue(printed.contains("faithly:member=Bob}"), printed);
    }

    @Test
    void ownerItemPassesToOffHandAndCanBeSeized() {
        found();
        // Clicking with a stick in the off hand moves the owner item's name and tags to that stick
        // in slot 40 and strips the dirt in slot 0.
        String printed = run("offhand Alice STICK", "click Alice", "inv Alice");
        assertTrue(printed.contains("firework at"), printed);
        assertTrue(printed.contains("slot 0: DIRT x1 name=\"block.minecraft.dirt\" lore=\"\" tags={}"), printed);
        assertTrue(printed.contains("slot 40: STICK x1 name=\"item.minecraft.stick Sun\"") && printed.contains("main=true}"), printed);
        // Bob picks up the dropped owner item and clicks: Sun's ownership passes to him, Alice
        // becomes an atheist, and both get a title.
        printed = run("pickup Bob " + dropped(run("hold Alice 40", "drop Alice")), "click Bob");
        assertTrue(printed.contains("[Bob] title: ") && printed.contains("[Alice] title: "), printed);
        assertEquals("Bob", config().getString("religions.Sun.owner"));
        assertEquals("Sun", religionOf("Bob"));
        assertEquals("atheism", religionOf("Alice"));
    }

    @Test
    void sinnersArePunishedAndBecomeAtheists() {
        found();
        invite("Bob");
        // Alice's привет contains no blocked word, so she stays in Sun.
        run("click Bob", "cmd Alice religion Sun block words bad", "chat Alice привет");
        assertEquals("Sun", religionOf("Alice"));
        // Spaced capitals still match the blocked word bad.
        String printed = run("chat Bob so B A D");
        // One punishment for the message, however many players see it.
        assertEquals(1, printed.split("lightning|LEVITATION|teleported", -1).length - 1, printed);
        assertEquals("atheism", religionOf("Bob"));
        run("cmd Alice religion Sun block blocks chest");
        // The owner is punished too: a click on a blocked block is cancelled and she leaves Sun.
        assertTrue(run("click Alice CHEST").contains("Alice's click was cancelled"));
        assertEquals("atheism", religionOf("Alice"));
        // Blocking apple does not punish a click with no apple held; clicking while holding one
        // does.
        run("cmd Alice religion Sun block item apple", "click Alice");
        assertEquals("Sun", religionOf("Alice"));
        run("hold Alice APPLE", "click Alice");
        assertEquals("atheism", religionOf("Alice"));
    }

    @Test
    void destroyedItemsEndTheirReligion() {
        found();
        invite("Bob");
        invite("Carol");
        run("click Bob", "click Carol");
        // Destroying Carol's invitation sets off a firework and makes her an atheist.
        assertTrue(run("damage " + dropped(run("drop Carol")) + " 5").contains("firework at"));
        assertEquals("atheism", religionOf("Carol"));
        String ownerItem = dropped(run("drop Alice"));
        // 2 damage leaves Sun in place; a further 3 removes it.
        run("damage " + ownerItem + " 2");
        assertTrue(config().contains("religions.Sun"));
        String printed = run("damage " + ownerItem + " 3", "inv Bob");
        assertFalse(config().contains("religions.Sun"));
        assertEquals("atheism", religionOf("Bob"));
        assertEquals("atheism", religionOf("Alice"));
        // Bob, still a member, gets a title, the sonic boom, levitation and a push, and his
        // invitation is gone, so no slots are listed.
        assertTrue(printed.contains("[Bob] title: ") && printed.contains("sound ENTITY_WARDEN_SONIC_BOOM"), printed);
        assertTrue(printed.contains("Bob effect LEVITATION amplifier 2 for 40 ticks") && printed.contains("Bob velocity (-5.00"), printed);
        assertFalse(printed.contains("slot "), printed);
    }

    @Test
    void droppedItemShowsRingUntilPickedUpOrDespawned() {
        found();
        String printed = run("drop Alice");
        // A dropped religious item shows 126 ENCHANT particles at once.
        assertTrue(printed.contains("particles {ENCHANT=126}"), printed);
        // Nothing for the next 14 ticks, then again on the 15th after the drop.
        assertFalse(run("tick 14").contains("particles"));
        assertTrue(run("tick").contains("particles {ENCHANT=126}"));
        run("pickup Bob " + dropped(printed));
        // Picking the item up stops the ring.
        assertFalse(run("tick 30").contains("particles"));
        run("despawn " + dropped(run("drop Bob")));
        // Despawning the owner item ends the religion as well as the ring.
        assertFalse(config().contains("religions.Sun"));
        assertFalse(run("tick 30").contains("particles"));
    }

    @Test
    void religiousItemCannotBePlaced() {
        found();
        assertTrue(run("place Alice").contains("Alice can't place DIRT"));
        // Plain dirt places; only the religious one is refused.
        assertTrue(run("hold Alice DIRT", "place Alice").contains("Alice placed DIRT"));
    }

    @Test
    void itemsOfEndedReligionsAreRemoved() throws IOException {
        found();
        invite("Bob");
        invite("Carol");
        // Bob's invitation is put away first, and 5 damage to the dropped owner item ends Sun.
        run("store Bob", "damage " + dropped(run("drop Alice")) + " 5");
        // Carol still holds her stale invitation until she rejoins.
        assertTrue(run("inv Carol").contains("slot 0: STICK"));
        // players.yml is rewritten to keep Carol in Sun, so reload and rejoin must clean her up.
        Files.writeString(file("players.yml").toPath(), "players:\n  Carol: Sun\n");
        String printed = run("cmd Alice religion reload", "join Carol", "inv Carol", "open Bob");
        // After rejoining, Carol's stale invitation is gone, the chest Bob opens is empty, and she
        // is an atheist again.
        assertFalse(printed.contains("slot 0"), printed);
        assertTrue(printed.contains("chest []"), printed);
        assertEquals("atheism", religionOf("Carol"));
    }
}
