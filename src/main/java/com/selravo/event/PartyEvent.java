/*
 * Stages a timed scene near the player. start picks a spot about 11 blocks ahead, places a block
 * there if the spot allows it, rings guest entities around it and plays the song, then queues
 * three delayed tasks on TaskQueue. Those tasks switch the guests to staring when the song ends,
 * then to chasing while a repeating bone-crack sound follows the player, and finally remove the
 * guests and the placed block. Guests are kept only as UUIDs and looked up again in each task.
 */
package com.selravo.event;

import com.selravo.ModEntities;
import com.selravo.ModSounds;
import com.selravo.config.HorrorConfig;
import com.selravo.entity.PartyGuestEntity;
import com.selravo.util.OggInfo;
import com.selravo.util.SpotFinder;
import com.selravo.util.TaskQueue;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.block.Blocks;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.fml.server.ServerLifecycleHooks;

/**
 * Story set-piece: party guests appear in a circle around a cake while the
 * party song plays.
 *
 * Timeline (delays derived from the song's real duration):
 *   0s        - cake placed, guests spawn, song starts
 *   song end  - guests stop singing and stare at the player
 *   +stare s  - they shamble in, bone-crack sounds play at the player
 *   +chase s  - guests despawn, cake removed
 */
public final class PartyEvent {

    private PartyEvent() {}

    /** Returns null if started, otherwise a failure reason. */
    public static String start(ServerPlayerEntity p) {
        MinecraftServer server = p.func_184102_h();
        if (server == null) return "no server";
        ServerWorld w = p.func_71121_q();
        UUID pid = p.func_110124_au();

        // Center ~11 blocks ahead along the player's horizontal look direction.
        Vector3d look = p.func_70040_Z();
        // Only the horizontal part of the look vector is used, and it is normalized. A look of
        // (0.3, -0.9, 0.4) gives fl 0.5 and direction (0.6, 0.8).
        double fx = look.field_72450_a, fz = look.field_72449_c;
        double fl = Math.sqrt(fx * fx + fz * fz);
        // Looking straight up or down leaves a near-zero horizontal length, and dividing by it
        // would blow up, so the direction falls back to +z.
        if (fl < 1.0E-4) { fx = 0; fz = 1; fl = 1; }
        fx /= fl; fz /= fl;

        Vector3d center = SpotFinder.at(w, p.func_226277_ct_() + fx * 11.0, p.func_226281_cx_() + fz * 11.0,
                p.func_226278_cu_(), ModEntities.PARTY_GUEST.get());
        if (center == null) {
            // fall back to a generic near spot
            center = SpotFinder.find(w, p, ModEntities.PARTY_GUEST.get(), 10.0, false, false);
        }
        if (center == null) return "no free spot for the party";

        // Cake
        BlockPos cake = new BlockPos(center.field_72450_a, center.field_72448_b, center.field_72449_c);
        // Records whether this call wrote the block, so that failure and the final task remove
        // only a block it placed itself.
        boolean cakePlaced = false;
        if (w.func_175623_d(cake)) {
            w.func_180501_a(cake, Blocks.field_150414_aQ.func_176223_P(), 3);
            cakePlaced = true;
        }
        final boolean removeCake = cakePlaced;
        final BlockPos cakePos = cake;

        // Guests: 3 fixed ones plus the configured extras, ringed around the cake
        final List<UUID> guests = new ArrayList<>();
        // With 3 extras, total is 6: the angles step by 60 degrees on a 3-block radius, and each
        // guest's yaw is its angle in degrees. Positions with no valid spot are skipped, so fewer
        // guests may appear.
        int total = 3 + HorrorConfig.PARTY_GUESTS.get();
        for (int i = 0; i < total; i++) {
            double ang = i * (Math.PI * 2.0 / total);
            double gx = center.field_72450_a + Math.cos(ang) * 3.0;
            double gz = center.field_72449_c + Math.sin(ang) * 3.0;
            Vector3d spot = SpotFinder.at(w, gx, gz, center.field_72448_b, ModEntities.PARTY_GUEST.get());
            if (spot == null) continue;
            PartyGuestEntity g = ModEntities.PARTY_GUEST.get().func_200721_a(w);
            if (g == null) continue;
            g.func_70012_b(spot.field_72450_a, spot.field_72448_b, spot.field_72449_c, (float) (ang * 180.0 / Math.PI), 0f);
            g.setGuestType(i < 3 ? i : PartyGuestEntity.T_STRANGE);
            // name the first two guests
            if (i == 0) g.func_200203_b(new StringTextComponent("null"));
            if (i == 1) g.func_200203_b(new StringTextComponent("Steve"));
            g.setTarget(pid);
            g.setPartyState(PartyGuestEntity.DANCE);
            w.func_217376_c(g);
            guests.add(g.func_110124_au());
        }
        // If no guest could be placed, the block placed above is removed before failing, so none
        // of the scene is left behind.
        if (guests.isEmpty()) {
            if (removeCake) w.func_180501_a(cakePos, Blocks.field_150350_a.func_176223_P(), 3);
            return "no room for the guests";
        }

        // Song + timeline
        double songSeconds = OggInfo.secondsOf("/assets/selravo/sounds/party_song.ogg");
        // The song length sets the first delay: 13.2 s becomes ceil(264.0) = 264 ticks. A measured
        // length of 1 s or less uses 260 ticks instead.
        int songTicks = songSeconds > 1.0 ? (int) Math.ceil(songSeconds * 20.0) : 260;
        w.func_184133_a(null, cakePos, ModSounds.PARTY_SONG.get(), SoundCategory.RECORDS, 6.0f, 1.0f);

        // Stare seconds are rounded to ticks, so 2.5 s becomes 50. Chase seconds are an integer
        // multiplied directly.
        int stareTicks = (int) Math.round(HorrorConfig.PARTY_STARE_SECONDS.get() * 20.0);
        int chaseTicks = HorrorConfig.PARTY_CHASE_SECONDS.get() * 20;

        // End of song: guests stare at the player.
        TaskQueue.schedule(songTicks, () -> setAll(guests, PartyGuestEntity.STARE));
        // After the stare: they shamble in.
        TaskQueue.schedule(songTicks + stareTicks, () -> {
            setAll(guests, PartyGuestEntity.CHASE);
            // One sound every 30 ticks: a 10 s chase is 200 ticks, and 200 / 30 = 6. boneLoop then
            // plays 7 times, because it plays before it checks left.
            boneLoop(pid, chaseTicks / 30);
        });
        // Cleanup
        TaskQueue.schedule(songTicks + stareTicks + chaseTicks, () -> {
            // Each UUID is searched in every world, so a guest that changed dimension is still
            // removed. Missing guests are skipped.
            MinecraftServer s = ServerLifecycleHooks.getCurrentServer();
            if (s != null) {
                for (UUID id : guests) {
                    for (ServerWorld sw : s.func_212370_w()) {
                        Entity e = sw.func_217461_a(id);
                        if (e != null) { e.func_70106_y(); }
                    }
                }
            }
            // Clears the block only if this call placed it, the position passes the world check
            // and the position still holds the same block type. Anything that replaced the block
            // is left alone.
            if (removeCake && w.func_175667_e(cakePos)
                    && w.func_180495_p(cakePos).func_177230_c() == Blocks.field_150414_aQ) {
                w.func_180501_a(cakePos, Blocks.field_150350_a.func_176223_P(), 3);
            }
        });

        return null;
    }

    /**
     * Stops at the first world where the UUID is found. Entities that are gone or are not guests
     * are left alone, and nothing happens without a running server.
     */
    private static void setAll(List<UUID> ids, int state) {
        MinecraftServer s = ServerLifecycleHooks.getCurrentServer();
        if (s == null) return;
        for (UUID id : ids) {
            for (ServerWorld sw : s.func_212370_w()) {
                Entity e = sw.func_217461_a(id);
                if (e instanceof PartyGuestEntity) {
                    ((PartyGuestEntity) e).setPartyState(state);
                    break;
                }
            }
        }
    }

    /**
     * Plays the sound at the player's current position, then reschedules itself 30 ticks later
     * with one fewer repeat. An offline or dead player ends the chain.
     */
    private static void boneLoop(final UUID playerId, final int left) {
        MinecraftServer s = ServerLifecycleHooks.getCurrentServer();
        if (s == null) return;
        ServerPlayerEntity p = s.func_184103_al().func_177451_a(playerId);
        if (p == null || !p.func_70089_S()) return;
        p.func_71121_q().func_184133_a(null, p.func_233580_cy_(), ModSounds.BONE_CRACK.get(),
                SoundCategory.HOSTILE, 3.0f, 1.0f);
        if (left > 0) TaskQueue.schedule(30, () -> boneLoop(playerId, left - 1));
    }
}
