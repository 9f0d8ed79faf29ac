/*
 * Runs one horror event against a single player, either picked at random or named by the /selravo
 * command. pick builds the list of event types the player's story stage and the config allow, and
 * trigger dispatches a type to a spawner, a timed effect or another manager, returning null on
 * success or a short error string. The spawn helpers all create the entity, ask SpotFinder for a
 * position near the player and add the entity only when both steps succeed. The delayed steps of
 * blackout, phantomSteps and fakeChat go through TaskQueue and look the player up again by UUID,
 * so a player who has left is skipped. Every random choice shares the one static Random.
 */
package com.selravo.event;

import com.selravo.HorrorEventType;
import com.selravo.JumpscareType;
import com.selravo.ModEntities;
import com.selravo.config.HorrorConfig;
import com.selravo.entity.BreakerEntity;
import com.selravo.entity.DoppelgangerEntity;
import com.selravo.entity.NullEntity;
import com.selravo.entity.TheDbEntity;
import com.selravo.util.SpotFinder;
import com.selravo.util.TaskQueue;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.block.Blocks;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.potion.EffectInstance;
import net.minecraft.potion.Effects;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.Util;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.server.ServerWorld;

/**
 * Runs small single-target horror events for the /selravo
 * command. All entity spawning here is player-relative and always
 * checks a drop spot first.
 */
public final class EventRunner {

    /**
     * Shared by pick, the spawn distances and fakeChat; it is not seeded, so runs do not repeat.
     */
    private static final Random RNG = new Random();

    /**
     * Only static methods are used; no instance is ever made.
     */
    private EventRunner() {
    }

    /**
     * Picks a random event allowed for the player's current story
     * stage and enabled in the config, or null if there is none.
     */
    @Nullable
    public static HorrorEventType pick(ServerPlayerEntity player) {
        // The stage is read once, so every type in the loop is checked against the same value.
        int stage = StoryManager.getStage(player);
        // Candidates that pass both checks; each type appears at most once because values() has no
        // repeats.
        List<HorrorEventType> ok = new ArrayList<>();
        for (HorrorEventType type : HorrorEventType.values()) {
            // A type qualifies when its minStage is at or below the player's stage and the config
            // flag stored at the type's ordinal is on, so the config array must follow the enum's
            // order.
            if (type.minStage <= stage
                    && HorrorConfig.EVENT_ENABLED[type.ordinal()].get()) {
                ok.add(type);
            }
        }
        // Uniform choice among the candidates, e.g. three candidates give each a one-in-three
        // chance; with none enabled the caller gets null.
        return ok.isEmpty() ? null : ok.get(RNG.nextInt(ok.size()));
    }

    /**
     * Runs one event now. Returns null on success or a short error
     * message (used by the /selravo command).
     */
    @Nullable
    public static String trigger(ServerPlayerEntity player, HorrorEventType type) {
        // The player counts as busy while any of three managers reports an active session for
        // them.
        boolean busy = HorrorEventManager.isActive(player)
                || DreamManager.isInDream(player)
                || HuntManager.isActive(player);
        // Only the two purely audio or chat events may overlap a running event, dream or hunt;
        // every other type is refused before anything is spawned.
        if (busy && type != HorrorEventType.FAKE_CHAT
                && type != HorrorEventType.PHANTOM_STEPS) {
            return "the player is busy with another event";
        }

        // Only the BLACKOUT and PHANTOM_STEPS branches use this world; the others find it
        // themselves.
        ServerWorld world = player.func_71121_q();
        // Every branch returns its own result: null means started, a string is shown to the
        // command user as the reason.
        switch (type) {
            case CHASE:
                // The chase manager already returns the same null-or-message shape, so its result
                // is passed through unchanged.
                return HorrorEventManager.startChase(player, true);

            case SIGN:
                return StoryManager.placeSign(player)
                        ? null : "no free spot for a sign";

            case WATCHER:
                return StoryManager.spawnWatcher(player, 30.0) != null
                        ? null : "no spot found";

            case NULL_STARE:
                return spawnNull(player, 26.0) ? null : "no spot found";

            case BLACKOUT:
                blackout(world, player);
                return null;

            case PHANTOM_STEPS:
                phantomSteps(world, player);
                return null;

            case SUDDEN_JUMPSCARE:
                // The event still obeys the separate jumpscare config flag, looked up by the
                // SUDDEN type's ordinal.
                if (!HorrorConfig.JS_ENABLED[JumpscareType.SUDDEN.ordinal()].get()) {
                    return "the SUDDEN jumpscare is disabled";
                }
                HorrorEventManager.sendJumpscare(player, JumpscareType.SUDDEN, null);
                return null;

            case CAVE_PEOPLE:
                // Asks for one to three shadows; any positive count is a success, so a partial
                // spawn still reports no error.
                return StoryManager.spawnShadows(
                        player, 1 + RNG.nextInt(3), false) > 0
                        ? null : "no spot found";

            case STRANGE_WORLD:
                return DreamManager.start(player) ? null : "could not start";

            case FAKE_CHAT:
                fakeChat(player);
                return null;

            case THE_DB:
                return spawnTheDb(player, 28.0) ? null : "no spot found";

            case BREAKER:
                // These branches return their callee's error string as is, including null on
                // success.
                return spawnBreaker(player);

            case FAKE_PARTY:
                return PartyEvent.start(player);

            case STRANGE_DOOR:
                return StrangeDoorEvent.start(player);

            case DOPPELGANGER:
                return spawnDoppelganger(player);

            // Reached only by an enum value that has no case above.
            default:
                return "unknown event";
        }
    }

    /** Spawns null near the player, targeting them. */
    public static boolean spawnNull(ServerPlayerEntity player, double dist) {
        // Returns false both when the entity cannot be created and when no spot is found; nothing
        // is added to the world in either case.
        ServerWorld world = player.func_71121_q();
        NullEntity e = ModEntities.NULL_ENTITY.get().func_200721_a(world);
        if (e == null) {
            return false;
        }
        // The entity is made before the search because its type is passed to SpotFinder along with
        // the requested distance.
        Vector3d pos = SpotFinder.find(world, player, e.func_200600_R(),
                dist, false, false);
        if (pos == null) {
            return false;
        }
        // Uses the found coordinates with both angles set to zero.
        e.func_70012_b(pos.field_72450_a, pos.field_72448_b, pos.field_72449_c, 0.0F, 0.0F);
        // The target is stored as the player's UUID rather than the player object.
        e.setTarget(player.func_110124_au());
        // Added last, so a failed search never leaves an entity in the world.
        world.func_217376_c(e);
        return true;
    }

    /** Spawns a wall breaker (at most one nearby). */
    @Nullable
    public static String spawnBreaker(ServerPlayerEntity player) {
        ServerWorld world = player.func_71121_q();
        // At most one breaker: any BreakerEntity found by the 96.0 search around the player's
        // bounding box stops the spawn before anything is created.
        if (!world.func_175647_a(BreakerEntity.class,
                player.func_174813_aQ().func_186662_g(96.0), e -> true).isEmpty()) {
            return "a wall breaker is already here";
        }
        BreakerEntity breaker = ModEntities.BREAKER.get().func_200721_a(world);
        if (breaker == null) {
            return "could not create it";
        }
        // Distance is random in [18, 22); e.g. nextDouble 0.5 gives 18 + 2 = 20.
        Vector3d pos = SpotFinder.find(world, player, breaker.func_200600_R(),
                18.0 + RNG.nextDouble() * 4.0, false, false);
        if (pos == null) {
            return "no spot found";
        }
        breaker.func_70012_b(pos.field_72450_a, pos.field_72448_b, pos.field_72449_c, 0.0F, 0.0F);
        // Unlike the doppelganger, the breaker is given the player as a target, not as an owner.
        breaker.setTarget(player.func_110124_au());
        world.func_217376_c(breaker);
        return null;
    }

    /** Spawns a doppelganger owned by the player (at most one nearby). */
    @Nullable
    public static String spawnDoppelganger(ServerPlayerEntity player) {
        ServerWorld world = player.func_71121_q();
        // Same single-instance check as the breaker but with a wider 120.0 search.
        if (!world.func_175647_a(DoppelgangerEntity.class,
                player.func_174813_aQ().func_186662_g(120.0), e -> true).isEmpty()) {
            return "a doppelganger is already here";
        }
        DoppelgangerEntity d = ModEntities.DOPPELGANGER.get().func_200721_a(world);
        if (d == null) {
            return "could not create it";
        }
        // Distance is random in [24, 30); e.g. nextDouble 0.25 gives 24 + 1.5 = 25.5.
        Vector3d pos = SpotFinder.find(world, player, d.func_200600_R(),
                24.0 + RNG.nextDouble() * 6.0, false, false);
        if (pos == null) {
            return "no spot found";
        }
        d.func_70012_b(pos.field_72450_a, pos.field_72448_b, pos.field_72449_c, 0.0F, 0.0F);
        // The player's UUID becomes the owner rather than a target.
        d.setOwner(player.func_110124_au());
        world.func_217376_c(d);
        return null;
    }

    /** Spawns The DB near the player, targeting them. */
    public static boolean spawnTheDb(ServerPlayerEntity player, double dist) {
        // Same create, search, place, target and add order as spawnNull, with the distance set by
        // the caller.
        ServerWorld world = player.func_71121_q();
        TheDbEntity db = ModEntities.THE_DB.get().func_200721_a(world);
        if (db == null) {
            return false;
        }
        Vector3d pos = SpotFinder.find(world, player, db.func_200600_R(),
                dist, false, false);
        if (pos == null) {
            return false;
        }
        db.func_70012_b(pos.field_72450_a, pos.field_72448_b, pos.field_72449_c, 0.0F, 0.0F);
        db.setTarget(player.func_110124_au());
        world.func_217376_c(db);
        return true;
    }

    /**
     * Removes four block types around the player, applies an effect and plays a sound now, then a
     * second sound 70 ticks later.
     */
    private static void blackout(ServerWorld world,
                                 ServerPlayerEntity player) {
        // The box is fixed around the position at the moment of the call; moving later does not
        // change it.
        BlockPos center = player.func_233580_cy_();
        int removed = 0;
        // Covers offsets -8..8, -4..4 and -8..8, which is 17 × 9 × 17 = 2601 positions checked in
        // one tick.
        for (BlockPos p : BlockPos.func_218278_a(
                center.func_177982_a(-8, -4, -8), center.func_177982_a(8, 4, 8))) {
            Block b = world.func_180495_p(p).func_177230_c();
            // Only these four block types are removed; all other blocks are left untouched.
            if (b == Blocks.field_150478_aa || b == Blocks.field_196591_bQ
                    || b == Blocks.field_235339_cQ_ || b == Blocks.field_235340_cR_) {
                world.func_175655_b(p.func_185334_h(), false);
                removed++;
            }
        }
        // Duration 50 ticks at amplifier 0, with the three display flags all false.
        player.func_195064_c(new EffectInstance(
                Effects.field_76440_q, 50, 0, false, false, false));
        world.func_184133_a(null, player.func_233580_cy_(),
                SoundEvents.field_187674_a, SoundCategory.AMBIENT, 2.0F, 0.6F);
        // The delayed sound captures only the UUID and resolves the player again when it runs.
        final UUID id = player.func_110124_au();
        TaskQueue.schedule(70, () -> {
            // If the server is gone or the UUID no longer matches an online player, the delayed
            // sound is skipped.
            ServerPlayerEntity p = (player.func_184102_h() == null) ? null
                    : player.func_184102_h().func_184103_al().func_177451_a(id);
            if (p != null) {
                p.func_71121_q().func_184133_a(null, p.func_233580_cy_(),
                        SoundEvents.field_187533_aW, SoundCategory.HOSTILE, 1.5F, 0.5F);
            }
        });
    }

    /**
     * Plays twelve alternating step sounds that come closer from behind, then one louder sound in
     * front of the player.
     */
    private static void phantomSteps(ServerWorld world,
                                     ServerPlayerEntity player) {
        // Only the x and z of the look vector are used; height is ignored.
        Vector3d look = player.func_70040_Z();
        // Negating the horizontal look gives the direction behind the player.
        double bx = -look.field_72450_a, bz = -look.field_72449_c;
        double len = Math.sqrt(bx * bx + bz * bz);
        // Looking straight up or down leaves almost no horizontal part; dividing by it would blow
        // up, so a fixed direction of (0, -1) is used instead.
        if (len < 1.0E-4) {
            bx = 0;
            bz = -1;
            len = 1;
        }
        // Normalised to length 1: a look of (0.6, y, 0.8) gives bx = -0.6, bz = -0.8, already of
        // length 1.
        bx /= len;
        bz /= len;
        final UUID id = player.func_110124_au();
        // The direction is fixed at the start, while each sound is placed relative to where the
        // player is when it plays.
        final double fbx = bx, fbz = bz;
        // Footsteps approach from behind the player, one every 9 ticks
        for (int i = 0; i < 12; i++) {
            final int step = i;
            // Delays run 10, 19, 28, ... up to 10 + 11 × 9 = 109 ticks.
            TaskQueue.schedule(10 + i * 9, () -> {
                ServerPlayerEntity p = (player.func_184102_h() == null) ? null
                        : player.func_184102_h().func_184103_al().func_177451_a(id);
                if (p == null) {
                    return;
                }
                // Distance behind shrinks by 0.7 per step: step 0 is 9.0 blocks away, step 11 is 9
                // − 7.7 = 1.3.
                double d = 9.0 - step * 0.7;
                // Even steps and odd steps use two different sounds, so the steps alternate.
                p.func_71121_q().func_184148_a(null,
                        p.func_226277_ct_() + fbx * d, p.func_226278_cu_(), p.func_226281_cx_() + fbz * d,
                        (step % 2 == 0) ? SoundEvents.field_187902_gb
                                : SoundEvents.field_187668_ca,
                        SoundCategory.PLAYERS, 1.2F, 0.8F);
            });
        }
        // At 138 ticks, 29 ticks after the last step, so it follows the sequence with a gap.
        TaskQueue.schedule(138, () -> {
            ServerPlayerEntity p = (player.func_184102_h() == null) ? null
                    : player.func_184102_h().func_184103_al().func_177451_a(id);
            if (p == null) {
                return;
            }
            // Subtracting the behind direction puts this sound 2 blocks in front of the player.
            p.func_71121_q().func_184148_a(null,
                    p.func_226277_ct_() - fbx * 2.0, p.func_226278_cu_(), p.func_226281_cx_() - fbz * 2.0,
                    SoundEvents.field_187873_gM, SoundCategory.BLOCKS, 2.0F, 0.6F);
        });
    }

    /**
     * Sends a short scripted chat sequence to this player only.
     */
    private static void fakeChat(ServerPlayerEntity player) {
        final UUID id = player.func_110124_au();
        // Three outcomes of equal chance: a fake join and leave, a two-line exchange, or one line.
        int choice = RNG.nextInt(3);
        if (choice == 0) {
            StoryManager.fakeJoin(player);
            // The fake leave follows 120 ticks after the fake join and is skipped if the player is
            // offline by then.
            TaskQueue.schedule(120, () -> {
                ServerPlayerEntity p = (player.func_184102_h() == null) ? null
                        : player.func_184102_h().func_184103_al().func_177451_a(id);
                if (p != null) {
                    StoryManager.fakeLeave(p);
                }
            });
        } else if (choice == 1) {
            player.func_145747_a(new StringTextComponent(
                    "<Steve> do you hear that?"), Util.field_240973_b_);
            // The second line arrives 80 ticks after the first and only if the player is still
            // online.
            TaskQueue.schedule(80, () -> {
                ServerPlayerEntity p = (player.func_184102_h() == null) ? null
                        : player.func_184102_h().func_184103_al().func_177451_a(id);
                if (p != null) {
                    p.func_145747_a(new StringTextComponent(
                            "<Steve> don't turn around."), Util.field_240973_b_);
                }
            });
        } else {
            // The third outcome has a single immediate line and schedules nothing.
            player.func_145747_a(new StringTextComponent(
                    "<null> i am behind you."), Util.field_240973_b_);
        }
    }
}
