/*
 * Runs /selravo commands and scripted actions in a game with packet lines shown, then searches the
 * whole printed output for chat replies, spawns, effects and packets. lines, has and indexOf scan
 * from the start of the output, and tests compare indices to check the order of events. update and
 * firstUpdateAtMost read chase distances from UPDATE packets, while away and fromSpawn parse
 * distances from status and spawn lines. The per-test temp directory stays the same when a test
 * stops and restarts the game, so saved story data carries over. Config values are set directly,
 * and StoryManager and HuntManager are asked for state.
 */
package com.selravo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selravo.config.HorrorConfig;
import com.selravo.event.HuntManager;
import com.selravo.event.StoryManager;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import net.minecraft.item.ItemStack;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;

/** The /selravo commands (J1–J5, J7–J10, J15–J18) run from the stand-in game's console. */
class CommandsTest {
    /**
     * type=1 packets carry the chase distance as a whole number in group 1.
     */
    private static final Pattern UPDATE = Pattern.compile("type=1 session=\\d+ distance=(\\d+)");
    /**
     * Reads the decimal inside "(… away)" on the status lines that report a nearby entity.
     */
    private static final Pattern AWAY = Pattern.compile("\\(([0-9.]+) away\\)");

    @TempDir
    Path dir;
    private Game g;

    private Game start() {
        // g is assigned here so that stop() cleans up even if the test fails later.
        g = Game.start(dir, true, false);
        g.showPackets(true);
        return g;
    }

    @AfterEach
    void stop() {
        if (g != null) {
            g.stop();
        }
    }

    /** The output lines from index from on that contain text. */
    private List<String> lines(int from, String text) {
        List<String> out = g.output();
        // Each line is matched by substring, not by equality.
        return out.subList(from, out.size()).stream().filter(l -> l.contains(text)).collect(Collectors.toList());
    }

    private boolean has(String text) {
        return !lines(0, text).isEmpty();
    }

    private int indexOf(String text) {
        List<String> out = g.output();
        for (int i = 0; i < out.size(); i++) {
            if (out.get(i).contains(text)) {
                return i;
            }
        }
        // -1 means the text never appeared.
        return -1;
    }

    /** The distance of the chase UPDATE packet nearest to line i in direction step, or -1. */
    private int update(int i, int step) {
        List<String> out = g.output();
        // The search starts one line past i, so line i itself is never read. A step of 1 walks
        // forward, -1 walks back, and both stop at the list's ends. For example,
        // update(indexOf("type=0 session="), 1) gives the first distance after the chase start.
        for (int k = i + step; k >= 0 && k < out.size(); k += step) {
            Matcher m = UPDATE.matcher(out.get(k));
            if (m.find()) {
                return Integer.parseInt(m.group(1));
            }
        }
        return -1;
    }

    /** The index of the first chase UPDATE packet showing at most limit blocks. */
    private int firstUpdateAtMost(int limit) {
        List<String> out = g.output();
        for (int i = 0; i < out.size(); i++) {
            Matcher m = UPDATE.matcher(out.get(i));
            // The line must be an UPDATE packet and its distance must be at or below the limit.
            if (m.find() && Integer.parseInt(m.group(1)) <= limit) {
                return i;
            }
        }
        return -1;
    }

    private static double away(String statusLine) {
        Matcher m = AWAY.matcher(statusLine);
        assertTrue(m.find(), statusLine);
        return Double.parseDouble(m.group(1));
    }

    /** Horizontal distance from the player's spawn (0.5, 0.5) of a "[spawn] type x y z" line. */
    private static double fromSpawn(String spawnLine) {
        // After the "[spawn]" tag, p[1] is the type and p[2], p[3], p[4] are x, y, z. For example,
        // x = 3.5 and z = 4.5 give hypot(3, 4) = 5.
        String[] p = spawnLine.split(" ");
        return Math.hypot(Double.parseDouble(p[2]) - 0.5, Double.parseDouble(p[4]) - 0.5);
    }

    @Test
    void j1ChaseRunsToTheClimaxAndTheEvadeKill() {
        start();
        // A chance of 1.0 makes the kill after the climax certain.
        HorrorConfig.EVADE_KILL_CHANCE.set(1.0);
        // The second chase start must be refused while the first is running.
        g.run("!join", "!wait 60", "/selravo chase start", "/selravo chase start", "!wait 330");
        // Status lines every 10 ticks near the end of the approach record where the chaser is.
        for (int i = 0; i < 6; i++) {
            g.run("!wait 10", "!status");
        }
        g.run("!wait 80", "!status", "!wait 60");
        assertTrue(has("[chat] Chase started for Dev") && has("Could not start: a chase is already running"));
        assertTrue(has("type=0 session=") && update(indexOf("type=0 session="), 1) == 200);
        int peek = indexOf("jumpscare=0 ticks=30 sound=true");
        int portrait = indexOf("jumpscare=1 ticks=40 sound=true");
        // The peek must come when the distance first drops to 150: no UPDATE at or below 150 comes
        // earlier than the line before the peek, and the next UPDATE is at most 150. The portrait
        // is checked the same way at 40.
        assertTrue(firstUpdateAtMost(150) >= peek - 1 && update(peek, 1) <= 150, "peek at 150");
        assertTrue(firstUpdateAtMost(40) >= portrait - 1 && update(portrait, 1) <= 40, "portrait at 40");
        assertTrue(fromSpawn(lines(0, "[spawn] selravo:steve_stalker").get(0)) <= 61, "spawned below 60");
        int climax = indexOf("jumpscare=2 ticks=100 sound=true freeze=true climax=true");
        List<String> near = lines(0, "near selravo:steve_stalker");
        // Every near line but the last comes before the climax and lies within 5 blocks of the
        // UPDATE distance just before it. The last line puts the chaser at 2 blocks.
        for (String l : near.subList(0, near.size() - 1)) {
            int at = g.output().indexOf(l);
            assertTrue(at < climax && Math.abs(away(l) - update(at, -1)) <= 5, "keeps pace: " + l);
        }
        assertEquals(2.0, away(near.get(near.size() - 1)), 0.01);
        // Slowness is applied before the climax and removed before the death.
        int slow = indexOf("[effect] +minecraft:slowness 6 110t");
        assertTrue(slow > 0 && slow < climax);
        assertTrue(indexOf("[death] Dev") > indexOf("[effect] -minecraft:slowness"));
        // The player's persistent data must now hold the sd_chase_last_climax key.
        assertTrue(Game.player().getPersistentData().func_74764_b("sd_chase_last_climax"), "cooldown stamp");
    }

    @Test
    void j2ChaseStopCancelsAndRemovesSteve() {
        start();
        // The first stop comes before any chase and must answer "No chase running". The stop for
        // Bob names a player who is not there.
        g.run("!join", "/selravo chase stop", "/selravo chase start", "!wait 390", "/selravo chase stop Dev",
                "!wait 2", "/selravo chase stop Bob");
        int stopped = indexOf("[chat] Chase stopped.");
        assertTrue(indexOf("[chat] No chase running.") < indexOf("Chase started"));
        assertTrue(has("type=5 session=") && !lines(stopped, "[remove] selravo:steve_stalker").isEmpty());
        assertTrue(has("[chat] No player was found"));
    }

    @Test
    void j3JumpscareSendsEachTypeWithItsTicksAndSound() {
        start();
        // These lines cover an uppercase type, an explicit target by name or @s, and a sound flag
        // that defaults to true when left out.
        g.run("!join", "/selravo jumpscare peek", "/selravo jumpscare PORTRAIT false", "/selravo jumpscare second true Dev",
                "/selravo jumpscare prison false @s", "/selravo jumpscare sudden", "/selravo jumpscare boo");
        String[] want = {"jumpscare=0 ticks=30 sound=true", "jumpscare=1 ticks=40 sound=false",
            "jumpscare=2 ticks=100 sound=true", "jumpscare=3 ticks=60 sound=false", "jumpscare=4 ticks=16 sound=true"};
        for (String w : want) {
            // Each jumpscare packet is sent exactly once, with session 0 and distance 0.
            assertEquals(1, lines(0, "type=2 session=0 distance=0 intensity=0.0 " + w).size(), w);
        }
        assertTrue(has("[chat] Unknown type. Use: peek, portrait"));
    }

    @Test
    void j4SpawnPlacesEachKind() {
        start();
        // The stalker count of 3 is added to the watcher, which is why four stalker spawns are
        // expected.
        g.run("!join", "/selravo spawn Steve", "/selravo spawn watcher", "/selravo spawn stalker 3", "/selravo spawn shadow 2",
                "/selravo spawn dragon", "!wait 40", "!status");
        // The friendly Steve appears within 7 blocks of spawn, and the watcher appears beyond 24.
        assertTrue(has("[chat] Steve spawned.") && fromSpawn(lines(0, "[spawn] selravo:friendly_steve").get(0)) < 7);
        assertTrue(has("[chat] Bloody Steve is watching you.") && fromSpawn(lines(0, "[spawn] selravo:steve_stalker").get(0)) > 24);
        assertTrue(has("[chat] Spawned 3 chasing Steve(s)") && lines(0, "[spawn] selravo:steve_stalker").size() == 4);
        assertTrue(has("[chat] Spawned 2 strange people") && lines(0, "[spawn] selravo:shadow_person").size() == 2);
        assertTrue(has("[chat] Unknown kind. Use: steve, watcher, stalker, shadow"));
        // The three chasers have come closer than their 15 blocks.
        assertTrue(lines(0, "near selravo:steve_stalker").stream().filter(l -> away(l) < 13).count() >= 3);
    }

    @Test
    void j5StageIsKeptAcrossARestart() {
        start();
        g.run("!join", "/selravo stage 1", "/selravo stage 2");
        // The stage argument accepts at most 1, so stage 2 is rejected.
        assertTrue(has("[chat] Stage = 1") && has("Integer must not be more than 1, found 2"));
        g.stop();
        start();
        // After the restart the saved stage 1 is loaded. Eighty ticks bring the watcher but no
        // friendly join.
        g.run("!join", "!wait 80");
        assertEquals(1, StoryManager.getStage(Game.player()));
        assertFalse(has("Steve joined the game"), "no friendly join at stage 1");
        assertTrue(has("[spawn] selravo:steve_stalker"), "the watcher of stage 1");
        g.run("/selravo stage 0");
        assertTrue(has("[chat] Stage = 0") && StoryManager.getStage(Game.player()) == 0);
    }

    @Test
    void j7EventRunsRefusesUnknownAndBusy() {
        start();
        // SIGN is refused while the chase makes the player busy, but FAKE_CHAT runs anyway.
        g.run("!join", "/selravo event sign", "/selravo event nothing", "/selravo chase start", "/selravo event SIGN",
                "/selravo event fake_chat");
        assertTrue(has("[chat] Event SIGN started.") && has("I SEE YOU | X: 0 Z: 0 | Y: 64 | plains"));
        assertTrue(has("[chat] Unknown event. Use /selravo events to list them."));
        assertTrue(has("[chat] Could not run: the player is busy with another event"));
        assertTrue(has("[chat] Event FAKE_CHAT started."), "fake chat may run while busy");
    }

    @Test
    void j8EventsListsFifteenLines() {
        start();
        g.run("!join", "/selravo events");
        List<String> list = lines(0, " - ");
        assertEquals(15, list.size());
        assertEquals("[chat] chase - " + HorrorEventType.CHASE.description, list.get(0));
        assertTrue(list.get(14).startsWith("[chat] fake_party - "));
    }

    @Test
    void j9EndingStopsEverythingThenResetsTheStory() {
        start();
        // The second ending must not send a second PRISON. The hunt started before the ending is
        // stopped by it.
        g.run("!join", "/selravo stage 1", "/selravo hunt", "/selravo ending", "/selravo ending", "!wait 100");
        assertEquals(1, lines(0, "jumpscare=3 ticks=60 sound=true").size(), "one PRISON");
        assertTrue(has("type=9 session=") && !HuntManager.isActive(Game.player()), "hunt stopped");
        assertTrue(has("[effect] +minecraft:resistance 4") && has("type=3 session=0"), "credits");
        int before = g.output().size();
        // 100 + 860 = 960 ticks is past the 940 at which the story resets.
        g.run("!wait 860");
        assertTrue(!lines(before, "[effect] -minecraft:resistance").isEmpty() && !lines(before, "[playerlist] +Steve").isEmpty());
        assertEquals(0, StoryManager.getStage(Game.player()));
    }

    @Test
    void j10HuntWinsFailsAndStops() {
        start();
        // With stages two and three each needing one kill and a time factor of 0.5, each pass of
        // the loop can clear a stage.
        HorrorConfig.HUNT_KILLS_2.set(1);
        HorrorConfig.HUNT_KILLS_3.set(1);
        HorrorConfig.HUNT_TIME_FACTOR.set(0.5);
        g.run("!join", "/selravo hunt");
        for (int stage = 0; stage < 3; stage++) {
            g.run("!attack prey_1 99", "!attack prey_2 99", "!attack prey_3 99", "!attack prey_4 99", "!attack prey_5 99", "!wait 70");
        }
        assertTrue(has("[chat] <Steve> Time to hunt.") && has("[inventory] +minecraft:iron_sword x1 \"Hunter's Sword\""));
        assertEquals(3, lines(0, "[actionbar] HUNT 1/1").size());
        assertTrue(has("[chat] <Steve> Well done. You can sleep now.") && has("[inventory] +minecraft:golden_apple x3"));
        // The second hunt is left to run out after 201 ticks. The status then shows the stalker
        // holding the sword. The second stop must answer "No hunt running".
        g.run("/selravo hunt", "!wait 201", "!status", "/selravo hunt stop", "/selravo hunt stop");
        assertTrue(has("[chat] <Steve> You failed.") && has("[actionbar] RUN"));
        assertTrue(has("near selravo:steve_stalker") && lines(0, "near selravo:steve_stalker").get(0).contains("holding minecraft:iron_sword"));
        assertTrue(indexOf("[chat] Hunt cancelled.") < indexOf("[chat] No hunt running."));
    }

    @Test
    void j15NoteHoldsThePlayersCoordinates() throws IOException {
        start();
        g.run("!join", "!tp 12.7 64 -3.2", "/selravo note");
        assertTrue(has("[inventory] +minecraft:written_book x1 \"Note\" by Steve"));
        assertTrue(has("[actionbar] Steve left a note in your inventory."));
        // The book is the first stack of the player's field_71071_by.
        ItemStack book = Game.player().field_71071_by.standinStacks().get(0);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        book.func_196082_o().standinWrite(new DataOutputStream(bytes));
        // The tag is written out and read back as UTF-8, so that the coordinates can be found as
        // text. contains also matches "X: 12.7", so the check does not depend on how the number is
        // rounded.
        String tag = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        assertTrue(tag.contains("X: 12") && tag.contains("Y: 64") && tag.contains("Z: -3"), tag);
    }

    @Test
    void j16FakeJoinAndLeave() {
        start();
        g.run("!join");
        int from = g.output().size();
        g.run("/selravo fakejoin", "/selravo fakeleave");
        // The four lines must follow each other exactly, with the list change coming before each
        // chat line.
        assertEquals(Arrays.asList("[playerlist] +Steve", "[chat] Steve joined the game", "[playerlist] -Steve",
                "[chat] Steve left the game"), g.output().subList(from, from + 4));
    }

    @Test
    void j17KillSteveStartsTheHorror() {
        start();
        // Setting both delays to 5 s fixes when the chase follows the kill.
        HorrorConfig.CHASE_DELAY_MIN_SECONDS.set(5);
        HorrorConfig.CHASE_DELAY_MAX_SECONDS.set(5);
        // The second killsteve must not produce a second leave.
        g.run("!join", "!wait 70", "/selravo spawn steve", "/selravo killsteve", "/selravo killsteve");
        assertEquals(1, StoryManager.getStage(Game.player()));
        assertEquals(1, lines(0, "[playerlist] -Steve").size());
        assertTrue(has("[chat] Steve left the game") && has("jumpscare=1 ticks=40 sound=true"), "PORTRAIT");
        g.run("!wait 120");
        assertTrue(has("[spawn] selravo:steve_stalker") && has("type=0 session="), "watcher, then the chase");
        assertTrue(has("[remove] selravo:friendly_steve"), "the living friendly Steve goes");
        g.run("!wait 200");
        assertTrue(has("[inventory] +minecraft:written_book x1 \"Note\" by Steve"));
    }

    @Test
    void j18ResetStopsChaseHuntDreamAndWatcher() {
        start();
        // A reset comes during each of the chase, the hunt and the dream. Each following stop then
        // finds nothing running.
        g.run("!join", "/selravo stage 1", "!wait 20", "/selravo chase start", "/selravo reset", "/selravo chase stop",
                "/selravo hunt", "/selravo reset", "/selravo hunt stop", "/selravo dream start", "/selravo reset",
                "/selravo dream stop", "!wait 2");
        assertEquals(3, lines(0, "[chat] Story reset to stage 0.").size());
        assertTrue(has("[chat] No chase running.") && has("[chat] No hunt running.") && has("[chat] Not in the strange world."));
        assertTrue(has("[remove] selravo:steve_stalker"), "watcher gone");
        assertEquals(0, StoryManager.getStage(Game.player()));
    }

    @Test
    void chaseAndEventRefusals() {
        start();
        g.run("!join", "/selravo hunt", "/selravo chase start", "/selravo event sudden_jumpscare", "/selravo event phantom_steps",
                "/selravo hunt stop", "/selravo dream start", "/selravo chase start", "/selravo dream stop");
        // These switches are set after the first batch, so their refusals come only from the
        // second batch.
        HorrorConfig.JS_ENABLED[JumpscareType.SUDDEN.ordinal()].set(false);
        HorrorConfig.ENABLED.set(false);
        g.run("/selravo event sudden_jumpscare", "/selravo chase start");
        assertTrue(has("[chat] Could not start: a hunt is running"));
        // phantom_steps runs while the hunt keeps the player busy. Only sudden_jumpscare is
        // refused.
        assertEquals(1, lines(0, "Could not run: the player is busy").size(), "phantom steps may run while busy");
        assertTrue(has("[chat] Could not start: the player is inside the strange world"));
        assertTrue(has("[chat] Could not run: the SUDDEN jumpscare is disabled"));
        assertTrue(has("[chat] Could not start: the chase event is disabled in the config"));
        assertFalse(has("type=0 session="), "no chase started");
    }

    @Test
    void endingRunsAgainAfterAServerStopInTheCredits() {
        start();
        g.run("!join", "/selravo ending", "!wait 100");
        // The game stops during the credits. The ending must still run in the next game started
        // from the same directory.
        g.stop();
        start();
        g.run("!join", "/selravo ending", "!wait 2");
        assertTrue(has("jumpscare=3 ticks=60"), "PRISON in the second game");
    }

    @Test
    void evadeRollSparesAtChanceZeroAndTheFollowUpRuns() {
        start();
        // With no kill and no follow-up, the chase must run to its end: no death, the end report
        // after slowness is removed, and no PRISON.
        HorrorConfig.EVADE_KILL_CHANCE.set(0.0);
        HorrorConfig.FOLLOW_UP.set("none");
        g.run("!join", "/selravo chase start", "!wait 520");
        assertFalse(has("[death]"));
        assertTrue(indexOf("type=4 session=") > indexOf("[effect] -minecraft:slowness"), "finished after the climax");
        assertFalse(has("jumpscare=3"), "no ending");
    }
}
