/*
 * Plays the story through the Game console: Steve joining, talking and crafting; the turn to
 * horror when he is killed; the watcher, signs, random and natural events; hunts, beds and dreams;
 * and what ends each of them. Each test boots a fresh game in the temp dir via start(). count and
 * since read the output log by substring or from a mark, and where parses an entity's coordinates
 * from !status. Many tests lower HorrorConfig values before running commands, so that timed
 * behaviour happens within a few hundred ticks.
 */
package com.selravo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selravo.config.HorrorConfig;
import com.selravo.event.StoryManager;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.block.Blocks;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;

/** The story by itself (J27-J41, J43), run in the stand-in game through its console. */
class StoryTest {

    @TempDir
    Path dir;
    private Game g;

    @AfterEach
    void stop() {
        if (g != null) {
            g.stop();
        }
    }

    private Game start() {
        g = Game.start(dir, true, false);
        return g;
    }

    /**
     * Counts over the whole log since start, so lines from earlier steps of a test are included.
     */
    private long count(String part) {
        return g.output().stream().filter(l -> l.contains(part)).count();
    }

    /**
     * Lines added since a mark taken from g.output().size().
     */
    private List<String> since(int from) {
        List<String> out = g.output();
        return out.subList(from, out.size());
    }

    /** Position of the nearest entity of a type, from `!status`. */
    private double[] where(String type) {
        g.run("!status");
        List<String> out = g.output();
        // Searching backwards means the newest status line wins. It returns null when none is
        // found, and callers then throw when they index it.
        for (int i = out.size() - 1; i >= 0; i--) {
            String l = out.get(i);
            if (l.startsWith("[status] near selravo:" + type)) {
                // The text before " (" ends in x y z, so the last three words are taken. For
                // example, "[status] near selravo:null 3.5 64.0 -2.0 (4.1 away)" gives {3.5, 64.0,
                // -2.0}.
                String[] w = l.substring(0, l.indexOf(" (")).split(" ");
                int n = w.length;
                return new double[] {Double.parseDouble(w[n - 3]), Double.parseDouble(w[n - 2]), Double.parseDouble(w[n - 1])};
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ J27

    @Test
    void steveJoinsIsKeptNearFollowsAndCraftsAGift() {
        // There is no join within the first 59 ticks; one must appear by the next tick plus 400
        // more.
        start().run("!join", "!wait 59");
        assertEquals(0, count("Steve joined the game"));
        g.run("!wait 1", "!wait 400");
        assertEquals(1, count("[chat] Steve joined the game"));
        assertEquals(1, count("[playerlist] +Steve"));
        assertEquals(1, count("[spawn] selravo:friendly_steve"));
        g.run("!tp 20.5 64 0.5", "!wait 150");
        // After the player moves 20 blocks away, Steve must be within 6 blocks on x after 150
        // ticks.
        assertTrue(Math.abs(where("friendly_steve")[0] - 20.5) < 6);
        g.run("can you craft something", "!wait 26");
        boolean swung = false;
        // Polls for up to 20 ticks for a swinging status after the crafting request.
        for (int i = 0; i < 20 && !swung; i++) {
            g.run("!wait 1", "!status");
            swung = count("swinging") > 0;
        }
        assertTrue(swung);
        double[] s = where("friendly_steve");
        int tables = 0;
        // Checks the 5 by 5 square around Steve at his height for exactly one
        // Blocks.field_150462_ai.
        for (BlockPos p : BlockPos.func_218278_a(new BlockPos(s[0] - 2, s[1], s[2] - 2), new BlockPos(s[0] + 2, s[1], s[2] + 2))) {
            tables += Game.server().func_71218_a(World.field_234918_g_).func_180495_p(p).func_177230_c() == Blocks.field_150462_ai ? 1 : 0;
        }
        assertEquals(1, tables);
        g.run("!wait 120");
        assertEquals(1, count("[chat] <Steve> I crafted something for you."));
        assertEquals(1, count("[spawn] minecraft:item"));
    }

    @Test
    void noFakeJoinWhenSwitchedOffOnlyDedicatedLoggedOutOrAtStageOne() {
        start();
        HorrorConfig.STEVE_JOIN_ENABLED.set(false);
        // Each join meets one of the cases named in the test: the switch off, only-dedicated on,
        // logging out after 30 ticks, or stage 1 set. No join line may appear at all.
        g.run("!join", "!wait 70", "!leave");
        HorrorConfig.STEVE_JOIN_ENABLED.set(true);
        HorrorConfig.STEVE_ONLY_DEDICATED.set(true);
        g.run("!join", "!wait 70", "!leave");
        HorrorConfig.STEVE_ONLY_DEDICATED.set(false);
        g.run("!join", "!wait 30", "!leave", "!wait 40", "!join", "/selravo stage 1", "!leave", "!join", "!wait 70");
        assertEquals(0, count("Steve joined the game"));
    }

    // ------------------------------------------------------------------ J28, J29

    @Test
    void hitsGetThreeRepliesAndAnApologyWithinAMinuteIsForgiven() {
        start().run("!join", "!wait 400");
        int from = g.output().size();
        // Four hits yield three replies, and the apology gets the forgiving line. A hit 31 ticks
        // later starts again at ?. The sorry sent 1201 ticks later is past the one-minute window.
        g.run("!attack friendly_steve", "!attack friendly_steve", "!attack friendly_steve", "!attack friendly_steve",
                "sorry Steve", "!wait 31", "!attack friendly_steve", "!wait 1201", "sorry", "!wait 40");
        // Steve's gift line is left out so that only replies to hits and apologies are compared.
        List<String> steve = since(from).stream().filter(l -> l.startsWith("[chat] <Steve>") && !l.contains("crafted"))
                .collect(Collectors.toList());
        assertEquals(Arrays.asList("[chat] <Steve> ?", "[chat] <Steve> Why did you hit me?", "[chat] <Steve> Stop it.",
                "[chat] <Steve> It's fine. عادي", "[chat] <Steve> ?"), steve.subList(0, 5));
        // The late apology gets the normal chat reply instead.
        assertEquals(6, steve.size());
        assertEquals(1, count("It's fine."));
    }

    @Test
    void rightClickingSteveGetsOneOfFiveLines() {
        start().run("!join", "!wait 400", "!use friendly_steve");
        List<String> lines = Arrays.asList("Hey!", "Want to build something together?", "I like it here.",
                "Did you hear that?", "Stay close to me.");
        // reduce keeps the newest Steve line, which must be one of the five. No [use] line may
        // appear.
        String last = g.output().stream().filter(l -> l.startsWith("[chat] <Steve> ")).reduce((a, b) -> b).orElse("");
        assertTrue(lines.contains(last.substring("[chat] <Steve> ".length())), last);
        assertEquals(0, count("[use]"));
    }

    // ------------------------------------------------------------------ J30, J31, J32

    @Test
    void killingSteveStartsTheHorrorForTheServer() {
        // Packets are printed so the jumpscare packet can be found by its fields. With the minimum
        // and maximum delay both at 10, the chase comes at a fixed time, and CHASE_REPEAT lets the
        // music come back.
        start().showPackets(true);
        HorrorConfig.CHASE_DELAY_MIN_SECONDS.set(10);
        HorrorConfig.CHASE_DELAY_MAX_SECONDS.set(10);
        HorrorConfig.CHASE_REPEAT.set(true);
        HorrorConfig.FOLLOW_UP.set("none");
        HorrorConfig.EVADE_KILL_CHANCE.set(0.0);
        // An attack of 100 kills Steve at once, which moves the player to stage 1.
        g.run("!join", "!wait 400", "!attack friendly_steve 100");
        assertEquals(1, StoryManager.getStage(Game.player()));
        assertEquals(1, count("[playerlist] -Steve"));
        assertEquals(1, count("[chat] Steve left the game"));
        assertTrue(g.output().stream().anyMatch(l -> l.contains("type=2 ") && l.contains("jumpscare=1 ")));
        g.run("!wait 80");
        assertTrue(count("[spawn] selravo:steve_stalker") >= 1);
        g.run("!wait 130");
        assertEquals(1, count("[sound] selravo:chase_music"));
        g.run("!wait 100");
        assertEquals(1, count("[actionbar] Steve left a note in your inventory."));
        // The further 1200 ticks must bring the chase music at least once more.
        g.run("!wait 1200");
        assertTrue(count("[sound] selravo:chase_music") >= 2);
    }

    @Test
    void watcherVanishesWhenStaredAtOrApproachedAndComesBack() {
        start().run("!join", "/selravo stage 1", "!wait 20");
        assertEquals(1, count("[spawn] selravo:steve_stalker"));
        // Stared at, the watcher goes within 70 ticks.
        g.run("!look steve_stalker", "!wait 70");
        assertEquals(1, count("[remove] selravo:steve_stalker"));
        g.run("!tp 0.5 64 0.5 0 -90", "!wait 590");
        // The spawn count is still 1 after 590 ticks and reaches 2 within 1220 more, so the
        // watcher comes back within that window.
        assertEquals(1, count("[spawn] selravo:steve_stalker"));
        g.run("!wait 1220");
        assertEquals(2, count("[spawn] selravo:steve_stalker"));
        double[] w = where("steve_stalker");
        // Placed 4 blocks from the watcher on x, the player must make it go within 20 ticks.
        g.run("!tp " + (w[0] + 4) + " " + w[1] + " " + w[2] + " 90 0", "!wait 20");
        assertEquals(2, count("[remove] selravo:steve_stalker"));
    }

    @Test
    void signsComeEverySignInterval() {
        start();
        // 20 seconds is 400 ticks, so no sign may appear by tick 380 and one must appear by 430.
        // The watcher is switched off so its spawns cannot interfere.
        HorrorConfig.SIGN_INTERVAL_SECONDS.set(20);
        HorrorConfig.WATCHER_ENABLED.set(false);
        g.run("!join", "/selravo stage 1", "!wait 380");
        assertEquals(0, count("[sign]"));
        g.run("!wait 50");
        assertEquals(1, count("[sign] "));
        // The player is still at the origin, so the sign reads X 0, Z 0 and Y 64.
        assertEquals(1, count("I SEE YOU | X: 0 Z: 0 | Y: 64 | plains"));
    }

    // ------------------------------------------------------------------ J33, J34, J35

    @Test
    void randomEventsComeOnlyWhenEnabledAndAllowedAtTheStage() {
        start();
        HorrorConfig.RANDOM_MIN_SECONDS.set(10);
        HorrorConfig.RANDOM_MAX_SECONDS.set(10);
        HorrorConfig.WATCHER_ENABLED.set(false);
        HorrorConfig.SIGNS_ENABLED.set(false);
        HorrorConfig.STEVE_JOIN_ENABLED.set(false);
        // Only CHASE stays enabled, so any random event that fires shows up as chase music.
        for (HorrorEventType t : HorrorEventType.values()) {
            HorrorConfig.EVENT_ENABLED[t.ordinal()].set(t == HorrorEventType.CHASE);
        }
        // At stage 0 no chase comes in 600 ticks even with a 10-second random timer; after stage 1
        // one comes within 230.
        g.run("!join", "!wait 600");
        assertEquals(0, count("selravo:chase_music"));
        g.run("/selravo stage 1", "!wait 230");
        assertEquals(1, count("[sound] selravo:chase_music"));
    }

    @Test
    void shadowPeopleComeOnlyUnderground() {
        start();
        HorrorConfig.CAVE_CHANCE.set(1.0);
        // The air pocket at y 40 to 42 gives an underground spot. At the surface no shadows come
        // in 20 ticks; at y 40, between 1 and 3 must come within 600 ticks, each spawned at height
        // 40.0.
        g.run("!join", "!fill -20 40 -20 20 42 20 air", "!wait 20");
        assertEquals(0, count("[spawn] selravo:shadow_person"));
        g.run("!tp 0.5 40 0.5", "!wait 600");
        long n = count("[spawn] selravo:shadow_person");
        assertTrue(n >= 1 && n <= 3, "shadows: " + n);
        assertTrue(g.output().stream().filter(l -> l.startsWith("[spawn] selravo:shadow_person")).allMatch(l -> l.contains(" 40.0 ")));
    }

    @Test
    void naturalChaseStartsByItselfInTheOverworldOnly() {
        start();
        // With a chance of 1.0 per minute, no chase comes in the nether over 1210 ticks, and one
        // comes in the overworld within 1200.
        HorrorConfig.NATURAL_CHANCE_PER_MINUTE.set(1.0);
        g.run("!join", "!dim the_nether", "!wait 1210");
        assertEquals(0, count("selravo:chase_music"));
        g.run("!dim overworld", "!wait 1200");
        assertEquals(1, count("[sound] selravo:chase_music"));
    }

    // ------------------------------------------------------------------ J36, J37

    @Test
    void aDeathCausedByTheModKeepsTheInventoryOthersDoNot() {
        // A death while the chase runs keeps the book. The second death, 41 ticks later, empties
        // the inventory.
        start().run("!join", "/selravo note", "/selravo chase start", "!hurt 100", "!status");
        assertEquals(1, count("[status] inventory: minecraft:written_book x1 \"Note\" by Steve"));
        g.run("!wait 41", "!hurt 100", "!status");
        assertEquals(1, count("[status] inventory: empty"));
    }

    @Test
    void blocksAreLockedDuringAChaseOrADreamButNotAHunt() {
        // The chase cancels one break and one place, and the dream cancels the place at height
        // 201. During the hunt both the break and the place go through.
        start().run("!join", "/selravo chase start", "!break 0 63 0", "!place 2 64 2 stone", "/selravo chase stop",
                "/selravo dream start", "!place 2 201 2 stone", "/selravo dream stop");
        assertEquals(1, count("[break] cancelled"));
        assertEquals(2, count("[place] cancelled"));
        g.run("/selravo hunt", "!break 0 63 0", "!place 2 64 2 stone");
        assertEquals(1, count("[break] minecraft:grass_block 0 63 0"));
        assertEquals(1, count("[place] minecraft:stone 2 64 2"));
    }

    // ------------------------------------------------------------------ J38, J39

    @Test
    void theHuntStartsAtDuskOncePerDay() {
        // The hunt starts at time 13000 but not at 12900. No new hunt comes after jumping to
        // 38500, and a second comes at 61000, which is 2 * 24000 + 13000.
        start().run("!join", "!time 12900", "!wait 20");
        assertEquals(0, count("Time to hunt."));
        g.run("!time 13000", "!wait 10");
        assertEquals(1, count("[chat] <Steve> Time to hunt."));
        g.run("/selravo hunt stop", "!wait 30", "!time 38500", "!wait 20");
        assertEquals(1, count("Time to hunt."));
        g.run("!time 61000", "!wait 10");
        assertEquals(2, count("Time to hunt."));
    }

    @Test
    void bedsAtNightBreakAndStartTheHunt() {
        start().run("!join", "!place 3 64 3 red_bed", "!sleep 3 64 3", "!status");
        assertEquals(1, count(" sleeping"));
        // Sleeping works at the start time. At 12600 the bed is refused, becomes air, and the hunt
        // begins.
        g.run("!time 12600", "!sleep 3 64 3", "!wait 20", "!block 3 64 3");
        assertEquals(1, count("[chat] <Steve> No sleeping tonight."));
        assertEquals(1, count("[sleep] Dev cannot sleep (OTHER_PROBLEM)"));
        assertEquals(1, count("[block] 3 64 3 minecraft:air"));
        assertEquals(1, count("Time to hunt."));
        g.run("/selravo hunt stop", "!fill 0 64 6 6 67 6 oak_planks", "!place 3 64 3 red_bed", "!wait 20",
                "!place 3 64 3 red_bed", "!wait 20", "!block 3 64 3");
        assertEquals(1, count("[chat] <Steve> You cannot sleep. Hunt."));
        assertEquals(1, count("[chat] <Steve> I told you."));
        assertEquals(2, count("[block] 3 64 3 minecraft:air"));
        assertTrue(count("[sound] minecraft:block.wood.break") >= 1);
    }

    @Test
    void aWonHuntLetsThePlayerSleep() {
        start();
        // Three rounds of killing prey_1 to prey_5, 61 ticks apart, with HUNT_KILLS_2 and
        // HUNT_KILLS_3 lowered to 1, must end in a single win line, after which sleeping works.
        HorrorConfig.HUNT_KILLS_2.set(1);
        HorrorConfig.HUNT_KILLS_3.set(1);
        g.run("!join", "!time 12600", "!place 3 64 3 red_bed", "!wait 20");
        for (int stage = 0; stage < 3; stage++) {
            for (int i = 1; i <= 5; i++) {
                g.run("!attack prey_" + i + " 100");
            }
            g.run("!wait 61");
        }
        assertEquals(1, count("[chat] <Steve> Well done. You can sleep now."));
        g.run("!place 3 64 3 red_bed", "!sleep 3 64 3", "!wait 20", "!status");
        assertEquals(1, count(" sleeping"));
    }

    // ------------------------------------------------------------------ J40

    @Test
    void sleepStartsADreamThatLethalDamageAndLogoutOnlyEnd() {
        start();
        HorrorConfig.DREAM_CHANCE.set(1.0);
        // With DREAM_MIN_STAGE left as it is, the first sleep brings no dream. Once it is lowered
        // to 0, the next sleep teleports the player to (-1.5, 201, 0.5).
        g.run("!join", "!place 3 64 3 red_bed", "!sleep 3 64 3", "!wait 80");
        assertEquals(0, count("[teleport] -1.5 201.0 0.5"));
        HorrorConfig.DREAM_MIN_STAGE.set(0);
        g.run("!hurt 1", "!wait 10", "!sleep 3 64 3", "!wait 80");
        assertEquals(1, count("[teleport] -1.5 201.0 0.5"));
        int from = g.output().size();
        // Lethal damage in the dream ends it, with the player back at (0.5, 64, 0.5) on 10.0 of
        // 20.0 health.
        g.run("!hurt 100", "!status");
        assertTrue(since(from).contains("[chat] It was only a dream. You lost nothing."));
        assertTrue(since(from).contains("[status] Dev at 0.5 64.0 0.5 health 10.0/20.0"));
        // Logging out is the other way to end the dream: after rejoining, the latest status shows
        // the player at the home spot again.
        g.run("!sleep 3 64 3", "!wait 80", "!leave", "!wait 20", "!join", "!wait 70", "!status");
        assertEquals(2, count("[teleport] -1.5 201.0 0.5"));
        assertTrue(g.output().stream().filter(l -> l.startsWith("[status] Dev at")).reduce((x, y) -> y).get()
                .startsWith("[status] Dev at 0.5 64.0 0.5"));
    }

    // ------------------------------------------------------------------ J41

    @Test
    void steveAnswersChatAndHisHelpLinesAct() {
        start().run("!join", "!wait 400", "I am hungry", "!wait 60", "any tools?", "!wait 60", "it is dark", "!wait 60",
                "stay here", "!wait 60", "!tp 40.5 64 0.5", "!wait 100");
        assertEquals(1, count("[chat] <Steve> Here, eat something."));
        assertEquals(1, count("[inventory] +minecraft:bread x6"));
        assertEquals(1, count("[inventory] +minecraft:stone_pickaxe x1"));
        assertEquals(1, count("[inventory] +minecraft:torch x16"));
        double[] s = where("friendly_steve");
        assertTrue(40.5 - s[0] > 20);
        // The target is 12 blocks along x from Steve's floored position, and come with me must
        // bring him within 6 blocks of it on x.
        int x = (int) Math.floor(s[0]) + 12;
        int z = (int) Math.floor(s[2]);
        g.run("!tp " + (x + 0.5) + " 64 " + (z + 0.5) + " 0 0", "come with me", "!wait 150");
        assertTrue(Math.abs(where("friendly_steve")[0] - x) < 6);
        // The two !block probes, 3 and 5 blocks along z from the target, check the shelter's door
        // and a plank block.
        g.run("build me a house", "!wait 26", "!block " + x + " 64 " + (z + 3), "!block " + x + " 67 " + (z + 5));
        assertEquals(1, count("[chat] <Steve> Here. A shelter."));
        assertEquals(1, count("minecraft:oak_door[facing=north,half=lower,open=false]"));
        assertEquals(1, count("[block] " + x + " 67 " + (z + 5) + " minecraft:oak_planks"));
    }

    @Test
    void theNearestTalkerAnswersInItsVoiceAfterTheCooldownAndBuildsNotDuringAHunt() {
        start();
        HorrorConfig.STEVE_JOIN_ENABLED.set(false);
        // No reply comes within 24 ticks of hello. A second hello at tick 25 gets one line in
        // null's voice.
        g.run("!join", "/selravo null", "hello", "!wait 24");
        assertEquals(0, count("[chat] <null>"));
        g.run("!wait 1", "hello again", "!wait 40");
        assertEquals(1, count("[chat] <null> "));
        // Steve accepts the building request, then refuses it because the hunt is running.
        g.run("/selravo spawn steve", "/selravo hunt", "build a house", "!wait 26");
        assertEquals(1, count("[chat] <Steve> Okay, I will build a shelter."));
        assertEquals(1, count("[chat] <Steve> Not now."));
    }

    // ------------------------------------------------------------------ J43

    @Test
    void chaseAndHuntEndOnDeathDimensionChangeAndLogout() {
        start().showPackets(true);
        // For chase and for hunt alike, death, a dimension change and logout each end it. Each of
        // the three stop commands therefore reports that nothing is running, and three of each
        // packet type are sent.
        for (String kind : new String[] {"chase start", "hunt"}) {
            String stop = kind.startsWith("chase") ? "/selravo chase stop" : "/selravo hunt stop";
            g.run("!join", "/selravo " + kind, "!wait 20", "!hurt 100", stop, "/selravo " + kind, "!wait 20",
                    "!dim the_nether", stop, "!dim overworld", "/selravo " + kind, "!wait 20", "!leave", "!join", stop, "!leave");
        }
        assertEquals(3, count("[chat] No chase running."));
        assertEquals(3, count("[chat] No hunt running."));
        assertEquals(3, count("ChasePacket (34 bytes) type=5 "));
        assertEquals(3, count("ChasePacket (34 bytes) type=9 "));
        // A dimension change ends the dream as well.
        g.run("!join", "/selravo dream start", "!dim the_nether", "/selravo dream stop");
        assertEquals(1, count("[chat] Not in the strange world."));
    }

    @Test
    void serverStopPutsBackTheDoorEndsTheDreamAndClearsTheChase(@TempDir Path next) {
        start().run("!join", "/selravo event strange_door", "!block 0 64 6", "/selravo chase start");
        assertEquals(1, count("[block] 0 64 6 minecraft:dark_oak_door[facing=north,half=lower,open=false]"));
        // After the server stops, both door cells at (0, 64, 6) are checked again in the stopped
        // server's world.
        g.stop();
        BlockPos door = new BlockPos(0, 64, 6);
        assertTrue(Game.server().func_71218_a(World.field_234918_g_).func_180495_p(door).func_196958_f());
        assertTrue(Game.server().func_71218_a(World.field_234918_g_).func_180495_p(door.func_177984_a()).func_196958_f());
        // A second game in a new folder must start with no chase running, and stopping it during a
        // dream must wake the player.
        g = Game.start(next, true, false);
        g.run("!join", "/selravo chase stop", "/selravo dream start");
        assertEquals(1, count("[chat] No chase running."));
        g.stop();
        assertEquals(1, count("[actionbar] You wake up..."));
    }
}
