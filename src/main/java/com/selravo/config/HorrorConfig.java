/*
 * Declares every setting of the mod in one Forge config spec, and also records the same settings
 * in a flat list with display categories, labels and edit ranges. A single static initializer
 * first builds the spec section by section, keeping each returned value handle in a public static
 * field. It then builds SPEC and fills SETTINGS through add, in display order. Per-jumpscare and
 * per-event switches live in arrays indexed by enum ordinal, and these arrays are created before
 * the initializer runs. Callers can read the handles directly or walk SETTINGS.
 */
package com.selravo.config;

import com.selravo.HorrorEventType;
import com.selravo.JumpscareType;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Holds only static state; the private constructor at the end keeps it from being instantiated.
 */
public final class HorrorConfig {

    /**
     * Assigned once by b.build(), after every define and its matching pop; a value defined after
     * that call would not be part of the spec.
     */
    public static final ForgeConfigSpec SPEC;

    // ---------------------------------------------------------------- general
    public static final ForgeConfigSpec.BooleanValue ENABLED;
    /**
     * The upper bound 24 * 60 * 60 works out to 86400 seconds, one day, and the same 86400 is
     * repeated by hand in its SETTINGS entry.
     */
    public static final ForgeConfigSpec.IntValue COOLDOWN_SECONDS;
    public static final ForgeConfigSpec.DoubleValue NATURAL_CHANCE_PER_MINUTE;
    /**
     * Free text: the spec gives only a default and no list of allowed words, so any string in the
     * file is kept as is.
     */
    public static final ForgeConfigSpec.ConfigValue<String> FOLLOW_UP;
    public static final ForgeConfigSpec.BooleanValue KEEP_ITEMS_ON_HORROR_DEATH;

    // ---------------------------------------------------------- countdown/duration
    public static final ForgeConfigSpec.DoubleValue INITIAL_DISTANCE;
    public static final ForgeConfigSpec.DoubleValue ACCELERATION_RATE;
    public static final ForgeConfigSpec.IntValue UPDATE_INTERVAL_TICKS;
    public static final ForgeConfigSpec.IntValue MIN_INTERVAL_TICKS;
    public static final ForgeConfigSpec.DoubleValue EVENT_DURATION_SECONDS;
    public static final ForgeConfigSpec.BooleanValue SYNC_DURATION_TO_MUSIC;
    public static final ForgeConfigSpec.IntValue DOUBLING_STEPS;
    public static final ForgeConfigSpec.DoubleValue DOUBLING_FIRST_SECONDS;
    public static final ForgeConfigSpec.DoubleValue DOUBLING_GAP_SECONDS;

    // ------------------------------------------------------------- steve entity
    public static final ForgeConfigSpec.DoubleValue ENGAGE_DISTANCE;
    public static final ForgeConfigSpec.DoubleValue MAX_ENTITY_SPEED;
    public static final ForgeConfigSpec.IntValue STUCK_CHECK_TICKS;

    // ------------------------------------------------------------------ audio
    public static final ForgeConfigSpec.BooleanValue LOOP_CHASE_MUSIC;
    public static final ForgeConfigSpec.DoubleValue MUSIC_VOLUME;
    public static final ForgeConfigSpec.BooleanValue HEARTBEAT;
    public static final ForgeConfigSpec.BooleanValue CAMERA_SHAKE;
    public static final ForgeConfigSpec.BooleanValue LAYERED_SCREAM;
    public static final ForgeConfigSpec.IntValue MUSIC_FAILSAFE_SECONDS;

    // -------------------------------------------------------------- jumpscares
    public static final ForgeConfigSpec.BooleanValue[] JS_ENABLED = new ForgeConfigSpec.BooleanValue[JumpscareType.values().length];
    public static final ForgeConfigSpec.BooleanValue[] JS_SOUND = new ForgeConfigSpec.BooleanValue[JumpscareType.values().length];
    public static final ForgeConfigSpec.IntValue SECOND_JUMPSCARE_TICKS;
    public static final ForgeConfigSpec.BooleanValue FREEZE_PLAYER;
    public static final ForgeConfigSpec.IntValue PEEK_AT_DISTANCE;
    public static final ForgeConfigSpec.IntValue PORTRAIT_AT_DISTANCE;

    // ------------------------------------------------------------- story beats
    public static final ForgeConfigSpec.BooleanValue STEVE_JOIN_ENABLED;
    public static final ForgeConfigSpec.BooleanValue STEVE_ONLY_DEDICATED;
    public static final ForgeConfigSpec.BooleanValue WATCHER_ENABLED;
    public static final ForgeConfigSpec.IntValue CHASE_DELAY_MIN_SECONDS;
    public static final ForgeConfigSpec.IntValue CHASE_DELAY_MAX_SECONDS;
    public static final ForgeConfigSpec.BooleanValue CHASE_REPEAT;
    public static final ForgeConfigSpec.DoubleValue EVADE_KILL_CHANCE;
    public static final ForgeConfigSpec.BooleanValue NOTE_ENABLED;
    public static final ForgeConfigSpec.BooleanValue SIGNS_ENABLED;
    public static final ForgeConfigSpec.IntValue SIGN_INTERVAL_SECONDS;

    // --------------------------------------------------------------- the hunt
    public static final ForgeConfigSpec.BooleanValue HUNT_ENABLED;
    public static final ForgeConfigSpec.BooleanValue HUNT_SPAWN_PREY;
    public static final ForgeConfigSpec.BooleanValue HUNT_SWORD;
    public static final ForgeConfigSpec.IntValue HUNT_KILLS_1;
    public static final ForgeConfigSpec.IntValue HUNT_KILLS_2;
    public static final ForgeConfigSpec.IntValue HUNT_KILLS_3;
    public static final ForgeConfigSpec.DoubleValue HUNT_TIME_FACTOR;
    public static final ForgeConfigSpec.DoubleValue KNIFE_START_SPEED;
    public static final ForgeConfigSpec.DoubleValue KNIFE_MAX_SPEED;
    public static final ForgeConfigSpec.BooleanValue BED_BREAKS;
    public static final ForgeConfigSpec.BooleanValue BED_BREAKS_HOUSE;
    public static final ForgeConfigSpec.BooleanValue DREAM_ALL_PLAYERS;
    public static final ForgeConfigSpec.BooleanValue INTRO_ENABLED;

    // --------------------------------------------------------------- the breaker
    public static final ForgeConfigSpec.DoubleValue BREAKER_DAMAGE;
    public static final ForgeConfigSpec.IntValue BREAKER_RUSH_SECONDS;
    public static final ForgeConfigSpec.IntValue BREAKER_MAX_BLOCKS;
    public static final ForgeConfigSpec.BooleanValue BREAKER_BREAKS_BLOCKS;

    // ----------------------------------------------------------------- the party
    public static final ForgeConfigSpec.IntValue PARTY_GUESTS;
    public static final ForgeConfigSpec.DoubleValue PARTY_STARE_SECONDS;
    public static final ForgeConfigSpec.IntValue PARTY_CHASE_SECONDS;
    public static final ForgeConfigSpec.DoubleValue PARTY_DAMAGE;

    // ----------------------------------------------------------------- the ai
    public static final ForgeConfigSpec.BooleanValue AI_ENABLED;
    public static final ForgeConfigSpec.ConfigValue<String> GEMINI_API_KEY;
    public static final ForgeConfigSpec.ConfigValue<String> GEMINI_MODEL;
    public static final ForgeConfigSpec.IntValue AI_TALK_RANGE;
    public static final ForgeConfigSpec.IntValue AI_COOLDOWN_SECONDS;
    public static final ForgeConfigSpec.BooleanValue AI_BUILD_ENABLED;

    // --------------------------------------------------------------- the events
    public static final ForgeConfigSpec.BooleanValue RANDOM_EVENTS_ENABLED;
    public static final ForgeConfigSpec.IntValue RANDOM_MIN_SECONDS;
    public static final ForgeConfigSpec.IntValue RANDOM_MAX_SECONDS;
    /**
     * Same pattern as the jumpscare arrays: one slot per HorrorEventType ordinal, filled in the
     * events section of the static block.
     */
    public static final ForgeConfigSpec.BooleanValue[] EVENT_ENABLED = new ForgeConfigSpec.BooleanValue[HorrorEventType.values().length];

    // ----------------------------------------------------------- strange world
    public static final ForgeConfigSpec.BooleanValue DREAM_ENABLED;
    public static final ForgeConfigSpec.DoubleValue DREAM_CHANCE;
    public static final ForgeConfigSpec.IntValue DREAM_MIN_STAGE;
    public static final ForgeConfigSpec.IntValue DREAM_SECONDS;
    public static final ForgeConfigSpec.IntValue DREAM_ALTITUDE;
    public static final ForgeConfigSpec.IntValue DREAM_RADIUS;

    // ---------------------------------------------------------------- caves
    public static final ForgeConfigSpec.BooleanValue CAVE_ENABLED;
    public static final ForgeConfigSpec.DoubleValue CAVE_CHANCE;
    public static final ForgeConfigSpec.IntValue CAVE_MAX_Y;

    /** One editable setting: display category and label, the config value and its range. */
    public static final class Setting {
        /**
         * Grouping shown with the entry, independent of the spec section; for example
         * evadeKillChance is defined under story but listed under Chase.
         */
        public final String category;
        public final String label;
        /**
         * Typed with a wildcard, so a reader must check the handle's concrete kind (boolean, int,
         * double or string) before reading or writing it.
         */
        public final ForgeConfigSpec.ConfigValue<?> value;
        /**
         * For boolean entries min and max are 0 and 1, for string entries both are 0; numeric
         * entries repeat the bounds given to defineInRange, copied by hand.
         */
        public final double min;
        public final double max;

        /**
         * Package-private, so the entries shown here are created only through add in the static
         * block.
         */
        Setting(String category, String label, ForgeConfigSpec.ConfigValue<?> value, double min, double max) {
            this.category = category;
            this.label = label;
            this.value = value;
            this.min = min;
            this.max = max;
        }
    }

    /** Flat list of settings in display order. */
    public static final List<Setting> SETTINGS = new ArrayList<>();

    static {
        // Each push opens a nested section and each pop closes it; pushes and pops must balance
        // before build, or later keys land in the wrong section.
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();

        b.push("general");
        // comment() attaches only to the next define, so settings defined without it get no
        // comment in the file.
        ENABLED = b.comment("Master switch for the Steve chase event.").define("enabled", true);
        COOLDOWN_SECONDS = b.comment("Minimum seconds between two natural chase events for one player.")
                .defineInRange("cooldownSeconds", 600, 0, 24 * 60 * 60);
        // The default of 0.0 keeps natural starts off unless the file raises it.
        NATURAL_CHANCE_PER_MINUTE = b.comment("Chance per minute (0..1) that the chase starts by itself in the Overworld. 0 = only via the story / events / command.")
                .defineInRange("naturalChancePerMinute", 0.0, 0.0, 1.0);
        FOLLOW_UP = b.comment("What happens after the music finishes: 'ending' (silent prison jumpscare + ending music) or 'none'.")
                .define("followUpEvent", "ending");
        KEEP_ITEMS_ON_HORROR_DEATH = b.comment("If you die because of this mod (chase, strange people, strange world) you keep your items.")
                .define("keepItemsOnHorrorDeath", true);
        b.pop();

        b.push("countdown");
        // The 2000 upper bound matches the largest values allowed for peekAtDistance and
        // portraitAtDistance below.
        INITIAL_DISTANCE = b.comment("Distance shown at the start (HE IS AWAY FROM YOU: N BLOCKS).")
                .defineInRange("initialDistance", 200.0, 20.0, 2000.0);
        SYNC_DURATION_TO_MUSIC = b.comment("true = the chase lasts exactly as long as chase_music.ogg (about 20 s): it starts and ends with the song.")
                .define("syncDurationToMusic", true);
        // The upper bound 20 * 60.0 is 1200 seconds, the same 1200 used in its SETTINGS entry.
        EVENT_DURATION_SECONDS = b.comment("Chase length in seconds when syncDurationToMusic is false (or the track length cannot be read).")
                .defineInRange("eventDurationSeconds", 20.0, 5.0, 20 * 60.0);
        // Limited to 0..7; with the default 5 the steps follow the 1, 2, 4, 8, 16 pattern named in
        // the comment.
        DOUBLING_STEPS = b.comment("How many doubling steps first: 1, 2, 4, 8, 16 ... Then the rush starts.")
                .defineInRange("doublingSteps", 5, 0, 7);
        DOUBLING_FIRST_SECONDS = b.comment("Seconds until the first -1 step.")
                .defineInRange("doublingFirstStepSeconds", 2.0, 0.2, 30.0);
        DOUBLING_GAP_SECONDS = b.comment("Seconds between the doubling steps.")
                .defineInRange("doublingGapSeconds", 2.0, 0.2, 30.0);
        ACCELERATION_RATE = b.comment("How violently the rush accelerates after the doubling part. 0 = constant.")
                .defineInRange("accelerationRate", 1.5, 0.0, 6.0);
        UPDATE_INTERVAL_TICKS = b.comment("Ticks between countdown updates at the start of the rush.")
                .defineInRange("updateIntervalTicks", 6, 1, 200);
        // Checked only against its own 1..100 range; the spec does not compare it with
        // updateIntervalTicks.
        MIN_INTERVAL_TICKS = b.comment("Smallest number of ticks between countdown updates (end of the rush).")
                .defineInRange("minCountdownIntervalTicks", 1, 1, 100);
        b.pop();

        b.push("steve");
        ENGAGE_DISTANCE = b.comment("Steve physically appears and runs (entity navigation) once the countdown drops below this. While he runs he is kept in line with the countdown.")
                .defineInRange("engageDistance", 60.0, 16.0, 160.0);
        MAX_ENTITY_SPEED = b.comment("Maximum Steve speed in blocks/second.")
                .defineInRange("maxEntitySpeed", 9.0, 2.0, 20.0);
        STUCK_CHECK_TICKS = b.comment("Stuck detection window in ticks. When stuck Steve re-paths, then teleports closer.")
                .defineInRange("stuckCheckTicks", 30, 10, 200);
        b.pop();

        b.push("audio");
        LOOP_CHASE_MUSIC = b.comment("Re-start the chase track when it ends while the chase is still running (normally off: the chase ends with the song).")
                .define("loopChaseMusicDuringChase", false);
        // Defined without comment(), so it is written to the file with no explanation line.
        MUSIC_VOLUME = b.defineInRange("musicVolume", 1.0, 0.0, 1.0);
        HEARTBEAT = b.comment("Heartbeat thumps whose speed follows the countdown.").define("heartbeat", true);
        CAMERA_SHAKE = b.define("cameraShake", true);
        LAYERED_SCREAM = b.comment("Jumpscares with sound also play extra vanilla screams on top of jumpscare_scream.ogg (much harder).")
                .define("layeredScream", true);
        MUSIC_FAILSAFE_SECONDS = b.comment("Server-side safety net if a client never reports the end of the music (disconnect etc).")
                .defineInRange("musicFailsafeSeconds", 300, 30, 3600);
        b.pop();

        b.push("jumpscares");
        // Each type gets its own subsection, named by its lowercased enum name, holding an enabled
        // and a sound key. That lets every type reuse the same two key names.
        for (JumpscareType t : JumpscareType.values()) {
            b.push(t.name().toLowerCase());
            JS_ENABLED[t.ordinal()] = b.define("enabled", true);
            // The default comes from the enum's defaultSound, so the starting state can differ per
            // jumpscare type.
            JS_SOUND[t.ordinal()] = b.comment("true = the scream plays with this image, false = silent.")
                    .define("sound", t.defaultSound);
            // Closing the per-type subsection on each pass is what puts secondJumpscareTicks and
            // the following keys back in jumpscares itself.
            b.pop();
        }
        SECOND_JUMPSCARE_TICKS = b.comment("How long the second (climax) image stays on screen.")
                .defineInRange("secondJumpscareTicks", 100, 20, 400);
        FREEZE_PLAYER = b.comment("Freeze the player while the second jumpscare image is shown.")
                .define("freezePlayerDuringSecond", true);
        // A value of 0 stands for never, so the range starts at 0, while its top matches the 2000
        // maximum of initialDistance.
        PEEK_AT_DISTANCE = b.comment("During the chase, show the silent PEEK image when the countdown reaches this value (0 = never).")
                .defineInRange("peekAtDistance", 150, 0, 2000);
        PORTRAIT_AT_DISTANCE = b.comment("During the chase, show the PORTRAIT image when the countdown reaches this value (0 = never).")
                .defineInRange("portraitAtDistance", 40, 0, 2000);
        b.pop();

        b.push("story");
        STEVE_JOIN_ENABLED = b.comment("A fake 'Steve' appears in the tab list and joins the game, and a friendly Steve walks up to you.")
                .define("steveJoinsTheGame", true);
        STEVE_ONLY_DEDICATED = b.comment("true = only on dedicated servers (multiplayer). false = also in single player / LAN.")
                .define("onlyOnDedicatedServer", false);
        WATCHER_ENABLED = b.comment("After you kill Steve, a bloody Steve watches you from far away.")
                .define("watcherEnabled", true);
        // The upper bound 10 * 60 * 60 is 36000 seconds. Each bound of the delay pair is checked
        // only against its own range; the spec does not compare min with max.
        CHASE_DELAY_MIN_SECONDS = b.comment("After Steve is killed, the chase starts after a random delay in this range.")
                .defineInRange("chaseDelayMinSeconds", 180, 5, 10 * 60 * 60);
        // Defined without its own comment, and it shares the 5..36000 range of the minimum.
        CHASE_DELAY_MAX_SECONDS = b.defineInRange("chaseDelayMaxSeconds", 360, 5, 10 * 60 * 60);
        CHASE_REPEAT = b.comment("Repeat the chase again and again with the same delay.").define("chaseRepeat", false);
        EVADE_KILL_CHANCE = b.comment("Chance that Steve kills you at the end of the chase (after the jumpscare). You keep your items if keepItemsOnHorrorDeath is on.")
                .defineInRange("evadeKillChance", 0.35, 0.0, 1.0);
        NOTE_ENABLED = b.comment("The bloody Steve leaves a (harmless) written note with your coordinates.")
                .define("locationNote", true);
        SIGNS_ENABLED = b.comment("After Steve is killed he keeps placing signs that show your coordinates and biome.")
                .define("signsEnabled", true);
        // The upper bound 2 * 60 * 60 is 7200 seconds, repeated as 7200 in its SETTINGS entry.
        SIGN_INTERVAL_SECONDS = b.defineInRange("signIntervalSeconds", 150, 20, 2 * 60 * 60);
        b.pop();

        b.push("hunt");
        HUNT_ENABLED = b.comment("Every night Steve gives you a hunt: kill 1, then 5, then 10. The timer is the chase song. Fail = bloody Steve comes with a knife.")
                .define("enabled", true);
        // Each stage's kill target is validated separately in 1..50, with no ordering between
        // stages.
        HUNT_KILLS_1 = b.defineInRange("killsStage1", 1, 1, 50);
        HUNT_KILLS_2 = b.defineInRange("killsStage2", 5, 1, 50);
        HUNT_KILLS_3 = b.defineInRange("killsStage3", 10, 1, 50);
        HUNT_TIME_FACTOR = b.comment("1.0 = every stage lasts exactly one play of the song. 2.0 = twice as long.")
                .defineInRange("timeFactor", 1.0, 0.5, 10.0);
        HUNT_SPAWN_PREY = b.comment("Spawn harmless animals around you so there is always something to hunt.")
                .define("spawnPrey", true);
        HUNT_SWORD = b.comment("Steve gives you a sword when the hunt starts.").define("giveSword", true);
        KNIFE_START_SPEED = b.comment("Speed (blocks/second) of the bloody Steve with the knife when he starts.")
                .defineInRange("knifeStartSpeed", 4.5, 1.0, 30.0);
        KNIFE_MAX_SPEED = b.comment("He gets faster and faster until the song ends. Maximum speed (blocks/second).")
                .defineInRange("knifeMaxSpeed", 16.0, 2.0, 40.0);
        BED_BREAKS = b.comment("At night, until the hunt is won, the bed breaks when you try to sleep or place it.")
                .define("bedBreaks", true);
        BED_BREAKS_HOUSE = b.comment("If you keep placing the bed anyway, part of your house breaks too.")
                .define("bedBreaksHouse", true);
        b.pop();

        // Holds a single value; in SETTINGS it is shown under the Hunt & bed category instead.
        b.push("multiplayer");
        DREAM_ALL_PLAYERS = b.comment("When somebody dreams, every other player in that dimension is pulled into the same strange world.")
                .define("dreamTakesEveryone", true);
        b.pop();

        b.push("intro");
        INTRO_ENABLED = b.comment("Play the Darkhollow intro video right after the game finished loading, then open the main menu.")
                .define("enabled", true);
        b.pop();

        b.push("breaker");
        // Using the scale in the comment, the default 8.0 is four hearts per hit.
        BREAKER_DAMAGE = b.comment("Damage of every hit (2 = one heart).").defineInRange("damage", 8.0, 1.0, 40.0);
        BREAKER_RUSH_SECONDS = b.comment("How long it rushes at you. If you survive that long it vanishes.")
                .defineInRange("rushSeconds", 40, 5, 300);
        BREAKER_BREAKS_BLOCKS = b.comment("It breaks every block in its way except bedrock and obsidian (no drops).")
                .define("breaksBlocks", true);
        // Limited to 10..5000, and repeated as 10 and 5000 in its SETTINGS entry.
        BREAKER_MAX_BLOCKS = b.comment("Safety cap so the game never lags or crashes: max blocks one monster may break.")
                .defineInRange("maxBlocks", 250, 10, 5000);
        b.pop();

        b.push("party");
        PARTY_GUESTS = b.comment("How many dancing strange people (besides null, bloody Steve and The DB).")
                .defineInRange("strangeGuests", 6, 0, 12);
        PARTY_STARE_SECONDS = b.comment("After the song they all stand up and stare at you for this long.")
                .defineInRange("stareSeconds", 3.0, 0.5, 30.0);
        PARTY_CHASE_SECONDS = b.comment("How long they run at you and hit you before they vanish.")
                .defineInRange("chaseSeconds", 20, 5, 120);
        // The key damage is also used in breaker; the paths breaker.damage and party.damage keep
        // the two apart.
        PARTY_DAMAGE = b.defineInRange("damage", 5.0, 1.0, 40.0);
        b.pop();

        b.push("ai");
        AI_ENABLED = b.comment("You can talk to Steve / null in chat. Without an API key a simple built-in AI answers.")
                .define("enabled", true);
        // Stored as a plain string value in the config file and listed in SETTINGS as a string
        // entry with range 0 and 0.
        GEMINI_API_KEY = b.comment("Your Google AI Studio API key. Leave empty to use the simple built-in AI. NEVER share this file.")
                .define("geminiApiKey", "");
        GEMINI_MODEL = b.comment("Gemini model id.")
                .define("geminiModel", "gemini-3.5-flash-lite");
        AI_TALK_RANGE = b.comment("Blocks: who can hear you.").defineInRange("talkRange", 24, 4, 64);
        // Shares the key cooldownSeconds with general; the section paths ai.cooldownSeconds and
        // general.cooldownSeconds keep them separate.
        AI_COOLDOWN_SECONDS = b.defineInRange("cooldownSeconds", 3, 0, 60);
        AI_BUILD_ENABLED = b.comment("Steve may build a small shelter when you ask.").define("buildEnabled", true);
        b.pop();

        b.push("events");
        RANDOM_EVENTS_ENABLED = b.comment("Random horror events (the 10 events below) happen by themselves.")
                .define("randomEvents", true);
        // Like the chase delays, the min and max random intervals are each checked only against
        // 10..36000 and not against each other.
        RANDOM_MIN_SECONDS = b.defineInRange("randomMinSeconds", 240, 10, 10 * 60 * 60);
        RANDOM_MAX_SECONDS = b.defineInRange("randomMaxSeconds", 600, 10, 10 * 60 * 60);
        // Event switches are not put in subsections: each key is the lowercased enum name, placed
        // directly in events next to the three random settings. The enum's description becomes the
        // comment in the file.
        for (HorrorEventType t : HorrorEventType.values()) {
            EVENT_ENABLED[t.ordinal()] = b.comment(t.description).define(t.name().toLowerCase(), true);
        }
        b.pop();

        b.push("strange_world");
        DREAM_ENABLED = b.comment("Sleeping can throw you into a strange world of giant stone blocks and houses.")
                .define("enabled", true);
        DREAM_CHANCE = b.comment("Chance each time you sleep.").defineInRange("chancePerSleep", 0.5, 0.0, 1.0);
        // The range 0..1 allows only the two stages described in the comment.
        DREAM_MIN_STAGE = b.comment("Story stage needed (0 = always, 1 = only after Steve was killed).")
                .defineInRange("minStage", 1, 0, 1);
        DREAM_SECONDS = b.comment("How long until you wake up again.").defineInRange("durationSeconds", 150, 30, 3600);
        // Limited to 120..215, with the same bounds repeated in SETTINGS.
        DREAM_ALTITUDE = b.comment("Height of the stone platform that is built above you.")
                .defineInRange("altitude", 200, 120, 215);
        DREAM_RADIUS = b.defineInRange("radius", 36, 24, 48);
        b.pop();

        b.push("cave");
        CAVE_ENABLED = b.comment("Strange black people hunt you in caves (1-3 at random).").define("enabled", true);
        CAVE_CHANCE = b.comment("Chance every 30 seconds while you are underground.")
                .defineInRange("chance", 0.25, 0.0, 1.0);
        // Limited to 0..255 and repeated in its SETTINGS entry.
        CAVE_MAX_Y = b.defineInRange("maxY", 50, 0, 255);
        b.pop();

        // All sections are closed at this point, so the spec holds every handle assigned above.
        SPEC = b.build();

        // ---------------------------------------------- flat list with display labels and ranges
        add("General", "Chase event enabled", ENABLED, 0, 1);
        // The order of add calls is the display order. Categories follow display groups, not spec
        // sections, so one spec section can be spread over several categories.
        add("General", "Chase cooldown (s)", COOLDOWN_SECONDS, 0, 86400);
        add("General", "Natural chase chance / min", NATURAL_CHANCE_PER_MINUTE, 0, 1);
        // String entry, so min and max are both 0.
        add("General", "Follow-up (ending/none)", FOLLOW_UP, 0, 0);
        add("General", "Keep items on horror death", KEEP_ITEMS_ON_HORROR_DEATH, 0, 1);
        add("Chase", "Initial distance", INITIAL_DISTANCE, 20, 2000);
        add("Chase", "Sync duration to music", SYNC_DURATION_TO_MUSIC, 0, 1);
        // 1200 matches the spec bound 20 * 60.0.
        add("Chase", "Duration (s) if not synced", EVENT_DURATION_SECONDS, 5, 1200);
        add("Chase", "Doubling steps (1,2,4,8..)", DOUBLING_STEPS, 0, 7);
        add("Chase", "First step at (s)", DOUBLING_FIRST_SECONDS, 0.2, 30);
        add("Chase", "Gap between steps (s)", DOUBLING_GAP_SECONDS, 0.2, 30);
        add("Chase", "Rush acceleration", ACCELERATION_RATE, 0, 6);
        add("Chase", "Update interval (ticks)", UPDATE_INTERVAL_TICKS, 1, 200);
        add("Chase", "Min update interval (ticks)", MIN_INTERVAL_TICKS, 1, 100);
        add("Chase", "Steve appears below (blocks)", ENGAGE_DISTANCE, 16, 160);
        add("Chase", "Steve max speed (b/s)", MAX_ENTITY_SPEED, 2, 20);
        add("Chase", "Stuck check (ticks)", STUCK_CHECK_TICKS, 10, 200);
        // Defined in the story section but grouped here with the chase.
        add("Chase", "Kill chance at the end", EVADE_KILL_CHANCE, 0, 1);
        add("Chase", "Delay after kill min (s)", CHASE_DELAY_MIN_SECONDS, 5, 36000);
        add("Chase", "Delay after kill max (s)", CHASE_DELAY_MAX_SECONDS, 5, 36000);
        add("Chase", "Repeat chase", CHASE_REPEAT, 0, 1);
        add("Audio", "Music volume", MUSIC_VOLUME, 0, 1);
        add("Audio", "Loop music during chase", LOOP_CHASE_MUSIC, 0, 1);
        add("Audio", "Heartbeat", HEARTBEAT, 0, 1);
        add("Audio", "Camera shake", CAMERA_SHAKE, 0, 1);
        add("Audio", "Layered scream (harder)", LAYERED_SCREAM, 0, 1);
        // Adds two entries per jumpscare type, enabled then sound. Labels use the raw enum name,
        // while the file keys are lowercased.
        for (JumpscareType t : JumpscareType.values()) {
            add("Jumpscares", t.name() + " enabled", JS_ENABLED[t.ordinal()], 0, 1);
            add("Jumpscares", t.name() + " sound", JS_SOUND[t.ordinal()], 0, 1);
        }
        add("Jumpscares", "Second image ticks", SECOND_JUMPSCARE_TICKS, 20, 400);
        add("Jumpscares", "Freeze player (second)", FREEZE_PLAYER, 0, 1);
        add("Jumpscares", "Peek at countdown", PEEK_AT_DISTANCE, 0, 2000);
        add("Jumpscares", "Portrait at countdown", PORTRAIT_AT_DISTANCE, 0, 2000);
        add("Steve AI", "AI chat enabled", AI_ENABLED, 0, 1);
        // The key and model are string entries, so their ranges are 0 and 0 like followUpEvent.
        add("Steve AI", "Gemini API key", GEMINI_API_KEY, 0, 0);
        add("Steve AI", "Gemini model", GEMINI_MODEL, 0, 0);
        add("Steve AI", "Talk range", AI_TALK_RANGE, 4, 64);
        add("Steve AI", "Reply cooldown (s)", AI_COOLDOWN_SECONDS, 0, 60);
        add("Steve AI", "Steve may build", AI_BUILD_ENABLED, 0, 1);
        add("Steve AI", "Steve joins the game", STEVE_JOIN_ENABLED, 0, 1);
        add("Steve AI", "Only dedicated server", STEVE_ONLY_DEDICATED, 0, 1);
        add("Steve AI", "Watcher enabled", WATCHER_ENABLED, 0, 1);
        add("Steve AI", "Location note", NOTE_ENABLED, 0, 1);
        add("Steve AI", "Signs enabled", SIGNS_ENABLED, 0, 1);
        add("Steve AI", "Sign interval (s)", SIGN_INTERVAL_SECONDS, 20, 7200);
        add("Hunt & bed", "Nightly hunt", HUNT_ENABLED, 0, 1);
        add("Hunt & bed", "Kills stage 1", HUNT_KILLS_1, 1, 50);
        add("Hunt & bed", "Kills stage 2", HUNT_KILLS_2, 1, 50);
        add("Hunt & bed", "Kills stage 3", HUNT_KILLS_3, 1, 50);
        add("Hunt & bed", "Time factor (1 = song)", HUNT_TIME_FACTOR, 0.5, 10);
        add("Hunt & bed", "Spawn prey animals", HUNT_SPAWN_PREY, 0, 1);
        add("Hunt & bed", "Give sword", HUNT_SWORD, 0, 1);
        add("Hunt & bed", "Knife start speed", KNIFE_START_SPEED, 1, 30);
        add("Hunt & bed", "Knife max speed", KNIFE_MAX_SPEED, 2, 40);
        add("Hunt & bed", "Bed breaks at night", BED_BREAKS, 0, 1);
        add("Hunt & bed", "Bed breaks the house", BED_BREAKS_HOUSE, 0, 1);
        // These two come from the multiplayer and intro sections but are shown in this group.
        add("Hunt & bed", "Dream takes everyone", DREAM_ALL_PLAYERS, 0, 1);
        add("Hunt & bed", "Intro video", INTRO_ENABLED, 0, 1);
        add("Events", "Breaker damage", BREAKER_DAMAGE, 1, 40);
        add("Events", "Breaker rush (s)", BREAKER_RUSH_SECONDS, 5, 300);
        add("Events", "Breaker breaks blocks", BREAKER_BREAKS_BLOCKS, 0, 1);
        add("Events", "Breaker max blocks", BREAKER_MAX_BLOCKS, 10, 5000);
        add("Events", "Party strange guests", PARTY_GUESTS, 0, 12);
        add("Events", "Party stare (s)", PARTY_STARE_SECONDS, 0.5, 30);
        add("Events", "Party chase (s)", PARTY_CHASE_SECONDS, 5, 120);
        add("Events", "Party damage", PARTY_DAMAGE, 1, 40);
        add("Events", "Random events", RANDOM_EVENTS_ENABLED, 0, 1);
        add("Events", "Random min (s)", RANDOM_MIN_SECONDS, 10, 36000);
        add("Events", "Random max (s)", RANDOM_MAX_SECONDS, 10, 36000);
        // Display labels come from the enum's label, while the spec comment used its description.
        for (HorrorEventType t : HorrorEventType.values()) {
            add("Events", t.label, EVENT_ENABLED[t.ordinal()], 0, 1);
        }
        add("Strange world", "Enabled", DREAM_ENABLED, 0, 1);
        add("Strange world", "Chance per sleep", DREAM_CHANCE, 0, 1);
        add("Strange world", "Min story stage", DREAM_MIN_STAGE, 0, 1);
        add("Strange world", "Duration (s)", DREAM_SECONDS, 30, 3600);
        add("Strange world", "Altitude", DREAM_ALTITUDE, 120, 215);
        add("Strange world", "Radius", DREAM_RADIUS, 24, 48);
        // The cave settings come from the cave section but are grouped here with the strange
        // world.
        add("Strange world", "Caves: people enabled", CAVE_ENABLED, 0, 1);
        add("Strange world", "Caves: chance / 30s", CAVE_CHANCE, 0, 1);
        add("Strange world", "Caves: max Y", CAVE_MAX_Y, 0, 255);
    }

    /**
     * Works only because SETTINGS is declared above the static block. Its initializer therefore
     * runs first, and if the declaration were moved below, add would hit a null list during class
     * initialization.
     */
    private static void add(String cat, String label, ForgeConfigSpec.ConfigValue<?> v, double min, double max) {
        SETTINGS.add(new Setting(cat, label, v, min, max));
    }

    /**
     * Private and empty, so the class cannot be instantiated.
     */
    private HorrorConfig() {
    }
}
