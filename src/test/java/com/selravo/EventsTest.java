/*
 * Drives the Game console to check the dream arena, the /selravo event commands and each event's
 * effects, reading the results from the output log, the world's blocks and the player's position.
 * Each test first calls start(), which boots a fresh game in the temp dir, switches off Steve's
 * join and random events so only commanded events appear, and joins the player; @AfterEach stops
 * the game. The helpers lines, has, count and indexOf search the whole log by substring, so their
 * results include every line since start. away, pos, block and countBlocks read distances,
 * coordinates and blocks around the joined player.
 */
package com.selravo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selravo.config.HorrorConfig;
import com.selravo.entity.PartyGuestEntity;
import com.selravo.event.DreamManager;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import net.minecraft.block.Block;
import net.minecraft.block.Blocks;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.math.BlockPos;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;

/** The dream (J6), the event commands (J11–J14) and the fifteen events' own jobs (J19–J26), from the console. */
class EventsTest {
    /**
     * Captures the number in text such as "(12.5 away)"; only digits and dots are accepted.
     */
    private static final Pattern AWAY = Pattern.compile("\\(([0-9.]+) away\\)");

    @TempDir
    Path dir;
    /**
     * Set by start(); it stays null if a test fails before starting, which is why stop() checks
     * it.
     */
    private Game g;

    /** The game with Dev joined; no friendly Steve and no random events to get in the way. */
    private void start() {
        g = Game.start(dir, true, false);
        // Both switches are set after boot and before !join, so they already apply when the player
        // arrives.
        HorrorConfig.STEVE_JOIN_ENABLED.set(false);
        HorrorConfig.RANDOM_EVENTS_ENABLED.set(false);
        g.run("!join");
    }

    @AfterEach
    void stop() {
        if (g != null) {
            g.stop();
        }
    }

    private List<String> lines(String text) {
        // Every output line that contains the text anywhere, kept in log order.
        return g.output().stream().filter(l -> l.contains(text)).collect(Collectors.toList());
    }

    private boolean has(String text) {
        return !lines(text).isEmpty();
    }

    private int count(String text) {
        return lines(text).size();
    }

    /**
     * Index of the first matching line, or -1. Tests compare two indices to prove that one line
     * came before another.
     */
    private int indexOf(String text) {
        List<String> out = g.output();
        for (int i = 0; i < out.size(); i++) {
            if (out.get(i).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    /** The distance in the last `!status` line about this entity type. */
    private double away(String type) {
        // !status appends fresh lines, and the last matching line is used so older status lines
        // are ignored. If no line mentions the type, l.get(-1) throws and the test fails.
        g.run("!status");
        List<String> l = lines("near " + type);
        Matcher m = AWAY.matcher(l.get(l.size() - 1));
        assertTrue(m.find());
        return Double.parseDouble(m.group(1));
    }

    private static Block block(int x, int y, int z) {
        // Reads through Game.player(), so a player must have joined first.
        return Game.player().func_71121_q().func_180495_p(new BlockPos(x, y, z)).func_177230_c();
    }

    private static int countBlocks(Block b, int x1, int y1, int z1, int x2, int y2, int z2) {
        // Bounds are inclusive on all three axes; for example, -4..4 by 64..67 by -4..4 covers 9 *
        // 4 * 9 = 324 positions.
        int n = 0;
        for (int x = x1; x <= x2; x++) {
            for (int y = y1; y <= y2; y++) {
                for (int z = z1; z <= z2; z++) {
                    n += block(x, y, z) == b ? 1 : 0;
                }
            }
        }
        return n;
    }

    private static double[] pos() {
        ServerPlayerEntity p = Game.player();
        // Tests read index 1 as the height: above 199 means the player is in the arena, and 64.0
        // means the player is back home.
        return new double[] {p.func_226277_ct_(), p.func_226278_cu_(), p.func_226281_cx_()};
    }

    @Test
    void j6DreamBuildsTheArenaLetsShadowsOutAndSendsEveryoneBack() {
        start();
        g.run("/selravo dream start");
        // Two sample positions inside the arena's span must hold the arena block; both must be air
        // again once the dream stops.
        assertTrue(has("[chat] Entering the strange world...") && pos()[1] > 199);
        assertSame(Blocks.field_150348_b, block(0, 198, 0));
        assertSame(Blocks.field_150348_b, block(37, 215, 5));
        List<BlockPos> doors = new ArrayList<>();
        // Scans a 73 by 73 square at height 200 for the door block, and exactly six must be found.
        for (int x = -36; x <= 36; x++) {
            for (int z = -36; z <= 36; z++) {
                if (block(x, 200, z) == Blocks.field_180414_ap) {
                    doors.add(new BlockPos(x, 200, z));
                }
            }
        }
        assertEquals(6, doors.size());
        for (BlockPos d : doors) {
            // Two blocks in front of the door, toward the centre.
            boolean alongX = Math.abs(d.func_177958_n()) > Math.abs(d.func_177952_p());
            // Worked example: a door at (36, 200, 5) has |x| > |z|, so x becomes 36.5 - 2 = 34.5
            // and z stays 5.5. Each teleport followed by a 10-tick wait must let one shadow out of
            // that door.
            double x = d.func_177958_n() + 0.5 - (alongX ? 2 * Math.signum(d.func_177958_n()) : 0);
            double z = d.func_177952_p() + 0.5 - (alongX ? 0 : 2 * Math.signum(d.func_177952_p()));
            g.run("!tp " + x + " 200 " + z, "!wait 10");
        }
        // One spawn and one door-open sound per door visited.
        assertEquals(6, count("[spawn] selravo:shadow_person"));
        assertEquals(6, count("[sound] minecraft:block.wooden_door.open"));
        g.run("/selravo dream stop", "!wait 1");
        // Waking adds nausea, returns the player to height 64.0 and removes all six shadows.
        assertTrue(has("[effect] +minecraft:nausea") && has("[chat] Woke up.") && pos()[1] == 64.0);
        assertEquals(6, count("[remove] selravo:shadow_person"));
        assertSame(Blocks.field_150350_a, block(0, 198, 0));
        assertSame(Blocks.field_150350_a, block(37, 215, 5));
    }

    @Test
    void dreamRefusesTwiceEndsByItselfAndBlocksOtherEvents() {
        start();
        // 30 seconds is 600 ticks, so the waits of 590 and then 20 straddle the point where the
        // dream ends by itself.
        HorrorConfig.DREAM_SECONDS.set(30);
        // Stopping before any start must be refused, and so must the second start. The sign event
        // is refused because the player is busy, while fake_chat still runs during the dream.
        g.run("/selravo dream stop", "/selravo dream start", "/selravo dream start", "/selravo event sign",
                "/selravo event fake_chat", "!wait 590");
        assertTrue(has("[chat] Not in the strange world.") && has("[chat] Could not start (already active?)"));
        assertTrue(has("Could not run: the player is busy") && has("Event FAKE_CHAT started."));
        // After 590 ticks the dream is still on: no wake message has appeared and the player is
        // still above 199.
        assertFalse(has("You wake up...") || pos()[1] < 199);
        g.run("!wait 20");
        assertTrue(has("[actionbar] You wake up...") && pos()[1] == 64.0);
        assertSame(Blocks.field_150350_a, block(0, 198, 0));
    }

    @Test
    void j11TheDbGrantsItsAdvancementOnceWhenLookedAt() {
        start();
        // While the player looks at a fixed point, the DB must stay more than 25 blocks away and
        // grant no advancement.
        g.run("!look 0.5 0 0.5", "/selravo thedb", "!wait 40");
        assertTrue(has("[chat] The DB is watching.") && away("selravo:the_db") > 25);
        assertFalse(has("[advancement]"));
        g.run("!look selravo:the_db", "!wait 75", "/selravo event the_db", "!look selravo:the_db", "!wait 15");
        assertTrue(has("Event THE_DB started."));
        // Two stare sounds, one per sighting, but the advancement is granted only once.
        assertEquals(2, count("[sound] minecraft:entity.enderman.stare"), "seen twice");
        assertEquals(1, count("[advancement] The DB?"));
    }

    @Test
    void j12SignShowsCoordinatesAndBiomeThenGoes() {
        start();
        g.run("!tp 12.7 64 -3.2", "/selravo sign");
        String sign = lines("[sign] ").get(0);
        assertTrue(has("[chat] Sign placed.") && sign.endsWith("I SEE YOU | X: 12 Z: -3 | Y: 64 | plains"), sign);
        // The sign line is split on spaces, and words 1 and 3 are taken as the sign's x and z. The
        // block centre must lie within 10 blocks of the player at (12.7, -3.2).
        String[] p = sign.split(" ");
        int x = Integer.parseInt(p[1]);
        int z = Integer.parseInt(p[3]);
        assertTrue(Math.hypot(x + 0.5 - 12.7, z + 0.5 + 3.2) < 10);
        // After 5990 ticks the sign block is still there; 20 ticks later it is air, so its removal
        // falls between those two points.
        g.run("!wait 5990");
        assertSame(Blocks.field_222384_bX, block(x, 64, z));
        // At height 30 there is nowhere to put a new sign.
        g.run("!wait 20", "!tp 0.5 30 0.5", "/selravo sign");
        assertSame(Blocks.field_150350_a, block(x, 64, z));
        assertTrue(has("[chat] No spot."));
    }

    @Test
    void j13NullCreepsCloserUnseenAndVanishesUpCloseOrStaredAt() {
        start();
        // A closed hut: every spot outside is hidden from the player.
        g.run("!fill -2 64 -2 2 66 2 minecraft:stone", "!fill -1 64 -1 1 66 1 minecraft:air", "!look 0.5 0 0.5",
                "/selravo null", "!wait 5");
        // Inside the hut the entity starts about 22 blocks away (within 1.5). After 130 more
        // unseen ticks it must be closer than 18.
        assertTrue(has("[chat] null is watching.") && Math.abs(away("selravo:null_entity") - 22) < 1.5);
        g.run("!wait 130");
        assertTrue(away("selravo:null_entity") < 18);
        // With the hut gone and the player looking at it, the entity must survive 35 ticks and be
        // gone within 10 more, with the teleport sound.
        g.run("!fill -2 64 -2 2 66 2 minecraft:air", "!tp 0.5 64 0.5", "/selravo null", "!look selravo:null_entity",
                "!wait 35");
        assertEquals(0, count("[remove] selravo:null_entity"));
        g.run("!wait 10");
        assertTrue(count("[remove] selravo:null_entity") >= 1 && has("[sound] minecraft:entity.enderman.teleport"));
    }

    @Test
    void j14CaveSpawnsOneToThreeShadowsThatHit() {
        start();
        g.run("/selravo cave", "!wait 100");
        // The third word of the first "[chat] Spawned N ..." line is n, which must match the
        // number of spawn lines.
        int n = Integer.parseInt(lines("[chat] Spawned ").get(0).split(" ")[2]);
        assertTrue(n >= 1 && n <= 3 && count("[spawn] selravo:shadow_person") == n);
        // At least one shadow must hit the player for 4.0 within the 100 ticks.
        assertTrue(has("[hurt] Dev -4.0 by selravo:shadow_person"));
    }

    @Test
    void j19BlackoutTakesTorchesWithin8BlocksAndBlinds() {
        start();
        // The first four torches have no coordinate more than 8 from the origin and must all be
        // taken; the torch at x 9 must stay.
        g.run("!place 3 64 0 minecraft:torch", "!place -8 68 8 minecraft:wall_torch", "!place 0 65 -5 minecraft:soul_torch",
                "!place 5 60 5 minecraft:soul_wall_torch", "!place 9 64 0 minecraft:torch", "/selravo event blackout");
        for (int[] p : new int[][] {{3, 64, 0}, {-8, 68, 8}, {0, 65, -5}, {5, 60, 5}}) {
            assertSame(Blocks.field_150350_a, block(p[0], p[1], p[2]));
        }
        assertSame(Blocks.field_150478_aa, block(9, 64, 0));
        // Blindness for 50 ticks and the cave ambience come at once; the stare sound comes only
        // after the 70-tick wait.
        assertTrue(has("[effect] +minecraft:blindness 0 50t") && has("[sound] minecraft:ambient.cave AMBIENT"));
        assertFalse(has("[sound] minecraft:entity.enderman.stare HOSTILE"));
        g.run("!wait 70");
        assertTrue(has("[sound] minecraft:entity.enderman.stare HOSTILE"), "the second sound");
    }

    @Test
    void j20PhantomStepsComeFromBehindThenADoorSlamsAhead() {
        start();
        // The player is placed at (0.5, 64, 0.5) with yaw 0 and pitch 0. Steps must come from z
        // below 0.5 and the door from z 2.5.
        g.run("!tp 0.5 64 0.5 0 0", "/selravo event phantom_steps", "!wait 140");
        List<String> steps = lines(".step PLAYERS");
        assertEquals(12, steps.size());
        double last = -100;
        for (String s : steps) {
            // Word 5 of each step sound line is its z. All 12 steps must stay behind the player,
            // and each must be closer than the one before.
            double z = Double.parseDouble(s.split(" ")[5]);
            assertTrue(z < 0.5 && z > last, s);
            last = z;
        }
        assertTrue(lines("[sound] minecraft:block.wooden_door.close BLOCKS 0.5 64.0 2.5").size() == 1);
        // The single door slam must follow the twelfth step.
        assertTrue(indexOf("wooden_door.close") > g.output().indexOf(steps.get(11)));
    }

    @Test
    void j21SuddenJumpscareShowsUnlessDisabled() {
        start();
        g.run("/selravo event sudden_jumpscare", "!wait 2", "!frame");
        assertTrue(has("Event SUDDEN_JUMPSCARE started.") && has("[sound] selravo:jumpscare_scream"));
        assertTrue(has("blit selravo:textures/gui/jumpscare_null.png"));
        // Switching off the SUDDEN entry of JS_ENABLED makes the next run refused, so the scream
        // count stays at one.
        HorrorConfig.JS_ENABLED[JumpscareType.SUDDEN.ordinal()].set(false);
        g.run("!wait 40", "/selravo event sudden_jumpscare", "!wait 2");
        assertTrue(has("[chat] Could not run: the SUDDEN jumpscare is disabled"));
        assertEquals(1, count("[sound] selravo:jumpscare_scream"));
    }

    @Test
    void j22FakeChatGivesOneOfItsThreeForms() {
        start();
        g.run("/selravo event fake_chat", "!wait 130");
        // Whichever of the three forms is chosen, its lines must appear and, where there are two,
        // in order.
        boolean join = has("[chat] Steve joined the game");
        boolean two = has("[chat] <Steve> do you hear that?");
        assertTrue(has("Event FAKE_CHAT started."));
        if (join) {
            assertTrue(indexOf("[chat] Steve left the game") > indexOf("[chat] Steve joined the game"));
        } else if (two) {
            assertTrue(indexOf("[chat] <Steve> don't turn around.") > indexOf("do you hear that?"));
        } else {
            assertTrue(has("[chat] <null> i am behind you."));
        }
    }

    @Test
    void j23BreakerStandsCracksTwiceRushesHitsAndVanishes() {
        start();
        // A short rush and 2.0 damage keep the whole run within the 250-tick wait. The second
        // command must be refused because the first breaker is still present.
        HorrorConfig.BREAKER_RUSH_SECONDS.set(5);
        HorrorConfig.BREAKER_DAMAGE.set(2.0);
        g.run("/selravo event breaker", "/selravo event breaker", "!wait 250");
        assertTrue(has("Event BREAKER started.") && has("Could not run: a wall breaker is already here"));
        int crack = indexOf("[sound] selravo:bone_crack");
        int roar = indexOf("[sound] minecraft:entity.ravager.roar");
        // Order checked: two cracks, then the roar, then the hit.
        assertTrue(crack > 0 && count("selravo:bone_crack") == 2 && roar > crack);
        assertTrue(indexOf("[hurt] Dev -2.0 by selravo:breaker") > roar);
        assertFalse(has("[remove] selravo:breaker"));
        g.run("!wait 20");
        // The breaker disappears only in the next 20 ticks, and the player must still be alive.
        assertTrue(has("[remove] selravo:breaker") && Game.player().func_70089_S());
    }

    @Test
    void breakerBreaksStoneButNeverObsidianOrBedrock() {
        start();
        // Stone all round at 6, then obsidian (north/south) and bedrock (east/west) at 4.
        g.run("!fill -6 64 -6 6 67 6 minecraft:stone", "!fill -5 64 -5 5 67 5 minecraft:air",
                "!fill -4 64 -4 4 67 4 minecraft:obsidian", "!fill -4 64 -3 4 67 3 minecraft:bedrock",
                "!fill -3 64 -3 3 67 3 minecraft:air", "/selravo event breaker", "!wait 600");
        assertTrue(has("[sound] minecraft:block.stone.break"));
        // 72 is 2 rows of 9 by 4 high, and 56 is 2 columns of 7 by 4 high: the full count of each
        // inner-ring material as placed, so none of it may be broken.
        assertEquals(72, countBlocks(Blocks.field_150343_Z, -4, 64, -4, 4, 67, 4));
        assertEquals(56, countBlocks(Blocks.field_150357_h, -4, 64, -4, 4, 67, 4));
    }

    @Test
    void j24StrangeDoorInAWallStartsTheDreamAndPutsTheWallBack() {
        start();
        // Plank walls at every odd x from -9 to 9, each running z -10 to 10 and 3 high, so the
        // door finds a wall wherever it goes.
        for (int x = -9; x <= 9; x += 2) {
            g.run("!fill " + x + " 64 -10 " + x + " 66 10 minecraft:oak_planks");
        }
        g.run("/selravo event strange_door", "/selravo event strange_door");
        assertTrue(has("Event STRANGE_DOOR started.") && has("Could not run: a strange door is already waiting"));
        // Words 3 to 5 of the door-open sound line are x, y and z; flooring them gives the door's
        // lower block.
        String[] s = lines("[sound] minecraft:block.wooden_door.open").get(0).split(" ");
        int x = (int) Math.floor(Double.parseDouble(s[3]));
        int y = (int) Math.floor(Double.parseDouble(s[4]));
        int z = (int) Math.floor(Double.parseDouble(s[5]));
        assertSame(Blocks.field_180409_at, block(x, y, z));
        assertSame(Blocks.field_180409_at, block(x, y + 1, z));
        g.run("!useblock " + x + " " + (y + 1) + " " + z);
        // Using the upper half sends the player into the dream, after which both door cells hold
        // the wall block again.
        assertTrue(DreamManager.isInDream(Game.player()) && pos()[1] > 199);
        assertSame(Blocks.field_196662_n, block(x, y, z));
        assertSame(Blocks.field_196662_n, block(x, y + 1, z));
    }

    @Test
    void strangeDoorStandsAloneWithoutAWallAndGoesAfterSixMinutes() {
        start();
        // At height 30 there is no place for the door. Back at 64 with yaw 0, the door stands
        // alone at (0, 64, 6).
        g.run("!tp 0.5 30 0.5", "/selravo event strange_door", "!tp 0.5 64 0.5 0 0", "/selravo event strange_door");
        assertTrue(has("[chat] Could not run: no place for the door") && has("Event STRANGE_DOOR started."));
        assertSame(Blocks.field_180409_at, block(0, 64, 6));
        // Six minutes is 7200 ticks: at 7180 both halves remain, and by 7220 both are air.
        g.run("!wait 7180");
        assertSame(Blocks.field_180409_at, block(0, 65, 6));
        g.run("!wait 40");
        assertSame(Blocks.field_150350_a, block(0, 64, 6));
        assertSame(Blocks.field_150350_a, block(0, 65, 6));
    }

    @Test
    void j25DoppelgangerMirrorsCreepsUnseenAndVanishesWhenStaredAt() {
        start();
        // Status is read once while the player sneaks and sprints, and again after the attack
        // swing, so each copied action can be checked in turn.
        g.run("!look 0.5 0 0.5", "/selravo event doppelganger", "!wait 2", "!sneak on", "!sprint on", "!wait 1", "!status",
                "!sneak off", "!sprint off", "!attack selravo:doppelganger", "!wait 1", "!status", "!jump", "!wait 2");
        assertTrue(lines("near selravo:doppelganger").get(0).endsWith(" sneaking sprinting"));
        assertTrue(lines("near selravo:doppelganger").get(1).endsWith(" swinging"));
        double first = away("selravo:doppelganger");
        // Word 4 of the third status line is taken as its height; a value above 64.2 means it
        // jumped.
        assertTrue(Double.parseDouble(lines("near selravo:doppelganger").get(2).split(" ")[4]) > 64.2, "jumped");
        g.run("!wait 100");
        // Unseen for 100 ticks, it must close in by about 3.5 blocks (within 0.5).
        assertEquals(first - 3.5, away("selravo:doppelganger"), 0.5);
        // Once stared at, it must last 118 ticks and be gone within 4 more.
        g.run("!look selravo:doppelganger", "!wait 118");
        assertFalse(has("[remove] selravo:doppelganger"));
        g.run("!wait 4");
        assertTrue(has("[remove] selravo:doppelganger") && has("[sound] minecraft:entity.enderman.teleport"));
    }

    @Test
    void doppelgangerJumpscaresUpCloseAndIsOneAtATime() {
        start();
        // The second command is refused. Left unwatched for 900 ticks, it reaches the player, and
        // the scream comes after its removal.
        g.run("!look 0.5 0 0.5", "/selravo event doppelganger", "/selravo event doppelganger", "!wait 900");
        assertTrue(has("[chat] Could not run: a doppelganger is already here"));
        assertTrue(indexOf("[sound] selravo:jumpscare_scream") > indexOf("[remove] selravo:doppelganger"));
    }

    @Test
    void j26FakePartyDancesStaresChasesThenVanishesWithTheCake() {
        start();
        HorrorConfig.PARTY_DAMAGE.set(1.0);
        HorrorConfig.PARTY_GUESTS.set(2);
        g.run("!tp 0.5 64 0.5 0 0", "/selravo event fake_party");
        // With PARTY_GUESTS at 2, five guests are expected, and their types sorted must be [0, 1,
        // 2, 3, 3].
        assertEquals(5, count("[spawn] selravo:party_guest"));
        assertTrue(has("[sound] selravo:party_song RECORDS") && block(0, 64, 11) == Blocks.field_150414_aQ);
        // Collected once, so the later checks read the state of these same entity objects.
        List<PartyGuestEntity> guests = Game.player().func_71121_q().func_175647_a(PartyGuestEntity.class,
                Game.player().func_174813_aQ().func_186662_g(30), e -> true);
        assertEquals("[0, 1, 2, 3, 3]", guests.stream().map(PartyGuestEntity::getGuestType).sorted()
                .collect(Collectors.toList()).toString());
        // party_song.ogg is 13 s: 260 ticks, then a 3 s stare, then the 20 s chase.
        g.run("!wait 259");
        assertTrue(guests.stream().allMatch(e -> e.getPartyState() == PartyGuestEntity.DANCE));
        // Tick 260 is the switch from DANCE to STARE, and 60 ticks (3 s) later all guests must be
        // in CHASE.
        g.run("!wait 1");
        assertTrue(guests.stream().allMatch(e -> e.getPartyState() == PartyGuestEntity.STARE));
        g.run("!wait 60");
        assertTrue(guests.stream().allMatch(e -> e.getPartyState() == PartyGuestEntity.CHASE));
        g.run("!wait 30");
        assertTrue(has("[hurt] Dev -1.0 by") && has("[sound] selravo:bone_crack HOSTILE"));
        // 30 + 369 = 399 ticks into the 400-tick chase nothing has been removed; by 401 all five
        // guests and the block at (0, 64, 11) are gone.
        g.run("!tp 2000.5 64 0.5", "!wait 369");
        assertEquals(0, count("[remove] selravo:party_guest"));
        g.run("!wait 2");
        assertEquals(5, count("[remove] selravo:party_guest"));
        assertSame(Blocks.field_150350_a, block(0, 64, 11));
    }
}
