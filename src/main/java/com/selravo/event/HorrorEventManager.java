/*
 * Runs a per-player chase event on the server. startChase builds a ChaseModel from the config and
 * stores a ChaseSession keyed by the player's UUID. The server tick handler then moves each
 * session through the CHASE, CLIMAX and AFTERMATH phases. During CHASE the model distance drives
 * the counter packets, the peek and portrait jumpscares, and the spawning, speed and repositioning
 * of a SteveStalkerEntity. When the model duration runs out, the climax freeze begins; after it,
 * finish runs the configured follow-up, while cancel (reached from stopChase, the event handlers
 * and server shutdown) ends a session at any point.
 */
package com.selravo.event;

import com.selravo.ChaseModel;
import com.selravo.JumpscareType;
import com.selravo.ModEntities;
import com.selravo.config.HorrorConfig;
import com.selravo.entity.SteveStalkerEntity;
import com.selravo.network.ChasePacket;
import com.selravo.network.ModNetwork;
import com.selravo.util.OggInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.potion.EffectInstance;
import net.minecraft.potion.Effects;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.DamageSource;
import net.minecraft.util.Direction;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.RayTraceContext;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.server.FMLServerStoppingEvent;
import net.minecraftforge.fml.server.ServerLifecycleHooks;

/**
 * Manages chase sessions: starting (command / random trigger), ticking, the
 * proximity model, SteveStalker placement and movement, the jumpscares, the
 * climax freeze and cleanup.
 */
@Mod.EventBusSubscriber(modid = "selravo", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class HorrorEventManager {

    /**
     * Holds at most one session per player, which startChase enforces. Entries leave only through
     * finish and cancel, or the clear on server stop, so loops over the values iterate a copy.
     */
    private static final Map<UUID, ChaseSession> SESSIONS = new HashMap<>();
    /**
     * finish looks up the config's FOLLOW_UP name here, and a name with no entry runs nothing.
     * Registering the same name again replaces the earlier action.
     */
    private static final Map<String, Consumer<ServerPlayerEntity>> FOLLOW_UPS = new HashMap<>();
    private static final Random RANDOM = new Random();
    /**
     * Stores the game tick at which the player's last climax began. beginClimax writes it,
     * startChase reads it for the cooldown, and onClone carries it over to the new player entity.
     */
    private static final String COOLDOWN_TAG = "sd_chase_last_climax";

    /**
     * Gives each chase a fresh id, so packets and the music callback from an older session can be
     * told apart from the current one.
     */
    private static int nextSessionId = 1;

    static {
        // The "none" entry means that config value resolves to an action that does nothing.
        registerFollowUp("none", p -> {});
        registerFollowUp("ending", HorrorEventManager::runEnding);
    }

    private HorrorEventManager() {
    }

    // ---------------------------------------------------------------- follow-ups

    /** Register a follow-up action that runs after a chase fully resolves. */
    public static void registerFollowUp(String name, Consumer<ServerPlayerEntity> action) {
        FOLLOW_UPS.put(name, action);
    }

    // ---------------------------------------------------------------- start/stop

    public static boolean isActive(ServerPlayerEntity player) {
        return SESSIONS.containsKey(player.func_110124_au());
    }

    /**
     * Start a chase on a player. Returns null on success or a human-readable
     * reason on failure. {@code force} bypasses the cooldown.
     */
    public static String startChase(ServerPlayerEntity player, boolean force) {
        // The checks run in order and return the first failing reason, before any state is
        // changed.
        if (!HorrorConfig.ENABLED.get()) return "the chase event is disabled in the config";
        if (SESSIONS.containsKey(player.func_110124_au())) return "a chase is already running for this player";
        if (DreamManager.isInDream(player)) return "the player is inside the strange world";
        if (HuntManager.isActive(player)) return "a hunt is running";
        ServerWorld world = player.func_71121_q();
        long now = world.func_82737_E();
        CompoundNBT data = player.getPersistentData();
        // For example, with COOLDOWN_SECONDS 600 the window is 12000 ticks: a climax stamped at
        // tick 50000 blocks a chase at tick 60000. A chase cancelled before its climax leaves no
        // stamp.
        if (!force && data.func_74764_b(COOLDOWN_TAG)) {
            long last = data.func_74763_f(COOLDOWN_TAG);
            if (now - last < (long) HorrorConfig.COOLDOWN_SECONDS.get() * 20L) {
                return "cooldown is still active";
            }
        }

        double duration = HorrorConfig.EVENT_DURATION_SECONDS.get();
        // The track length replaces the configured duration only when it is above 3 seconds, so a
        // length of 0 keeps the config value.
        if (HorrorConfig.SYNC_DURATION_TO_MUSIC.get()) {
            double trackSeconds = OggInfo.chaseTrackSeconds();
            if (trackSeconds > 3.0) duration = trackSeconds;
        }

        ChaseModel model = new ChaseModel(
                HorrorConfig.INITIAL_DISTANCE.get(),
                duration,
                HorrorConfig.ACCELERATION_RATE.get(),
                HorrorConfig.DOUBLING_STEPS.get(),
                HorrorConfig.DOUBLING_FIRST_SECONDS.get(),
                HorrorConfig.DOUBLING_GAP_SECONDS.get());

        // The post-increment hands this session the current id and advances the counter for the
        // next one.
        ChaseSession session = new ChaseSession(nextSessionId++, player.func_110124_au(),
                world.func_234923_W_(), now, model);
        SESSIONS.put(player.func_110124_au(), session);

        // The starting distance is rounded up for display, so a d0 of 40.2 shows as 41.
        ModNetwork.sendTo(player, ChasePacket.start(session.id,
                (int) Math.ceil(model.d0),
                HorrorConfig.LOOP_CHASE_MUSIC.get(),
                HorrorConfig.HEARTBEAT.get(),
                HorrorConfig.MUSIC_VOLUME.get().floatValue()));
        // null signals success to the caller; any string is a refusal.
        return null;
    }

    /** Stop a running chase for the player. Returns whether one was running. */
    public static boolean stopChase(ServerPlayerEntity player) {
        ChaseSession session = SESSIONS.get(player.func_110124_au());
        if (session == null) return false;
        // Going through cancel means there is no climax, no cooldown stamp and no follow-up.
        cancel(player.func_184102_h(), session, player);
        return true;
    }

    public static void sendJumpscare(ServerPlayerEntity player, JumpscareType type, Boolean forceSound) {
        // A null forceSound falls back to the per-type sound setting. The packet carries session
        // id 0 and no freeze, so it is a standalone jumpscare even when sent during a chase.
        boolean sound = forceSound != null
                ? forceSound
                : HorrorConfig.JS_SOUND[type.ordinal()].get();
        ModNetwork.sendTo(player, ChasePacket.jumpscare(
                0, type.ordinal(), ticksFor(type), sound, false, false));
    }

    public static void sendEndingPacket(ServerPlayerEntity player) {
        ModNetwork.sendTo(player, ChasePacket.simple(ChasePacket.ENDING, 0));
    }

    private static int ticksFor(JumpscareType type) {
        // Only the SECOND jumpscare has a configurable length; every other type uses its own
        // defaultTicks.
        return type == JumpscareType.SECOND
                ? HorrorConfig.SECOND_JUMPSCARE_TICKS.get()
                : type.defaultTicks;
    }

    // ---------------------------------------------------------------- music callback

    /** Marks the session's music as finished once the chase phase is over. */
    public static void onMusicFinished(ServerPlayerEntity player, int sessionId) {
        ChaseSession session = SESSIONS.get(player.func_110124_au());
        // A callback from an older session id, or one that arrives while still in CHASE, is
        // ignored. Only AFTERMATH acts on musicFinished.
        if (session != null && session.id == sessionId
                && session.phase != ChaseSession.Phase.CHASE) {
            session.musicFinished = true;
        }
    }

    // ---------------------------------------------------------------- tick

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Sessions and the natural roll are processed once per server tick, in the END phase.
        if (event.phase != TickEvent.Phase.END) return;
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;

        if (!SESSIONS.isEmpty()) {
            // The loop iterates a copy because tickSession can remove the session through cancel
            // or finish.
            for (ChaseSession session : new ArrayList<>(SESSIONS.values())) {
                tickSession(server, session);
            }
        }

        // Natural horror: once a minute, roll the chance for each player in the overworld.
        double chance = HorrorConfig.NATURAL_CHANCE_PER_MINUTE.get();
        // 1200 ticks is one minute at 20 ticks per second. A chance of 0.05 averages one chase per
        // 20 minutes for each eligible player. Any refusal from startChase, including the
        // cooldown, is silently dropped.
        if (chance > 0 && server.func_71259_af() % 1200 == 0) {
            for (ServerPlayerEntity player : new ArrayList<>(server.func_184103_al().func_181057_v())) {
                if (player.field_70170_p.func_234923_W_() == World.field_234918_g_
                        && player.func_70089_S() && !player.func_175149_v()
                        && RANDOM.nextDouble() < chance) {
                    startChase(player, false);
                }
            }
        }
    }

    private static void tickSession(MinecraftServer server, ChaseSession session) {
        ServerPlayerEntity player = server.func_184103_al().func_177451_a(session.playerId);
        // An offline player is cancelled with a null player, so no packet is sent.
        if (player == null) {
            cancel(server, session, null);
            return;
        }
        // Each of these three checks ends the session through cancel, skipping the climax, the
        // cooldown stamp and the follow-up.
        if (!player.func_70089_S() || player.func_175149_v()) {
            cancel(server, session, player);
            return;
        }
        if (player.field_70170_p.func_234923_W_() != session.dimension) {
            cancel(server, session, player);
            return;
        }
        ServerWorld world = player.func_71121_q();
        long now = world.func_82737_E();

        switch (session.phase) {
            case CHASE:
                tickChase(world, player, session, now);
                break;
            case CLIMAX:
                // CLIMAX lasts the jumpscare's tick count from beginClimax. With the jumpscare
                // disabled that count is 0, so this branch fires on the next tick.
                if (now >= session.climaxEnd) {
                    removeSteve(server, session);
                    releaseSlow(player, session);
                    session.phase = ChaseSession.Phase.AFTERMATH;
                    // Evasion punishment.
                    if (session.evaded && !player.func_184812_l_()
                            && RANDOM.nextDouble() < HorrorConfig.EVADE_KILL_CHANCE.get()) {
                        // A 1000-point hit from this damage source, rolled against
                        // EVADE_KILL_CHANCE, so 0.25 strikes one climax in four.
                        player.func_70097_a(DamageSource.field_76377_j, 1000f);
                    }
                }
                break;
            case AFTERMATH:
                // AFTERMATH ends on whichever comes first: the client reporting the music
                // finished, or the failsafe tick set in beginClimax.
                if (session.musicFinished || now >= session.failsafeAt) {
                    finish(server, session, player);
                }
                break;
        }
    }

    // ---------------------------------------------------------------- chase tick

    private static void tickChase(ServerWorld world, ServerPlayerEntity player,
            ChaseSession session, long now) {
        // Ticks convert to seconds at 20 per second, so 300 ticks gives 15.0.
        double elapsedSeconds = (now - session.startTick) / 20.0;
        double modelD = session.model.distance(elapsedSeconds);
        // The counter rounds up, so a model distance of 12.3 shows as 13.
        int displayed = (int) Math.ceil(modelD);

        SteveStalkerEntity steve = findSteve(world, session);
        // The stalker is spawned only once the model distance is within ENGAGE_DISTANCE and chase
        // time remains. The spawn distance is raised to 8, for example from 5, because spawnSteve
        // does not search below 8.
        if (steve == null && modelD <= HorrorConfig.ENGAGE_DISTANCE.get()
                && elapsedSeconds < session.model.duration) {
            steve = spawnSteve(world, player, session, Math.max(8.0, modelD));
        }
        // The real distance is -1 while no stalker exists.
        double real = steve != null ? steve.func_70032_d(player) : -1.0;

        // Distance counter packets (change-only, rate-limited).
        if (displayed != session.lastShown && now >= session.nextUpdate) {
            // Stress grows as the model closes in. With d0 40 and modelD 10 it is 0.75^1.5, about
            // 0.65.
            float stress = (float) Math.pow(clamp01(1.0 - modelD / session.model.d0), 1.5);
            ModNetwork.sendTo(player, ChasePacket.update(session.id, displayed, stress));
            session.lastShown = displayed;
            session.nextUpdate = now + session.model.intervalTicks(elapsedSeconds,
                    HorrorConfig.UPDATE_INTERVAL_TICKS.get(),
                    HorrorConfig.MIN_INTERVAL_TICKS.get());
        }

        // Peek jumpscare.
        int peekAt = HorrorConfig.PEEK_AT_DISTANCE.get();
        // Each of these jumpscares fires at most once per session. The flag is set even when the
        // type is disabled, and a threshold of 0 turns it off.
        if (!session.peekDone && peekAt > 0 && displayed <= peekAt) {
            session.peekDone = true;
            if (HorrorConfig.JS_ENABLED[JumpscareType.PEEK.ordinal()].get()) {
                sendJumpscare(player, JumpscareType.PEEK, null);
            }
        }
        // Portrait jumpscare.
        int portraitAt = HorrorConfig.PORTRAIT_AT_DISTANCE.get();
        if (!session.portraitDone && portraitAt > 0 && displayed <= portraitAt) {
            session.portraitDone = true;
            if (HorrorConfig.JS_ENABLED[JumpscareType.PORTRAIT.ordinal()].get()) {
                sendJumpscare(player, JumpscareType.PORTRAIT, null);
            }
        }

        if (steve != null) {
            // The speed and blink logic runs on game ticks divisible by 5, four times a second.
            if (now % 5 == 0) {
                // Follow-speed target: keep pace with the model's speed, faster when behind.
                double targetSpeed = session.model.speed(elapsedSeconds) + 2.0;
                // Example: with model speed 3, real 20 and modelD 12, the gap is 8, so the target
                // is 3 + 2 + 4 = 9, then clamped to between 2 and MAX_ENTITY_SPEED.
                double gap = Math.max(0.0, real - modelD);
                targetSpeed += 0.5 * gap;
                steve.setDesiredSpeed(Math.max(2.0,
                        Math.min(HorrorConfig.MAX_ENTITY_SPEED.get(), targetSpeed)));

                // Blink: if the real gap is much larger than the model says,
                // teleport to a spot at the model distance, preferably unseen.
                if (real > modelD + 5.0 && modelD > 3.0
                        && now - session.lastBlink >= 10) {
                    // An unseen spot is tried first, then any spot. If both fail the stalker stays
                    // put until a later 5-tick step.
                    Vector3d dest = findSpot(world, player, steve, modelD, true);
                    if (dest == null) dest = findSpot(world, player, steve, modelD, false);
                    if (dest != null) {
                        steve.func_70661_as().func_75499_g();
                        steve.func_70634_a(dest.field_72450_a, dest.field_72448_b, dest.field_72449_c);
                        session.lastBlink = now;
                        session.lastStevePos = dest;
                    }
                }
            }
            // The stuck check runs on every tick but is throttled inside by STUCK_CHECK_TICKS.
            checkStuck(world, player, session, steve, real, now);
        }

        // Chase ran its course: SteveStalker catches up -> climax.
        if (elapsedSeconds >= session.model.duration) {
            // This path runs once, because beginClimax moves the phase out of CHASE and the CHASE
            // branch is the only caller of tickChase.
            session.evaded = true;
            if (steve == null) {
                // spawnSteve can return null. placeAdjacent and beginClimax both accept a null
                // Steve. 8 is the least distance spawnSteve searches at.
                steve = spawnSteve(world, player, session, 8.0);
            }
            placeAdjacent(world, player, steve);
            // A final counter update of 0 at full stress precedes the climax packet.
            ModNetwork.sendTo(player, ChasePacket.update(session.id, 0, 1.0f));
            beginClimax(world, player, session, steve, now);
        }
    }

    /** Anti-stuck ladder: nudge first, then blink. */
    private static void checkStuck(ServerWorld world, ServerPlayerEntity player,
            ChaseSession session, SteveStalkerEntity steve, double real, long now) {
        // The stalker counts as stuck if it moved less than 0.75 blocks horizontally since the
        // last check while more than 4 blocks from the player. No previous position means not
        // stuck.
        if (now - session.lastStuckCheck < HorrorConfig.STUCK_CHECK_TICKS.get()) return;
        Vector3d cur = steve.func_213303_ch();
        boolean stuck = false;
        if (session.lastStevePos != null && real > 4.0) {
            double dx = cur.field_72450_a - session.lastStevePos.field_72450_a;
            double dz = cur.field_72449_c - session.lastStevePos.field_72449_c;
            stuck = Math.sqrt(dx * dx + dz * dz) < 0.75;
        }
        // The time and position are recorded at every check, so the movement compares consecutive
        // checks.
        session.lastStuckCheck = now;
        session.lastStevePos = cur;
        if (!stuck) {
            session.stuckCount = 0;
            return;
        }
        // A first stuck check nudges; a second one in a row blinks, then the count resets so the
        // ladder starts over.
        session.stuckCount++;
        if (session.stuckCount == 1) {
            // Nudge: reset the path and force a jump.
            steve.func_70661_as().func_75499_g();
            steve.func_70661_as().func_75497_a(player, 1.0);
            steve.nudgeJump();
        } else {
            // Blink somewhere closer, preferably unseen.
            double gap = Math.max(8.0, real * 0.6);
            Vector3d dest = findSpot(world, player, steve, gap, true);
            if (dest == null) dest = findSpot(world, player, steve, gap, false);
            if (dest != null) {
                steve.func_70661_as().func_75499_g();
                steve.func_70634_a(dest.field_72450_a, dest.field_72448_b, dest.field_72449_c);
                session.lastStevePos = dest;
            }
            session.stuckCount = 0;
        }
    }

    // ---------------------------------------------------------------- climax / finish

    private static void beginClimax(ServerWorld world, ServerPlayerEntity player,
            ChaseSession session, SteveStalkerEntity steve, long now) {
        // The flag keeps the climax effects and the cooldown stamp to a single run per session.
        if (session.jumpscareFired) return;
        session.jumpscareFired = true;
        session.phase = ChaseSession.Phase.CLIMAX;

        boolean show = HorrorConfig.JS_ENABLED[JumpscareType.SECOND.ordinal()].get();
        boolean sound = show && HorrorConfig.JS_SOUND[JumpscareType.SECOND.ordinal()].get();
        boolean paralyze = show && HorrorConfig.FREEZE_PLAYER.get();
        // With the jumpscare disabled there is no sound, no paralysis, zero ticks and a type of -1
        // in the packet.
        int ticks = show ? HorrorConfig.SECOND_JUMPSCARE_TICKS.get() : 0;

        if (steve != null) {
            // He stands still and stares: face the player and freeze in place.
            faceTowards(steve, player);
            steve.freezeInPlace();
        }
        session.climaxEnd = now + ticks;
        // The failsafe is counted from the climax start, not from the end of the freeze.
        session.failsafeAt = now + HorrorConfig.MUSIC_FAILSAFE_SECONDS.get() * 20L;

        if (paralyze) {
            // Slowness 7 (amplifier 6) pins the player in place.
            player.func_195064_c(new EffectInstance(Effects.field_76421_d, ticks + 10, 6, false, false, false));
            session.slowApplied = true;
        }
        // The cooldown is stamped here, so only chases that reach the climax start a cooldown.
        player.getPersistentData().func_74772_a(COOLDOWN_TAG, now);

        ModNetwork.sendTo(player, ChasePacket.jumpscare(session.id,
                show ? JumpscareType.SECOND.ordinal() : -1,
                ticks, sound, paralyze, true));
    }

    private static void finish(MinecraftServer server, ChaseSession session,
            ServerPlayerEntity player) {
        // The session is removed before the follow-up runs, so isActive reports false for the
        // player during it. RESTORE is sent last.
        releaseSlow(player, session);
        removeSteve(server, session);
        SESSIONS.remove(session.playerId);
        Consumer<ServerPlayerEntity> followUp = FOLLOW_UPS.get(HorrorConfig.FOLLOW_UP.get());
        if (followUp != null) {
            followUp.accept(player);
        }
        ModNetwork.sendTo(player, ChasePacket.simple(ChasePacket.RESTORE, session.id));
    }

    private static void runEnding(ServerPlayerEntity player) {
        // The ending needs the player's server and is skipped when it is null.
        if (player.func_184102_h() != null) {
            StoryManager.startEnding(player.func_184102_h());
        }
    }

    private static void cancel(MinecraftServer server, ChaseSession session,
            ServerPlayerEntity player) {
        // The session is removed even when the player is null; only the slowness release and the
        // CANCEL packet need a player.
        removeSteve(server, session);
        SESSIONS.remove(session.playerId);
        if (player != null) {
            releaseSlow(player, session);
            ModNetwork.sendTo(player, ChasePacket.simple(ChasePacket.CANCEL, session.id));
        }
    }

    private static void releaseSlow(ServerPlayerEntity player, ChaseSession session) {
        // The flag is cleared first, so later calls, such as the one in finish after the climax
        // end, do nothing.
        if (!session.slowApplied) return;
        session.slowApplied = false;
        EffectInstance cur = player.func_70660_b(Effects.field_76421_d);
        // Only a slowness at amplifier 6, as applied in beginClimax, is removed, so another slowness on
        // the player is left alone.
        if (cur != null && cur.func_76458_c() == 6 && !cur.func_188418_e()) {
            player.func_195063_d(Effects.field_76421_d);
        }
    }

    // ---------------------------------------------------------------- steve helpers

    private static SteveStalkerEntity findSteve(ServerWorld world, ChaseSession session) {
        // A null result, whether from no id, a missing entity, a wrong type or a failed
        // func_70089_S check, lets tickChase spawn a fresh stalker.
        if (session.steveId == null) return null;
        Entity entity = world.func_217461_a(session.steveId);
        if (entity instanceof SteveStalkerEntity && entity.func_70089_S()) {
            return (SteveStalkerEntity) entity;
        }
        return null;
    }

    private static void removeSteve(MinecraftServer server, ChaseSession session) {
        if (session.steveId == null) return;
        // The world is looked up from the session's dimension, not the player's, so cleanup still
        // works after the player has moved elsewhere.
        ServerWorld world = server.func_71218_a(session.dimension);
        if (world != null) {
            Entity entity = world.func_217461_a(session.steveId);
            if (entity != null) entity.func_70106_y();
        }
        session.steveId = null;
    }

    private static SteveStalkerEntity spawnSteve(ServerWorld world, ServerPlayerEntity player,
            ChaseSession session, double distance) {
        SteveStalkerEntity steve = ModEntities.STEVE_STALKER.get().func_200721_a(world);
        if (steve == null) return null;

        double targetDist = distance;
        Vector3d spot = null;
        // The search distance shrinks by 0.8 while it stays at least 8: 20, 16, 12.8, 10.24, 8.19,
        // then it stops. An entity that finds no spot is never added to the world.
        while (targetDist >= 8.0 && spot == null) {
            spot = findSpot(world, player, steve, targetDist, false);
            targetDist *= 0.8;
        }
        if (spot == null) return null;

        steve.func_70012_b(spot.field_72450_a, spot.field_72448_b, spot.field_72449_c,
                RANDOM.nextFloat() * 360f, 0f);
        steve.setChaseTarget(player.func_110124_au());
        // The starting speed follows the model at the current elapsed time, with a floor of 1.0.
        steve.setDesiredSpeed(Math.max(1.0,
                session.model.speed((world.func_82737_E() - session.startTick) / 20.0)));
        world.func_217376_c(steve);

        session.steveId = steve.func_110124_au();
        session.lastStevePos = spot;
        // This resets the stuck timer, so the first stuck check waits a full interval after the
        // spawn.
        session.lastStuckCheck = world.func_82737_E();
        return steve;
    }

    private static void placeAdjacent(ServerWorld world, ServerPlayerEntity player,
            SteveStalkerEntity steve) {
        if (steve == null) return;
        // Only the horizontal part of the look vector is used. When the player looks straight up
        // or down it has almost no length, so +z is used instead.
        Vector3d look = player.func_70040_Z();
        double hx = look.field_72450_a, hz = look.field_72449_c;
        double len = Math.sqrt(hx * hx + hz * hz);
        if (len < 1.0E-4) {
            hx = 0.0;
            hz = 1.0;
            len = 1.0;
        }
        hx /= len;
        hz /= len;

        // Try 2 and 3 blocks in front of or behind the player, only where the box is free.
        double[] offsets = {2.0, -2.0, 3.0, -3.0};
        // The offsets are tried in order: 2 ahead, 2 behind, 3 ahead, 3 behind. The first free box
        // wins.
        for (double f : offsets) {
            double x = player.func_226277_ct_() + hx * f;
            double z = player.func_226281_cx_() + hz * f;
            double y = player.func_226278_cu_();
            AxisAlignedBB box = steve.func_200600_R().func_220328_a(x, y, z);
            if (world.func_226664_a_(box)) {
                steve.func_70661_as().func_75499_g();
                steve.func_70634_a(x, y, z);
                return;
            }
        }
        // Last resort: on top of the player.
        steve.func_70634_a(player.func_226277_ct_(), player.func_226278_cu_(), player.func_226281_cx_());
    }

    private static void faceTowards(SteveStalkerEntity steve, ServerPlayerEntity player) {
        double dx = player.func_226277_ct_() - steve.func_226277_ct_();
        double dz = player.func_226281_cx_() - steve.func_226281_cx_();
        // atan2 gives the angle from the +x axis and the -90 shifts it to the entity yaw. A player
        // due +x of the stalker gives a yaw of -90.
        float yaw = (float) (Math.atan2(dz, dx) * 180.0 / Math.PI) - 90f;
        steve.field_70177_z = yaw;
        steve.field_70759_as = yaw;
        steve.field_70761_aq = yaw;
    }

    /**
     * Find a free, dry position standing on a solid top face at roughly the given
     * distance from the player, optionally out of the player's line of sight.
     */
    private static Vector3d findSpot(ServerWorld world, ServerPlayerEntity player,
            SteveStalkerEntity steve, double distance, boolean requireUnseen) {
        // Up to 24 random directions are tried, each with up to 25 heights, so at most 600
        // candidates before null is returned.
        for (int attempt = 0; attempt < 24; attempt++) {
            double angle = RANDOM.nextDouble() * Math.PI * 2.0;
            // The coordinates snap to the block centre, so the entity box sits aligned within the
            // column.
            double x = Math.floor(player.func_226277_ct_() + Math.cos(angle) * distance) + 0.5;
            double z = Math.floor(player.func_226281_cx_() + Math.sin(angle) * distance) + 0.5;
            int baseY = (int) Math.floor(player.func_226278_cu_());
            for (int oy = 0; oy <= 24; oy++) {
                // The heights alternate outward from the player's feet level: 0, -1, +1, -2, +2,
                // and so on to +12.
                int dy = oy % 2 == 0 ? oy / 2 : -((oy + 1) / 2);
                BlockPos feet = new BlockPos(x, baseY + dy, z);
                // A failed func_175667_e check on the feet or the block below abandons the whole
                // column rather than just this height.
                if (!world.func_175667_e(feet) || !world.func_175667_e(feet.func_177977_b())) break;
                if (!world.func_180495_p(feet.func_177977_b())
                        .func_224755_d(world, feet.func_177977_b(), Direction.UP)) continue;
                AxisAlignedBB box = steve.func_200600_R().func_220328_a(x, feet.func_177956_o(), z);
                if (!world.func_226664_a_(box)) continue;
                if (world.func_72953_d(box)) continue;
                Vector3d spot = new Vector3d(x, feet.func_177956_o(), z);
                if (requireUnseen) {
                    RayTraceContext ctx = new RayTraceContext(
                            player.func_174824_e(1.0f), spot.func_72441_c(0, 1.6, 0),
                            RayTraceContext.BlockMode.COLLIDER,
                            RayTraceContext.FluidMode.NONE, player);
                    // The ray runs from the player's eye to 1.6 blocks above the spot. A MISS
                    // means nothing blocks it.
                    if (world.func_217299_a(ctx).func_216346_c() == RayTraceResult.Type.MISS) {
                        continue; // seen - not acceptable for a blink
                    }
                }
                return spot;
            }
        }
        return null;
    }

    private static double clamp01(double v) {
        return v < 0 ? 0 : (v > 1 ? 1 : v);
    }

    // ---------------------------------------------------------------- events

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        // Death cancels the chase without a follow-up or a cooldown stamp.
        if (event.getEntity() instanceof ServerPlayerEntity) {
            stopChase((ServerPlayerEntity) event.getEntity());
        }
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getPlayer() instanceof ServerPlayerEntity) {
            stopChase((ServerPlayerEntity) event.getPlayer());
        }
    }

    @SubscribeEvent
    public static void onDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        // This cancels at once, ahead of the dimension check in tickSession.
        if (event.getPlayer() instanceof ServerPlayerEntity) {
            stopChase((ServerPlayerEntity) event.getPlayer());
        }
    }

    @SubscribeEvent
    public static void onClone(PlayerEvent.Clone event) {
        // Copying the stamp to the new player entity keeps the cooldown after respawn.
        CompoundNBT old = event.getOriginal().getPersistentData();
        if (old.func_74764_b(COOLDOWN_TAG)) {
            event.getPlayer().getPersistentData().func_74772_a(COOLDOWN_TAG, old.func_74763_f(COOLDOWN_TAG));
        }
    }

    @SubscribeEvent
    public static void onServerStopping(FMLServerStoppingEvent event) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        for (ChaseSession session : new ArrayList<>(SESSIONS.values())) {
            // With no server, the player is null and cancel sends no packets. The map is cleared
            // afterwards as well.
            ServerPlayerEntity player = server != null
                    ? server.func_184103_al().func_177451_a(session.playerId) : null;
            cancel(server, session, player);
        }
        SESSIONS.clear();
    }
}
