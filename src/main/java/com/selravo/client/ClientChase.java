package com.selravo.client;

import com.selravo.JumpscareType;
import com.selravo.ModSounds;
import com.selravo.network.ChasePacket;
import com.selravo.network.ModNetwork;
import com.selravo.network.MusicFinishedPacket;
import com.selravo.util.OggDuration;

import net.minecraft.client.Minecraft;
import net.minecraft.client.audio.ISound;
import net.minecraft.client.audio.SimpleSound;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.text.StringTextComponent;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.world.WorldEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client-side chase + wrap-up state, driven by {@link ChasePacket}. Only
 * registered on the client dist.
 *
 * The chase music is chase_music.ogg, played from the chase start and looped
 * if requested. At the climax the client waits for the track to finish and
 * then tells the server via {@link MusicFinishedPacket}.
 */
@Mod.EventBusSubscriber(modid = "selravo", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class ClientChase {

    private static final ResourceLocation CHASE_FILE  = new ResourceLocation("selravo", "sounds/chase_music.ogg");
    private static final ResourceLocation ENDING_FILE = new ResourceLocation("selravo", "sounds/ending_music.ogg");

    private enum Phase { IDLE, CHASE, CLIMAX, WAIT_RESTORE }

    public static long ticks;          // client tick counter (not advanced while paused); shared with ClientHunt

    private static Phase phase = Phase.IDLE;
    private static int sessionId;
    private static int shown;
    private static int initial = 200;
    private static float intensity;
    private static boolean loop, heartbeat;
    private static float volume = 1f;

    private static ISound music;
    private static long musicStart;
    /**
     * Stays -1 until startMusic reads a length; tickMusic treats zero or less as unknown.
     */
    private static long musicDurationTicks = -1;
    private static boolean seenPlaying, awaitingEnd, musicStarted;
    private static long endSentAt;
    private static boolean reportedMissing;

    private static ISound ending;          // the wrap-up music

    /**
     * secondBeat is -1 when no second beat is pending.
     */
    private static int heartbeatCooldown, secondBeat = -1;

    private ClientChase() {}

    // ---- queried by the HUD ------------------------------------------------

    /** True only during the distance/timer phase, so the wrap-up beat sits over a clean screen. */
    public static boolean hudVisible() { return phase == Phase.CHASE; }

    public static int shownDistance() { return shown; }

    public static float intensity() { return intensity; }

    public static boolean isActive() { return phase != Phase.IDLE; }

    /** True for any music this class started (chase or ending). */
    public static boolean isOurMusic(ISound s) {
        return s != null && (s == music || s == ending);
    }

    // ---- packet handling ---------------------------------------------------

    public static void handle(ChasePacket p) {
        Minecraft mc = Minecraft.func_71410_x();
        switch (p.type) {
            case ChasePacket.START:
                // Clears any earlier chase, audio included, before the new session takes over.
                reset(true);
                phase = Phase.CHASE;
                sessionId = p.session;
                shown = p.distance;
                initial = Math.max(1, p.distance);
                loop = p.loop;
                heartbeat = p.heartbeat;
                volume = p.volume;
                startMusic(mc);
                break;
            case ChasePacket.UPDATE:
                // Updates from another session, or that arrive outside the chase phase, are
                // dropped.
                if (p.session == sessionId && phase == Phase.CHASE) {
                    shown = p.distance;
                    intensity = p.intensity;
                }
                break;
            case ChasePacket.JUMPSCARE: {
                JumpscareType t = JumpscareType.byOrdinal(p.jumpscare);
                // The jumpscare plays whatever the session; only the climax is tied to the current
                // one.
                if (t != null) ClientJumpscare.show(t, p.ticks, p.sound, p.freeze);
                // Climax: wait for the chase track to finish before wrapping up.
                if (p.climax && p.session == sessionId && phase != Phase.IDLE) beginClimax(mc);
                break;
            }
            case ChasePacket.ENDING:
                mc.func_147108_a(new CreditsScreen());
                break;
            case ChasePacket.RESTORE:
                // Leaves any playing audio running. The ending track stays referenced by ending,
                // so isOurMusic still recognises it.
                reset(false);
                break;
            case ChasePacket.CANCEL:
                reset(true);
                break;
            case ChasePacket.STRANGE:
                ClientRender.strange = p.climax;
                break;
            case ChasePacket.HUNT_START:
            case ChasePacket.HUNT_UPDATE:
            case ChasePacket.HUNT_END:
                // Types 7 to 9 belong to the hunt and share this packet.
                ClientHunt.handle(p);
                break;
        }
    }

    /**
     * If music is null but musicStarted is set, the track already ran out. Otherwise startMusic is
     * tried here, and the finish is sent at once only when that fails. The short-circuit keeps
     * startMusic from running twice.
     */
    private static void beginClimax(Minecraft mc) {
        phase = Phase.CLIMAX;
        awaitingEnd = true;
        intensity = 1f;
        // If the track is already out (or refuses to start), there is nothing to
        // wait on — acknowledge the wrap-up now so it cannot sit idle forever.
        if (music == null && (musicStarted || !startMusic(mc))) sendFinished();
    }

    // ---- music -------------------------------------------------------------

    /** @return true if the track was just started, false if the file is missing. */
    private static boolean startMusic(Minecraft mc) {
        // Checked on every attempt. The missing-file notice prints once, until reset clears
        // reportedMissing.
        if (!mc.func_195551_G().func_219533_b(CHASE_FILE)) {
            if (!reportedMissing && mc.field_71439_g != null) {
                reportedMissing = true;
                mc.field_71439_g.func_146105_b(new StringTextComponent(
                        "[Strange Decisions] chase_music.ogg is missing - it must be supplied in assets/selravo/sounds/"), false);
            }
            music = null;
            return false;
        }
        // Read before playing, so tickMusic can fall back on the length if the sound never reports
        // itself playing.
        musicDurationTicks = OggDuration.ticks(mc, CHASE_FILE);
        // Stop any vanilla music before starting ours.
        mc.func_181535_r().func_209200_a();
        ISound s = new SimpleSound(ModSounds.CHASE_MUSIC.get().func_187503_a(), SoundCategory.MUSIC,
                volume, 1f, false, 0, ISound.AttenuationType.NONE, 0, 0, 0, true);
        music = s;
        musicStarted = true;
        // Start time counts in client ticks, so the 40-tick grace and the length fallback pause
        // along with the game.
        musicStart = ticks;
        seenPlaying = false;
        mc.func_147118_V().func_147682_a(s);
        return true;
    }

    private static void tickMusic(Minecraft mc) {
        if (music == null) {
            // The track ended, or refused to start (missing file): the chase must
            // still wrap up, or death/win never follow.
            if (phase == Phase.CLIMAX && awaitingEnd) sendFinished();
            return;
        }
        boolean playing = mc.func_147118_V().func_215294_c(music);
        if (playing) seenPlaying = true;
        long elapsed = ticks - musicStart;
        // Until the sound has been seen playing, the first 40 ticks never count as finished. After
        // that, an unknown length ends at once and a known one at length + 10, e.g. 3600 gives
        // 3610.
        boolean finished;
        if (seenPlaying) {
            finished = !playing;
        } else if (elapsed > 40) {
            // Started but never reported itself active (e.g. muted on the music
            // channel): finish on the known length rather than leaving the chase
            // — and with it the wrap-up — hanging on a condition that cannot trip.
            finished = musicDurationTicks <= 0 || elapsed >= musicDurationTicks + 10;
        } else {
            finished = false;
        }
        if (!finished) return;
        music = null;
        // A non-looping chase track only drops its reference here. A later climax then sees
        // musicStarted and finishes at once.
        if (phase == Phase.CHASE && loop) startMusic(mc);   // out-lasted the chase → loop until it ends
        else if (awaitingEnd) sendFinished();              // reported the track gone → end the wrap-up
    }

    private static void sendFinished() {
        // Leaving CLIMAX makes this fire once, since tickMusic only sends from CLIMAX.
        awaitingEnd = false;
        phase = Phase.WAIT_RESTORE;
        endSentAt = ticks;
        ModNetwork.CHANNEL.sendToServer(new MusicFinishedPacket(sessionId));
    }

    /** Plays ending_music.ogg if the resource exists. */
    private static void playEnding(Minecraft mc) {
        if (!mc.func_195551_G().func_219533_b(ENDING_FILE)) return;
        mc.func_181535_r().func_209200_a();
        ISound s = new SimpleSound(ModSounds.ENDING_MUSIC.get().func_187503_a(), SoundCategory.MUSIC,
                volume, 1f, false, 0, ISound.AttenuationType.NONE, 0, 0, 0, true);
        ending = s;
        mc.func_147118_V().func_147682_a(s);
    }

    // ---- ticking -----------------------------------------------------------

    private static void tickHeartbeat(Minecraft mc) {
        if (!heartbeat || phase != Phase.CHASE) return;
        // A second, softer and lower beat follows 5 ticks after each main one.
        if (secondBeat > 0 && --secondBeat == 0) {
            mc.func_147118_V().func_147682_a(SimpleSound.func_194007_a(SoundEvents.field_187676_dE, 0.5f, 0.25f + 0.40f * intensity));
            secondBeat = -1;
        }
        // An intensity of 0 gives 46 ticks between beats, 0.5 gives 28, and 1 gives 10.
        if (--heartbeatCooldown > 0) return;
        heartbeatCooldown = Math.round(46 - 36 * intensity);   // faster as the chaser closes in
        mc.func_147118_V().func_147682_a(SimpleSound.func_194007_a(SoundEvents.field_187676_dE, 0.6f, 0.35f + 0.55f * intensity));
        secondBeat = 5;
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent e) {
        // Runs only at END, so ticks advances once per client tick.
        if (e.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.func_71410_x();
        if (mc.func_147113_T()) return;               // the chase is dormant while the game is

        // Paused time is not counted, so the 400-tick wait and the hunt countdown stop too.
        ticks++;
        ClientJumpscare.tick(mc);
        ClientHunt.tick(mc);                     // the hunt ticks independently of the chase phase

        if (phase == Phase.IDLE) return;         // nothing client-side to advance while not chasing
        if (mc.field_71439_g == null || mc.field_71441_e == null) { // left the world
            reset(true);
            return;
        }
        tickMusic(mc);
        tickHeartbeat(mc);
        // 400 ticks is 20 seconds at 20 ticks per second.
        if (phase == Phase.WAIT_RESTORE && ticks - endSentAt > 400) reset(false); // server never replied
    }

    // ---- teardown ----------------------------------------------------------

    public static void reset(boolean stopAudio) {
        Minecraft mc = Minecraft.func_71410_x();
        if (stopAudio) {
            if (music != null && mc.func_147118_V() != null) mc.func_147118_V().func_147683_b(music);
            if (ending != null && mc.func_147118_V() != null) mc.func_147118_V().func_147683_b(ending);
            ending = null;
            ClientJumpscare.cancel();
        }
        music = null;
        musicStarted = false;
        phase = Phase.IDLE;
        awaitingEnd = false;
        intensity = 0f;
        shown = 0;
        heartbeatCooldown = 0;
        secondBeat = -1;
        // Cleared so the missing-file notice shows again in the next chase.
        reportedMissing = false;
    }

    @SubscribeEvent
    public static void onLoggedOut(ClientPlayerNetworkEvent.LoggedOutEvent e) {
        // Logging out also clears the hunt and the strange flag, not only the chase.
        ClientRender.strange = false;
        ClientHunt.reset();
        reset(true);     // also stops the ending music
    }

    /** Resets the chase when a client-side world unloads. */
    @SubscribeEvent
    public static void onWorldUnload(WorldEvent.Unload e) {
        if (e.getWorld().func_201670_d()) reset(true);
    }
}
