/*
 * Places a temporary pair of door blocks near a player and tracks it in a shared static list until
 * it is used, expires or the server stops. start tries random nearby positions, looking for a
 * two-high solid wall of non-natural blocks with clear air and supporting ground on one side. If
 * none is found it uses an open spot from SpotFinder six blocks ahead of the player. It writes
 * both door halves and records the states they replaced. onUse lets a right click on either half
 * trigger DreamManager.start, onTick checks expiry every 20 ticks, and both use restore to put the
 * old blocks back before dropping the entry; onStopping restores whatever is left.
 */
package com.selravo.event;

import com.selravo.ModEntities;
import com.selravo.util.SpotFinder;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.block.DoorBlock;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.server.MinecraftServer;
import net.minecraft.state.properties.DoubleBlockHalf;
import net.minecraft.util.Direction;
import net.minecraft.util.Hand;
import net.minecraft.util.RegistryKey;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.server.FMLServerStoppingEvent;
import net.minecraftforge.fml.server.ServerLifecycleHooks;

/**
 * A small wooden door placed in a wall near the player. Right click it and
 * you are carried to the dream. Leave it alone and it vanishes again after a
 * while.
 */
@Mod.EventBusSubscriber(modid = "selravo", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class StrangeDoorEvent {

    private static final Random RNG = new Random();
    /**
     * Holds the live doors for every dimension. start allows at most one per dimension, and onUse
     * and onTick loop over a copy because they remove entries while iterating.
     */
    private static final List<Door> DOORS = new ArrayList<>();

    /**
     * Stores one placed door: its dimension, the lower half's position, the two states it
     * overwrote so restore can write them back, and the server tick count at which onTick removes
     * it.
     */
    private static final class Door {
        RegistryKey<World> dim;
        BlockPos lower;
        BlockState oldLower, oldUpper;
        long expireAt;
    }

    private StrangeDoorEvent() {}

    /** Try to place one door in the player's surroundings. Returns a reason if not. */
    public static String start(ServerPlayerEntity player) {
        // Returns null when a door was placed; every other exit returns a short reason, so a
        // caller detects failure by a non-null result.
        MinecraftServer server = player.func_184102_h();
        if (server == null) return "no server";
        ServerWorld level = player.func_71121_q();

        // A second door in the same dimension is refused before any block is touched.
        for (Door d : DOORS) if (d.dim == level.func_234923_W_()) return "a strange door is already waiting";

        // Find a clean spot: a plain solid wall with free air and ground in
        // front of it, no tile entities in the wall itself.
        BlockPos base = player.func_233580_cy_();
        // lower stays null until a wall or fallback spot is chosen. When the fallback path places
        // the door, oldLower and oldUpper keep these defaults, and restore later writes them back.
        BlockPos lower = null;
        Direction outward = null;
        BlockState oldLower = Blocks.field_150350_a.func_176223_P();
        BlockState oldUpper = Blocks.field_150350_a.func_176223_P();

        // Takes up to 120 random samples with offsets of -9..9, -1..2 and -9..9, which covers a 19
        // by 4 by 19 box around the player's block. The labelled break leaves both loops at the
        // first fit.
        scan:
        for (int tries = 0; tries < 120; tries++) {
            BlockPos p = base.func_177982_a(RNG.nextInt(19) - 9, RNG.nextInt(4) - 1, RNG.nextInt(19) - 9);
            if (!level.func_175667_e(p) || !level.func_175667_e(p.func_177984_a())) continue;
            BlockState here = level.func_180495_p(p);
            BlockState up = level.func_180495_p(p.func_177984_a());
            if (here.func_196958_f() || up.func_196958_f()) continue;
            if (!here.func_200132_m() || !up.func_200132_m()) continue;
            if (natural(here.func_177230_c()) || natural(up.func_177230_c())) continue;
            if (here.hasTileEntity() || up.hasTileEntity()) continue;
            // If either half reports a negative value here, the sample is rejected.
            if (here.func_185887_b(level, p) < 0 || up.func_185887_b(level, p.func_177984_a()) < 0) continue;
            // Needs ground, and a little space in front
            if (!level.func_180495_p(p.func_177977_b()).func_224755_d(level, p.func_177977_b(), Direction.UP)) continue;
            // The first horizontal side that has both front blocks clear and ground under the
            // front is used, and that side becomes the door's facing.
            for (Direction d : Direction.Plane.HORIZONTAL) {
                BlockPos front = p.func_177972_a(d);
                if (!level.func_175623_d(front) || !level.func_175623_d(front.func_177984_a())) continue;
                if (!level.func_180495_p(front.func_177977_b()).func_224755_d(level, front.func_177977_b(), Direction.UP)) continue;
                lower = p;
                outward = d;
                oldLower = here;
                oldUpper = up;
                break scan;
            }
        }
        if (lower == null) {
            // No usable wall near. Find an open patch ahead of the player and
            // stand the door there on its own.
            Vector3d look = player.func_70040_Z();
            double lx = look.field_72450_a, lz = look.field_72449_c;
            // Only the horizontal part of the look vector is used, normalised to length one. For
            // example, a look of (0.6, -0.8, 0) gives n = 0.6 and a target 6 blocks along +x.
            double n = Math.sqrt(lx * lx + lz * lz);
            // A near-vertical look has almost no horizontal length, so it defaults to (0, 1)
            // rather than dividing by a value near zero.
            if (n < 1.0E-4) { lx = 0; lz = 1; n = 1; }
            Vector3d spot = SpotFinder.at(level,
                    player.func_226277_ct_() + lx / n * 6,
                    player.func_226281_cx_() + lz / n * 6,
                    player.func_226278_cu_(), ModEntities.FRIENDLY_STEVE.get());
            if (spot == null) return "no place for the door";
            lower = new BlockPos(spot.field_72450_a, spot.field_72448_b, spot.field_72449_c);
            // Facing follows the dominant horizontal axis. With lx = 0.6 and lz = 0, x wins and lx
            // > 0 gives WEST; ties go to the z branch.
            if (Math.abs(lx) > Math.abs(lz)) outward = lx > 0 ? Direction.WEST : Direction.EAST;
            else outward = lz > 0 ? Direction.NORTH : Direction.SOUTH;
            // The upper half of the doorway must be air as well
            if (!level.func_175623_d(lower.func_177984_a())) return "no place for the door";
        }

        // The two halves share one facing and differ only in the half property, which is set
        // explicitly because each half is written separately.
        BlockState closedLower = Blocks.field_180409_at.func_176223_P()
                .func_206870_a(DoorBlock.field_176520_a, outward).func_206870_a(DoorBlock.field_176523_O, DoubleBlockHalf.LOWER);
        BlockState closedUpper = Blocks.field_180409_at.func_176223_P()
                .func_206870_a(DoorBlock.field_176520_a, outward).func_206870_a(DoorBlock.field_176523_O, DoubleBlockHalf.UPPER);
        level.func_180501_a(lower, closedLower, 3);
        level.func_180501_a(lower.func_177984_a(), closedUpper, 3);
        level.func_184133_a(null, lower, SoundEvents.field_187875_gN, SoundCategory.BLOCKS, 0.6F, 0.5F);

        Door door = new Door();
        door.dim = level.func_234923_W_();
        door.lower = lower;
        door.oldLower = oldLower;
        door.oldUpper = oldUpper;
        // Expiry is 20 * 60 * 6 = 7200 ticks after placement on the server's tick counter.
        door.expireAt = server.func_71259_af() + 20 * 60 * 6L;
        DOORS.add(door);
        return null;
    }

    /**
     * Returns true for any of twelve block constants, and the wall scan never replaces a block
     * that matches one.
     */
    private static boolean natural(Block b) {
        // Ground and plainly natural blocks are never doors
        return b == Blocks.field_196658_i || b == Blocks.field_150346_d || b == Blocks.field_196660_k
                || b == Blocks.field_196661_l || b == Blocks.field_150348_b || b == Blocks.field_150354_m
                || b == Blocks.field_150351_n || b == Blocks.field_196656_g || b == Blocks.field_196654_e
                || b == Blocks.field_196650_c || b == Blocks.field_150424_aL || b == Blocks.field_150322_A;
    }

    /**
     * Writes the saved states back only if the lower position still holds the door block, upper
     * half first, then lower. If the dimension is missing or the position fails the load check, it
     * returns without changes, and callers still decide whether to drop the entry.
     */
    private static void restore(MinecraftServer server, Door d) {
        ServerWorld level = server.func_71218_a(d.dim);
        if (level == null || !level.func_175667_e(d.lower)) return;
        if (level.func_180495_p(d.lower).func_177230_c() == Blocks.field_180409_at) {
            level.func_180501_a(d.lower.func_177984_a(), d.oldUpper, 3);
            level.func_180501_a(d.lower, d.oldLower, 3);
        }
    }

    /**
     * Handles main-hand right clicks on the server only. A click on either half of a door in the
     * player's dimension cancels the normal interaction. The door is restored and removed only
     * when DreamManager.start returns true; otherwise it stays. The method returns after the first
     * matching door.
     */
    @SubscribeEvent
    public static void onUse(PlayerInteractEvent.RightClickBlock event) {
        if (event.getWorld().field_72995_K || DOORS.isEmpty()) return;
        if (event.getHand() != Hand.MAIN_HAND) return;
        if (!(event.getPlayer() instanceof ServerPlayerEntity)) return;
        ServerPlayerEntity player = (ServerPlayerEntity) event.getPlayer();
        MinecraftServer server = player.func_184102_h();
        if (server == null) return;

        BlockPos hit = event.getPos();
        for (Door d : new ArrayList<>(DOORS)) {
            if (d.dim != player.func_71121_q().func_234923_W_()) continue;
            if (!(d.lower.equals(hit) || d.lower.func_177984_a().equals(hit))) continue;
            event.setCanceled(true);
            if (DreamManager.start(player)) {
                player.func_71121_q().func_184133_a(null, d.lower, SoundEvents.field_187875_gN, SoundCategory.BLOCKS, 1.0F, 0.4F);
                // Remove the door as you pass through it
                restore(server, d);
                DOORS.remove(d);
            }
            return;
        }
    }

    /**
     * Acts only in the end phase and on ticks divisible by 20, so an expired door can stay up to
     * 19 ticks past expireAt.
     */
    @SubscribeEvent
    public static void onTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || DOORS.isEmpty()) return;
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null || server.func_71259_af() % 20 != 0) return;
        for (Door d : new ArrayList<>(DOORS)) {
            if (server.func_71259_af() >= d.expireAt) {
                // A door whose spot is unloaded waits until it loads again, since restore changes
                // nothing there.
                ServerWorld level = server.func_71218_a(d.dim);
                if (level != null && !level.func_175667_e(d.lower)) continue;
                restore(server, d);
                // A door whose dimension is missing is dropped here: the check above lets it
                // through, and restore then changes nothing.
                DOORS.remove(d);
            }
        }
    }

    /**
     * Restores every remaining door and empties the list, since the static list would otherwise
     * outlive this server.
     */
    @SubscribeEvent
    public static void onStopping(FMLServerStoppingEvent event) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server != null) for (Door d : DOORS) restore(server, d);
        DOORS.clear();
    }
}
