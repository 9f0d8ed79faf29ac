/*
 * Drives a scripted game session from a temporary directory and checks the client's side through
 * the text lines the game prints: drawn frames, sounds, screens and, once switched on, packets.
 * The mark, since and run helpers cut the growing output list so that each assertion sees only
 * what one batch of lines printed. Between runs the tests set HorrorConfig values directly. Tests
 * of the intro clear IntroHook's private static handled flag by reflection, because that flag
 * outlives each game in the shared JVM. Every test keeps its game in g so that stopGame can stop
 * it afterwards.
 */
package com.selravo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selravo.client.IntroHook;
import com.selravo.config.HorrorConfig;
import com.selravo.event.StoryManager;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;

/** The client's jobs (J1's client end, J3, J9, J44-J53), run through the stand-in game with its client. */
class ClientTest {

    /** The running game, stopped after each test even when it fails (the mod keeps static state). */
    private Game g;

    @AfterEach
    void stopGame() {
        // g is still null when a test fails before Game.start returns, and then there is nothing
        // to stop.
        if (g != null) {
            g.stop();
        }
    }

    private static int mark(Game g) {
        // The current size is the index the next printed line will take, so since can use it as
        // the start of a subList. This relies on the output list only ever growing.
        return g.output().size();
    }

    /** What the game printed since the mark. */
    private static String since(Game g, int mark) {
        List<String> out = g.output();
        // Joining with "\n" lets assertions match ordered runs of lines, such as a screen line
        // followed directly by its sound line.
        return String.join("\n", out.subList(mark, out.size()));
    }

    /** Runs the lines and returns what they printed. */
    private static String run(Game g, String... lines) {
        int m = mark(g);
        g.run(lines);
        return since(g, m);
    }

    private static int count(String text, String part) {
        // Pattern.quote makes the part literal, and the limit of -1 keeps trailing empty strings
        // so that a match at the very end still counts. For example, "a.b.a" split on "a" gives
        // three pieces, which counts as 2 matches.
        return text.split(Pattern.quote(part), -1).length - 1;
    }

    /** A game in the world, the intro (if any) skipped; lines of "!frame" are then about the world. */
    private static Game inWorld(Path dir) {
        Game game = Game.start(dir, true, false);
        game.run("!key esc", "!join", "!wait 5");
        return game;
    }

    private static void noKillNoScares() {
        // With the kill chance and both scare distances at zero and no follow-up, a chase in these
        // tests runs to its end with the player alive.
        HorrorConfig.EVADE_KILL_CHANCE.set(0.0);
        HorrorConfig.PEEK_AT_DISTANCE.set(0);
        HorrorConfig.PORTRAIT_AT_DISTANCE.set(0);
        HorrorConfig.FOLLOW_UP.set("none");
    }

    @Test
    void j1ChaseLastsItsTrackThenTheReportedEndRestores(@TempDir Path dir) {
        g = inWorld(dir);
        noKillNoScares();
        // Packet lines such as "climax=true" and "type=4 session=" only appear in the output once
        // showPackets is on.
        g.showPackets(true);
        String chase = run(g, "/selravo chase start", "!wait 390");
        assertTrue(chase.contains("[sound] selravo:chase_music MUSIC 1.00"));
        assertFalse(chase.contains("climax=true"));
        // chase_music lasts 20 s: the climax comes at 400 ticks.
        assertTrue(run(g, "!wait 20").contains("climax=true"));
        // RESTORE follows the client's report, not the server's 300 s failsafe.
        assertTrue(run(g, "!wait 200").contains("type=4 session="));
    }

    @Test
    void aChaseShorterThanItsTrackEndsWhenTheTrackEnds(@TempDir Path dir) {
        g = inWorld(dir);
        noKillNoScares();
        // The chase is set to 100 ticks, but the assertions show that it ends only after the 20 s
        // track of 400 ticks. The climax appears within the first 400 ticks, while the end report
        // comes in the next 20.
        HorrorConfig.SYNC_DURATION_TO_MUSIC.set(false);
        HorrorConfig.EVENT_DURATION_SECONDS.set(5.0);
        g.showPackets(true);
        String chase = run(g, "/selravo chase start", "!wait 400");
        assertTrue(chase.contains("climax=true"));
        assertFalse(chase.contains("type=4 session="));
        assertTrue(run(g, "!wait 20").contains("type=4 session="));
    }

    @Test
    void j3EachJumpscareIsShownForItsTicks(@TempDir Path dir) {
        g = inWorld(dir);
        // Each row gives the command's type name, the image file suffix and the ticks the image
        // stays up. sudden draws the jumpscare_null image.
        String[][] types = {{"peek", "peek", "30"}, {"portrait", "portrait", "40"}, {"second", "second", "100"},
            {"prison", "prison", "60"}, {"sudden", "null", "16"}};
        for (String[] t : types) {
            // prison is the one run without sound, so the loop checks both values of the sound
            // flag.
            boolean sound = !t[0].equals("prison");
            // Waiting ticks - 1 and then drawing a frame catches the last tick the image is up.
            // For peek that means 29 ticks with the image, then one more tick and no blit at all.
            String shown = run(g, "/selravo jumpscare " + t[0] + " " + sound,
                    "!wait " + (Integer.parseInt(t[2]) - 1), "!frame");
            assertTrue(shown.contains("blit selravo:textures/gui/jumpscare_" + t[1] + ".png"), t[0]);
            assertEquals(sound, shown.contains("[sound] selravo:jumpscare_scream MASTER"), t[0]);
            assertFalse(run(g, "!wait 1", "!frame").contains("blit"), t[0]);
        }
        assertTrue(run(g, "/selravo jumpscare boo").startsWith("[chat] Unknown type. Use: "));
    }

    @Test
    void j9EndingPrisonCreditsThenTheStoryResets(@TempDir Path dir) {
        g = inWorld(dir);
        g.run("/selravo stage 1");
        String prison = run(g, "/selravo ending", "!wait 2", "!frame");
        assertTrue(prison.contains("blit selravo:textures/gui/jumpscare_prison.png"));
        String credits = run(g, "!wait 80");
        assertTrue(credits.contains("[effect] +minecraft:resistance 4 900t"));
        assertTrue(credits.contains("[screen] CreditsScreen\n[sound] selravo:ending_music MASTER 1.00"));
        // 80 + 800 (ending_music's 40 s) + 60 ticks after the command the story resets.
        assertFalse(run(g, "!wait 855").contains("Steve joined the game"));
        // The waits so far come to 2 + 80 + 855 = 937 ticks, just short of 940. Five more ticks
        // reach 942, which is past the reset.
        String reset = run(g, "!wait 5");
        assertTrue(reset.contains("[effect] -minecraft:resistance"));
        assertTrue(reset.contains("[playerlist] +Steve\n[chat] Steve joined the game"));
        assertEquals(0, StoryManager.getStage(Game.player()));
    }

    @Test
    void j44ChaseHudBandsHeartbeatAndShakeGrowWithTheStress(@TempDir Path dir) {
        g = inWorld(dir);
        noKillNoScares();
        // Twenty ticks into the chase the distance is still 200 blocks, the camera is unshaken and
        // no fill band is drawn.
        String calm = run(g, "/selravo chase start", "!wait 20", "!frame");
        assertTrue(calm.contains("text \"HE IS AWAY FROM YOU: 200 BLOCKS\""));
        assertTrue(calm.contains("camera yaw 0.00 pitch 0.00 roll 0.00"));
        assertFalse(calm.contains("fill"));
        // The heartbeat is counted over ticks 20 to 120, and again over 290 to 390 after skipping
        // 170 ticks. The later count must be larger.
        int early = count(run(g, "!wait 100"), "minecraft:block.note_block.basedrum");
        g.run("!wait 170");
        int late = count(run(g, "!wait 100"), "minecraft:block.note_block.basedrum");
        assertTrue(late > early, early + " beats early, " + late + " late");
        String close = run(g, "!frame");
        // The top band is 480 by 54 px. The regex requires an alpha whose first hex digit is not
        // zero, so the band is visibly drawn.
        assertTrue(close.matches("(?s).*fill 0\\.0,0\\.0 480\\.0,54\\.0 color #[1-9A-F][0-9A-F]600000.*"), close);
        assertTrue(close.matches("(?s).*text \"HE IS AWAY FROM YOU: \\d+ BLOCKS\" .* color #FFFF[0-7].*"), close);
        assertFalse(close.contains("camera yaw 0.00 pitch 0.00 roll 0.00"));
    }

    @Test
    void j45OverlayOfEachTypeOverAnOpenScreenAndFrozenDuringTheClimax(@TempDir Path dir) {
        g = inWorld(dir);
        // The settings screen does not pause the game.
        g.run("!key esc", "!click strange decisions settings");
        String[] types = {"peek", "portrait", "second", "prison", "sudden"};
        // Only second and prison add a full-screen tint. An empty entry skips the tint check on
        // that pass.
        String[] tints = {"", "", "#45B00000", "#33300000", ""};
        for (int i = 0; i < types.length; i++) {
            String f = run(g, "/selravo jumpscare " + types[i] + " true", "!wait 1", "!frame");
            String image = "blit selravo:textures/gui/jumpscare_" + (i == 4 ? "null" : types[i]) + ".png";
            assertTrue(f.lastIndexOf(image) > f.indexOf("button \"Save & Done\""), types[i]);
            // The white flash lies over the image, not under it.
            assertTrue(f.lastIndexOf("fill 0.0,0.0 480.0,270.0 color #99FFFFFF") > f.lastIndexOf(image), types[i]);
            // The image's width must fall between 500 and 699.x px.
            assertTrue(f.matches("(?s).*" + Pattern.quote(image) + " at \\S+ size (5[0-9]|6[0-9])\\d\\.\\d+x.*"), f);
            assertTrue(tints[i].isEmpty() || f.contains("480.0,270.0 color " + tints[i]), types[i]);
            assertTrue(f.contains("minecraft:entity.enderman.scream") && f.contains("minecraft:entity.ghast.scream"));
            // The enderman death sound belongs only to second (i == 2) and sudden (i == 4).
            assertEquals(i == 2 || i == 4, f.contains("[sound] minecraft:entity.enderman.death MASTER"), types[i]);
        }
        noKillNoScares();
        HorrorConfig.SYNC_DURATION_TO_MUSIC.set(false);
        HorrorConfig.EVENT_DURATION_SECONDS.set(5.0);
        // The two escapes close the settings screen and the menu beneath it, so the chase runs in
        // the world. At 110 ticks the 100-tick chase has reached its climax.
        String climax = run(g, "!key esc", "!key esc", "/selravo chase start", "!wait 110", "!frame");
        assertTrue(climax.contains("blit selravo:textures/gui/jumpscare_second.png"));
        assertTrue(climax.contains("[frame] input frozen"));
        // By 210 ticks the 100-tick climax image is gone, and input is reported as moving again
        // rather than frozen.
        assertTrue(run(g, "!wait 100", "!frame").contains("[frame] input forward 1.0 jump true"));
    }

    @Test
    void aScareShowsTheHiddenHudAndHidesItAgainAfter(@TempDir Path dir) {
        g = inWorld(dir);
        // F1 hides the HUD. The scare must show anyway, and the hidden state returns once sudden's
        // 16 ticks are over.
        assertTrue(run(g, "!key f1", "!frame").contains("[frame] hud hidden"));
        String scare = run(g, "/selravo jumpscare sudden false", "!wait 1", "!frame");
        assertTrue(scare.contains("blit selravo:textures/gui/jumpscare_null.png"));
        assertFalse(scare.contains("hud hidden"));
        assertTrue(run(g, "!wait 20", "!frame").contains("[frame] hud hidden"));
    }

    @Test
    void j46HuntHudCountdownKillsBannersAndTrack(@TempDir Path dir) {
        g = inWorld(dir);
        // With prey spawning off, kills come only from the shadow people spawned below. The first
        // stage then needs 3.
        HorrorConfig.HUNT_SPAWN_PREY.set(false);
        HorrorConfig.HUNT_KILLS_1.set(3);
        String start = run(g, "/selravo hunt", "!wait 2", "!frame");
        assertTrue(start.contains("[sound] selravo:chase_music MUSIC 1.00"));
        // The countdown starts at 20 s, and two ticks take off 0.1 s, which leaves 19.9 s.
        assertTrue(start.contains("text \"HUNT 0/3   19.9s\""));
        assertTrue(start.contains("text \"TIME TO HUNT\""));
        assertTrue(start.contains("fill 130.0,30.0 348.0,38.0 color #FFCC2222"));
        g.run("/selravo spawn shadow 2", "!attack shadow_person 100", "!attack shadow_person 100");
        String kills = run(g, "!wait 60", "!frame");
        // After 62 ticks, 3.1 s have gone, which leaves 16.9 s with two of the three kills done.
        assertTrue(kills.contains("text \"HUNT 2/3   16.9s\""));
        assertFalse(kills.contains("TIME TO HUNT"));
        // By 407 ticks the 20 s countdown has run out with kills short, so the hunt turns to a
        // survive phase whose own timer shows 19.x s.
        String failed = run(g, "!wait 345", "!frame");
        assertTrue(failed.contains("[actionbar] RUN"));
        assertTrue(failed.matches("(?s).*text \"SURVIVE   19\\.\\ds\".*"), failed);
        assertTrue(failed.contains("text \"RUN\""));
    }

    @Test
    void j47CreditsScrollOverEndingMusicsLengthAndEscCloses(@TempDir Path dir) throws Exception {
        g = inWorld(dir);
        g.run("/selravo ending", "!wait 81", "!frame");
        // The credits time themselves by the wall clock: two frames 1 s apart give the scroll speed.
        // The title starts just below the window, so it is drawn once the first moment has passed.
        Thread.sleep(50);
        long a1 = System.currentTimeMillis();
        double y1 = titleY(run(g, "!frame"));
        long b1 = System.currentTimeMillis();
        Thread.sleep(1000);
        long a2 = System.currentTimeMillis();
        double y2 = titleY(run(g, "!frame"));
        long b2 = System.currentTimeMillis();
        // The cast (642 px) and the window (270 px) scroll by in ending_music's 40 s.
        double fastest = (270 + 642) * (a2 - b1) / (y1 - y2) / 1000.0;
        double slowest = (270 + 642) * (b2 - a1) / (y1 - y2) / 1000.0;
        assertTrue(fastest < 40.5 && slowest > 39.5, fastest + " .. " + slowest + " s");
        String esc = run(g, "!key esc");
        // Esc prints exactly two lines: the music stops and no screen remains.
        assertEquals("[sound] stop selravo:ending_music\n[screen] none", esc);
    }

    private static double titleY(String frame) {
        // Group 1 is the y coordinate after the comma in "at x,y". It may be negative once the
        // title has scrolled above the window.
        Matcher m = Pattern.compile("text \"STRANGE DECISIONS\" at [\\d.]+,(-?[\\d.]+)").matcher(frame);
        assertTrue(m.find(), frame);
        return Double.parseDouble(m.group(1));
    }

    /** The hook shows the intro once per client run; the tests share one JVM, so each run starts afresh. */
    private static void freshClientRun() throws Exception {
        Field handled = IntroHook.class.getDeclaredField("handled");
        // setAccessible allows the write whatever the field's access, and the null receiver works
        // because the field is static.
        handled.setAccessible(true);
        handled.setBoolean(null, false);
    }

    @Test
    void j48IntroPlaysItsFramesAndEachSkipOpensTheMainMenu(@TempDir Path dir) throws Exception {
        // The flag is cleared before the game starts so that the intro plays on this run.
        freshClientRun();
        g = Game.start(dir, true, false);
        assertTrue(since(g, 0).contains("[screen] IntroScreen\n[sound] selravo:intro MASTER 1.00"));
        // Depending on timing, the first frame drawn may already be frame 1, 2 or 3.
        assertTrue(run(g, "!frame").matches("(?s).*bind selravo:textures/intro/frame_000[123]\\.png.*"));
        // 15 frames a second: after 0.25 s the last of the 3 frames shows.
        Thread.sleep(250);
        assertTrue(run(g, "!frame").contains("bind selravo:textures/intro/frame_0003.png"));
        // After each skip, clearing the flag and going back to the main menu replays the intro, so
        // each of the four inputs gets a fresh intro to skip.
        for (String skip : new String[] {"!key space", "!key esc", "!key enter", "!click"}) {
            assertEquals("[sound] stop selravo:intro\n[screen] MainMenuScreen", run(g, skip), skip);
            freshClientRun();
            assertTrue(run(g, "!menu main").endsWith("[screen] IntroScreen\n[sound] selravo:intro MASTER 1.00"));
        }
        // No fourth frame is ever bound during the whole run.
        assertFalse(since(g, 0).contains("frame_0004"));
    }

    @Test
    void j49SettingsFromEachMenuSavedAndReadBack(@TempDir Path dir) throws Exception {
        // The game starts without joining a world, so esc leaves the intro for the main menu.
        g = Game.start(dir, true, false);
        g.run("!key esc");
        assertTrue(run(g, "!click strange decisions settings").endsWith("[screen] ModSettingsScreen"));
        // 999999 goes into field 1 and "none" into field 3, and "on" is clicked. The saved file
        // shows enabled = false, cooldownSeconds = 86400 (so 999999 was capped) and followUpEvent
        // = "none".
        g.run("!field 1 999999", "!field 3 none", "!click on", "!click chase >", "!click page >");
        assertTrue(run(g, "!frame").contains("text \"Chase  (2/3)\""));
        assertTrue(run(g, "!click save").endsWith("[screen] MainMenuScreen"));
        String file = new String(Files.readAllBytes(dir.resolve("config/selravo-common.toml")), StandardCharsets.UTF_8);
        assertTrue(file.contains("[general]\n\t#Master switch for the Steve chase event.\n\tenabled = false\n"));
        assertTrue(file.contains("cooldownSeconds = 86400\n") && file.contains("followUpEvent = \"none\"\n"));
        // The same settings screen is reached from the mods list's config button, and from the
        // pause menu inside a world.
        assertTrue(run(g, "!menu mods", "!click config").endsWith("[screen] ModSettingsScreen"));
        assertTrue(run(g, "!key esc", "!join", "!key esc", "!click strange").endsWith("[screen] ModSettingsScreen"));
        g.stop();
        // After the stop, the in-memory value is changed to 600. The restart must read 86400 back
        // from the file, which proves the value was saved and loaded.
        HorrorConfig.COOLDOWN_SECONDS.set(600);
        g = Game.start(dir, true, false);
        assertEquals(86400, HorrorConfig.COOLDOWN_SECONDS.get());
        assertEquals("none", HorrorConfig.FOLLOW_UP.get());
        assertTrue(run(g, "!join", "/selravo chase start").contains("the chase event is disabled"));
    }

    @Test
    void settingsFieldsRoundClampKeepBadTextAndSurviveATabChange(@TempDir Path dir) {
        g = Game.start(dir, true, false);
        g.run("!key esc", "!click strange decisions settings", "!click chase >");
        // Initial distance (a number 20..2000), doubling steps (a whole number 0..7).
        g.run("!field 1 -5", "!field 3 3.6", "!field 4 abc", "!click audio >", "!click < audio");
        assertEquals(20.0, HorrorConfig.INITIAL_DISTANCE.get());
        assertEquals(4, HorrorConfig.DOUBLING_STEPS.get());
        assertEquals(2.0, HorrorConfig.DOUBLING_FIRST_SECONDS.get());
        assertTrue(run(g, "!frame").contains("field \"20.0\""));
    }

    @Test
    void j50CreditLineOnTheMainAndPauseMenus(@TempDir Path dir) {
        g = Game.start(dir, true, false);
        String credit = "text \"Strange Decisions mod by Quillbrook\" at 139.0,";
        // The credit keeps x = 139.0. It is drawn at y = 4.0 on the main menu and at y = 258.0 on
        // the pause menu.
        assertTrue(run(g, "!key esc", "!frame").contains(credit + "4.0 "));
        assertTrue(run(g, "!join", "!key esc", "!frame").contains(credit + "258.0 "));
    }

    @Test
    void j51TheStrangeWorldDarkensAndThickensTheFog(@TempDir Path dir) {
        g = inWorld(dir);
        // Dream mode sets a dark fog color with a fixed density of 0.030. Stopping it returns the
        // default fog and density.
        assertTrue(run(g, "/selravo dream start", "!wait 2", "!frame").contains("fog 0.07 0.07 0.08 density 0.030"));
        assertTrue(run(g, "/selravo dream stop", "!wait 2", "!frame").contains("fog 0.70 0.80 1.00 density default"));
    }

    @Test
    void j52OtherMusicIsSilentDuringAChaseOnly(@TempDir Path dir) {
        g = inWorld(dir);
        noKillNoScares();
        // The host's music comes 200 ticks after the chase stopped it.
        String chase = run(g, "/selravo chase start", "!wait 205");
        assertTrue(chase.contains("[sound] minecraft:music.game MUSIC blocked"));
        // After the chase stops, the host's game music plays again within 600 ticks instead of
        // being blocked.
        String stop = run(g, "/selravo chase stop", "!wait 1");
        assertTrue(stop.contains("[sound] stop selravo:chase_music"));
        assertTrue(run(g, "!wait 600").contains("[sound] minecraft:music.game MUSIC 1.00"));
    }

    @Test
    void j53TheEightEntityTypesRenderThroughTheirRenderers(@TempDir Path dir) {
        g = inWorld(dir);
        // The guests dance a while; null, The DB and the doppelganger may vanish soon, so they come last.
        g.run("/selravo event fake_party", "!wait 40", "/selravo spawn steve", "/selravo spawn stalker",
                "/selravo spawn shadow", "/selravo event breaker", "/selravo null", "/selravo thedb",
                "/selravo event doppelganger", "!wait 1");
        String f = run(g, "!frame");
        // Each entry is an entity id and its texture name, since the friendly Steve's texture is
        // steve_friendly.
        String[] skins = {"friendly_steve steve_friendly", "steve_stalker steve_stalker",
            "shadow_person shadow_person", "null_entity null_entity", "the_db the_db"};
        for (String s : skins) {
            String[] p = s.split(" ");
            assertTrue(f.matches("(?s).*entity selravo:" + p[0] + " [-\\d. ]+ texture selravo:textures/entity/"
                    + p[1] + "\\.png model PlayerModel .*"), s);
        }
        // The breaker has its own model of 12 boxes, not the player model.
        assertTrue(f.matches("(?s).*entity selravo:breaker .* model BreakerModel boxes 12 .*"));
        assertTrue(f.matches("(?s).*entity selravo:doppelganger .* texture minecraft:skins/dev model PlayerModel .*"));
        // Each party guest takes one of the four textures. Its right arm value must lie from -2.x
        // to -3.x.
        for (String guest : new String[] {"null_entity", "steve_stalker", "the_db", "shadow_person"}) {
            assertTrue(f.matches("(?s).*entity selravo:party_guest [-\\d. ]+ texture selravo:textures/entity/" + guest
                    + "\\.png model PartyGuestModel .* rightArm=-[23]\\.\\d+/.*"), guest);
        }
    }
}
