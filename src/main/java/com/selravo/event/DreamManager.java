package com.selravo.event;

import com.selravo.ModEntities;
import com.selravo.config.HorrorConfig;
import com.selravo.entity.ShadowPersonEntity;
import com.selravo.network.ChasePacket;
import com.selravo.network.ModNetwork;
import com.selravo.util.TaskQueue;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.block.DoorBlock;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.potion.EffectInstance;
import net.minecraft.potion.Effects;
import net.minecraft.server.MinecraftServer;
import net.minecraft.state.properties.DoubleBlockHalf;
import net.minecraft.util.Direction;
import net.minecraft.util.RegistryKey;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.server.FMLServerStoppingEvent;
import net.minecraftforge.fml.server.ServerLifecycleHooks;

/**
 * Dreams: a sleeping player may be moved into a walled stone arena built high above where they slept,
 * with houses that release a shadow when someone comes near. Lethal damage inside only wakes the player,
 * and everyone is sent back when the dream ends.
 */
@Mod.EventBusSubscriber(modid = "selravo", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class DreamManager {

    private static final String TAG = "sd_dream";
    private static final Random RNG = new Random();

    private static final class Back { double x, y, z; float yaw, pitch; }

    private static final class House {
        BlockPos door;      // lower half; upper half directly above
        BlockPos inside;
        boolean triggered;
    }

    private static final class Dream {
        RegistryKey<World> dim;
        int cx, cz, y0, radius;
        long end;
        /**
         * Insertion order fixes each member's spawn slot and the order in which members are woken.
         */
        final Map<UUID, Back> players = new LinkedHashMap<>();
        final List<House> houses = new ArrayList<>();
        final List<UUID> shadows = new ArrayList<>();
    }

    /** The dream currently running, or null. */
    private static Dream active;

    private DreamManager() {}

    /** True while in dream. */
    public static boolean isInDream(ServerPlayerEntity p) {
        return active != null && active.players.containsKey(p.func_110124_au());
    }

    /** Starts a dream for the player (building the arena if none is running) and pulls others in if configured. */
    public static boolean start(ServerPlayerEntity p) {
        MinecraftServer server = p.func_184102_h();
        if (server == null) return false;
        if (isInDream(p) || HorrorEventManager.isActive(p) || HuntManager.isActive(p)) return false;

        if (active == null) {
            Dream d = new Dream();
            d.dim = p.field_70170_p.func_234923_W_();
            d.cx = (int) Math.floor(p.func_226277_ct_());
            d.cz = (int) Math.floor(p.func_226281_cx_());
            d.y0 = HorrorConfig.DREAM_ALTITUDE.get();
            d.radius = HorrorConfig.DREAM_RADIUS.get();
            // End is an absolute server tick, e.g. 60 configured seconds started at tick 5000
            // gives 5000 + 1200 = 6200.
            d.end = server.func_71259_af() + HorrorConfig.DREAM_SECONDS.get() * 20L;
            build(p.func_71121_q(), d);
            active = d;
        }
        // The arena stands in the dream's dimension only.
        if (p.field_70170_p.func_234923_W_() != active.dim) return false;
        join(p);
        if (HorrorConfig.DREAM_ALL_PLAYERS.get()) {
            for (ServerPlayerEntity other : new ArrayList<>(server.func_184103_al().func_181057_v())) {
                if (other == p || !other.func_70089_S() || other.func_175149_v()) continue;
                if (other.field_70170_p.func_234923_W_() != active.dim) continue;
                if (isInDream(other) || HorrorEventManager.isActive(other) || HuntManager.isActive(other)) continue;
                join(other);
            }
        }
        return true;
    }

    private static void join(ServerPlayerEntity p) {
        Dream d = active;
        Back b = new Back();
        b.x = p.func_226277_ct_(); b.y = p.func_226278_cu_(); b.z = p.func_226281_cx_();
        b.yaw = p.field_70177_z; b.pitch = p.field_70125_A;
        d.players.put(p.func_110124_au(), b);

        // The return point and arena geometry are stored on the player so restoreIfNeeded can send
        // them back and clear the arena even after the in-memory dream is gone.
        CompoundNBT t = new CompoundNBT();
        t.func_74780_a("rx", b.x); t.func_74780_a("ry", b.y); t.func_74780_a("rz", b.z);
        t.func_74776_a("yaw", b.yaw);
        t.func_74768_a("cx", d.cx); t.func_74768_a("cz", d.cz); t.func_74768_a("y0", d.y0); t.func_74768_a("r", d.radius);
        p.getPersistentData().func_218657_a(TAG, t);

        // Get the player out of bed before moving them.
        if (p.func_70608_bn()) p.func_225652_a_(true, true);
        // Spawn slots form rows of three, 2 blocks apart, in join order: e.g. the fifth member (i
        // = 4) lands at x offset (4 % 3 - 1) * 2 = 0 and z offset (4 / 3) * 2 = 2.
        int i = d.players.size() - 1;
        p.field_71135_a.func_147364_a(d.cx + 0.5 + (i % 3 - 1) * 2.0, d.y0 + 1.0,
                d.cz + 0.5 + (i / 3) * 2.0, p.field_70177_z, 0f);

        ModNetwork.sendTo(p, ChasePacket.strange(true));
    }

    /** If the player still carries dream data but is not in a running dream, sends them back to where they started. */
    public static void restoreIfNeeded(ServerPlayerEntity p) {
        CompoundNBT t = p.getPersistentData().func_74775_l(TAG);
        // A missing tag reads as an empty compound. Players still in the running dream keep their
        // data.
        if (t.isEmpty() || isInDream(p)) return;
        p.getPersistentData().func_82580_o(TAG);
        p.field_71135_a.func_147364_a(t.func_74769_h("rx"), t.func_74769_h("ry"), t.func_74769_h("rz"),
                t.func_74760_g("yaw"), 0f);
        ModNetwork.sendTo(p, ChasePacket.strange(false));
        // No dream is running, so remove the leftover arena.
        if (active == null) {
            Dream d = new Dream();
            d.cx = t.func_74762_e("cx"); d.cz = t.func_74762_e("cz");
            d.y0 = t.func_74762_e("y0"); d.radius = t.func_74762_e("r");
            clear(p.func_71121_q(), d);
        }
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent e) {
        if (e.phase != TickEvent.Phase.END || active == null) return;
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        // Checks run only every 10 ticks, so the end time, member list and house triggers can lag
        // by up to half a second at 20 ticks per second.
        if (server == null || server.func_71259_af() % 10 != 0) return;

        Dream d = active;
        if (server.func_71259_af() >= d.end) { endAll(server, true); return; }

        ServerWorld w = server.func_71218_a(d.dim);
        if (w == null) { endAll(server, true); return; }

        List<ServerPlayerEntity> members = new ArrayList<>();
        for (UUID id : new ArrayList<>(d.players.keySet())) {
            ServerPlayerEntity p = server.func_184103_al().func_177451_a(id);
            // Offline members are dropped but keep their tag, so restoreIfNeeded can return them
            // later.
            if (p == null) { d.players.remove(id); continue; }
            members.add(p);
        }
        // With no one online there is nobody to move; endAll(false) still removes the shadows and
        // clears the arena.
        if (members.isEmpty()) { endAll(server, false); return; }

        for (House h : d.houses) {
            if (h.triggered) continue;
            for (ServerPlayerEntity p : members) {
                // A squared distance under 100 means within 10 blocks of the door. Each house
                // fires once, and only for the first member found in range.
                if (p.func_70092_e(h.door.func_177958_n() + 0.5, h.door.func_177956_o(), h.door.func_177952_p() + 0.5) < 100) {
                    h.triggered = true;
                    release(w, p, d, h);
                    break;
                }
            }
        }
    }

    /** Open the house door, spawn a shadow inside aimed at the player, and close the door again later. */
    private static void release(ServerWorld w, ServerPlayerEntity p, Dream d, House h) {
        BlockState ds = w.func_180495_p(h.door);
        if (ds.func_177230_c() instanceof DoorBlock)
            ((DoorBlock) ds.func_177230_c()).func_242663_a(w, ds, h.door, true);

        ShadowPersonEntity s = ModEntities.SHADOW_PERSON.get().func_200721_a(w);
        if (s == null) return;
        s.func_70012_b(h.inside.func_177958_n() + 0.5, h.inside.func_177956_o(), h.inside.func_177952_p() + 0.5,
                RNG.nextFloat() * 360f, 0f);
        s.setMaxLife(1073741823); // the dream owns it; endAll removes it
        w.func_217376_c(s);
        s.func_70624_b(p);
        d.shadows.add(s.func_110124_au());

        BlockPos door = h.door;
        // The block is read again when the task runs, so the door is only closed if a door still
        // stands there.
        TaskQueue.schedule(50, () -> {
            BlockState cur = w.func_180495_p(door);
            if (cur.func_177230_c() instanceof DoorBlock)
                ((DoorBlock) cur.func_177230_c()).func_242663_a(w, cur, door, false);
        });
    }

    /** Ends the dream: removes its shadows, wakes every member and clears the arena. */
    private static void endAll(MinecraftServer server, boolean teleportBack) {
        Dream d = active;
        if (d == null) return;
        // Active is cleared before any work, so a second call returns at once and isInDream is
        // already false while members are woken.
        active = null;

        ServerWorld w = server.func_71218_a(d.dim);
        // Shadows are found by UUID and removed only if still loaded in the dream's world.
        if (w != null) for (UUID id : d.shadows) {
            Entity en = w.func_217461_a(id);
            if (en != null) en.func_70106_y();
        }
        for (Map.Entry<UUID, Back> en : d.players.entrySet()) {
            ServerPlayerEntity p = server.func_184103_al().func_177451_a(en.getKey());
            if (p != null) wake(p, en.getValue(), teleportBack);
        }
        // The arena is cleared after members have been moved out.
        if (w != null) clear(w, d);
    }

    /**
     * Clears the saved return data and tells the client the dream is over; if asked and the player is alive,
     * sends them back to where they started with a short nausea effect.
     */
    private static void wake(ServerPlayerEntity p, Back b, boolean teleportBack) {
        p.getPersistentData().func_82580_o(TAG);
        ModNetwork.sendTo(p, ChasePacket.strange(false));
        // Dead players are not moved, but their tag is still removed so restoreIfNeeded will not
        // act on it.
        if (teleportBack && p.func_70089_S()) {
            p.field_71135_a.func_147364_a(b.x, b.y, b.z, b.yaw, b.pitch);
            p.func_195064_c(new EffectInstance(Effects.field_76431_k, 120, 0, false, false, false));
            p.func_146105_b(new StringTextComponent("You wake up..."), true);
        }
    }

    /** Remove from dream. */
    private static void leave(ServerPlayerEntity p, boolean teleportBack) {
        Dream d = active;
        if (d == null) return;
        Back b = d.players.remove(p.func_110124_au());
        if (b != null) wake(p, b, teleportBack);
        // The last member leaving ends the dream without moving anyone, since that member was
        // already handled by wake.
        if (d.players.isEmpty() && p.func_184102_h() != null) {
            active = d; // endAll works on the active dream
            endAll(p.func_184102_h(), false);
        }
    }

    /** Ends the dream the player is in, sending everyone back. */
    public static boolean stop(ServerPlayerEntity p) {
        if (!isInDream(p)) return false;
        MinecraftServer server = p.func_184102_h();
        if (server != null) endAll(server, true);
        return true;
    }

    /** Rolls once per sleep whether the sleeping player starts a dream. */
    public static void checkSleep(ServerPlayerEntity p, StoryManager.PState st) {
        if (!p.func_70608_bn()) { st.dreamRolled = false; return; }
        // Waits 60 sleep ticks before the single roll. dreamRolled is reset whenever the player is
        // not sleeping, so each new sleep gets one roll.
        if (st.dreamRolled || p.func_71060_bI() < 60) return;
        st.dreamRolled = true;
        if (!HorrorConfig.DREAM_ENABLED.get()) return;
        if (StoryManager.getStage(p) < HorrorConfig.DREAM_MIN_STAGE.get()) return;
        if (RNG.nextDouble() < HorrorConfig.DREAM_CHANCE.get()) start(p);
    }

    /** Damage that would kill a dreaming player is cancelled and wakes them instead. */
    @SubscribeEvent
    public static void onHurt(LivingHurtEvent e) {
        if (!(e.getEntity() instanceof ServerPlayerEntity)) return;
        ServerPlayerEntity p = (ServerPlayerEntity) e.getEntity();
        if (!isInDream(p)) return;
        // Only lethal hits are handled. With 4 health and a 5 damage hit the event is cancelled;
        // with 20 maximum health the player is set to 10, never below 6.
        if (p.func_110143_aJ() - e.getAmount() > 0.0f) return;
        e.setCanceled(true);
        p.func_70606_j(Math.max(6.0f, p.func_110138_aP() * 0.5f));
        leave(p, true);
        p.func_146105_b(new StringTextComponent("It was only a dream. You lost nothing."), false);
    }

    /** A player who dies in the dream leaves it without being sent back. */
    @SubscribeEvent
    public static void onDeath(LivingDeathEvent e) {
        if (!(e.getEntity() instanceof ServerPlayerEntity)) return;
        ServerPlayerEntity p = (ServerPlayerEntity) e.getEntity();
        // A player who dies keeps their death position; only the dream data is dropped.
        if (isInDream(p)) leave(p, false);
    }

    /** Changing dimension leaves the dream like death, without being sent back. */
    @SubscribeEvent
    public static void onDimension(PlayerEvent.PlayerChangedDimensionEvent e) {
        if (!(e.getPlayer() instanceof ServerPlayerEntity)) return;
        ServerPlayerEntity p = (ServerPlayerEntity) e.getPlayer();
        if (isInDream(p)) leave(p, false);
    }

    @SubscribeEvent
    public static void onStopping(FMLServerStoppingEvent e) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server != null) endAll(server, true);
        // Active is reset even when no server is available.
        active = null;
    }

    // ---- Construction ----

    private static void set(ServerWorld w, int x, int y, int z, Block b) {
        w.func_180501_a(new BlockPos(x, y, z), b.func_176223_P(), 18);
    }

    private static void build(ServerWorld w, Dream d) {
        int R = d.radius, y0 = d.y0, cx = d.cx, cz = d.cz;

        for (int x = -R; x <= R; x++) for (int z = -R; z <= R; z++) {
            set(w, cx + x, y0 - 2, cz + z, Blocks.field_150348_b); // two-layer floor
            set(w, cx + x, y0 - 1, cz + z, RNG.nextInt(12) == 0 ? Blocks.field_196657_h : Blocks.field_150348_b);
        }

        // Perimeter walls around the arena.
        for (int i = -R - 1; i <= R + 1; i++) for (int y = -2; y <= 20; y++) {
            set(w, cx + i, y0 + y, cz - R - 1, Blocks.field_150348_b);
            set(w, cx + i, y0 + y, cz + R + 1, Blocks.field_150348_b);
            set(w, cx - R - 1, y0 + y, cz + i, Blocks.field_150348_b);
            set(w, cx + R + 1, y0 + y, cz + i, Blocks.field_150348_b);
        }

        // ---- Houses: sealed boxes with one closed door each, facing the center ----
        for (int i = 0; i < 6; i++) {
            // Houses sit 60 degrees apart with up to 0.4 radians of jitter, at 15 to 15 + max(2, R
            // - 22) blocks from the center, e.g. 15 to 33 for R = 40.
            double ang = i * Math.PI / 3.0 + RNG.nextDouble() * 0.4;
            double dist = 15.0 + RNG.nextDouble() * Math.max(2, R - 22);
            int hx = cx + (int) Math.round(Math.cos(ang) * dist);
            int hz = cz + (int) Math.round(Math.sin(ang) * dist);
            int dxc = cx - hx;
            int dzc = cz - hz;
            // Faces the center along the larger axis offset; ties pick north or south.
            Direction facing = Math.abs(dxc) > Math.abs(dzc)
                    ? (dxc > 0 ? Direction.EAST : Direction.WEST)
                    : (dzc > 0 ? Direction.SOUTH : Direction.NORTH);
            d.houses.add(buildHouse(w, hx, hz, y0, facing));
        }

        // Solid cubes of random size, away from the center and the houses
        for (int i = 0; i < 12; i++) {
            int size = 4 + RNG.nextInt(6);
            // The nextInt bound must stay positive, so R must exceed (size + 4) / 2. The offset
            // from the center runs from -R + 2 to R - size - 3, keeping the far edge at R - 4
            // inside the walls.
            int hx = cx + RNG.nextInt(2 * R - size - 4) - R + 2;
            int hz = cz + RNG.nextInt(2 * R - size - 4) - R + 2;
            if (nearCenter(hx, hz, size, cx, cz, 10)) continue;
            if (nearHouse(hx, hz, size, d)) continue;
            // Every fifth layer (only y = 4, as cubes are at most 9 tall) uses a different block,
            // so cubes smaller than 5 have none.
            for (int x = 0; x < size; x++) for (int z = 0; z < size; z++) for (int y = 0; y < size; y++)
                set(w, hx + x, y0 + y, hz + z, (y % 5 == 4) ? Blocks.field_196656_g : Blocks.field_150348_b);
        }

        // ---- Pillars: 3x3 columns, 16 blocks tall ----
        for (int i = 0; i < 4; i++) {
            // This needs R > 4. Pillar offsets run from -R + 4 to R - 5, so a 3-wide pillar ends
            // at most at R - 3.
            int hx = cx + RNG.nextInt(2 * R - 8) - R + 4;
            int hz = cz + RNG.nextInt(2 * R - 8) - R + 4;
            if (nearCenter(hx, hz, 3, cx, cz, 10)) continue;
            if (nearHouse(hx, hz, 3, d)) continue;
            for (int x = 0; x < 3; x++) for (int z = 0; z < 3; z++) for (int y = 0; y < 16; y++)
                set(w, hx + x, y0 + y, hz + z, Blocks.field_150348_b);
        }
    }

    /**
     * True when the square [hx, hx + size) overlaps the square within margin of the center on both
     * axes.
     */
    private static boolean nearCenter(int hx, int hz, int size, int cx, int cz, int margin) {
        return hx < cx + margin && hx + size > cx - margin
                && hz < cz + margin && hz + size > cz - margin;
    }

    private static boolean nearHouse(int hx, int hz, int size, Dream d) {
        for (House h : d.houses) {
            // Keeps obstacles at least 4 blocks clear of each 7x7 house. All houses are built
            // before any obstacle, so the list is complete here.
            if (hx < h.inside.func_177958_n() + 8 && hx + size > h.inside.func_177958_n() - 8
                    && hz < h.inside.func_177952_p() + 8 && hz + size > h.inside.func_177952_p() - 8) return true;
        }
        return false;
    }

    /** One sealed room at (hx,hz): hollow 7x7 walls, air inside, a closed door at the facing side. */
    private static House buildHouse(ServerWorld w, int hx, int hz, int y0, Direction facing) {
        // Replaces the floor under the house at y0 - 1; walls fill y0 to y0 + 3 and the roof is at
        // y0 + 4.
        for (int dx = -3; dx <= 3; dx++) for (int dz = -3; dz <= 3; dz++) {
            boolean edge = Math.abs(dx) == 3 || Math.abs(dz) == 3;
            set(w, hx + dx, y0 - 1, hz + dz, Blocks.field_196664_o);
            for (int y = 0; y <= 3; y++)
                set(w, hx + dx, y0 + y, hz + dz, edge ? Blocks.field_150347_e : Blocks.field_150350_a);
            set(w, hx + dx, y0 + 4, hz + dz, Blocks.field_150347_e); // roof
        }
        // Door opening in the facing wall
        int ddx = hx + facing.func_82601_c() * 3, ddz = hz + facing.func_82599_e() * 3;
        BlockPos lower = new BlockPos(ddx, y0, ddz);
        BlockState low = Blocks.field_180414_ap.func_176223_P()
                .func_206870_a(DoorBlock.field_176520_a, facing).func_206870_a(DoorBlock.field_176523_O, DoubleBlockHalf.LOWER);
        BlockState up = Blocks.field_180414_ap.func_176223_P()
                .func_206870_a(DoorBlock.field_176520_a, facing).func_206870_a(DoorBlock.field_176523_O, DoubleBlockHalf.UPPER);
        w.func_180501_a(lower, low, 18);
        w.func_180501_a(lower.func_177984_a(), up, 18);
        House h = new House();
        h.door = lower;
        h.inside = new BlockPos(hx, y0, hz);
        return h;
    }

    /** Blank slate: the dream leaves no trace. Scoped to the configured radius plus walls. */
    private static void clear(ServerWorld w, Dream d) {
        int R = d.radius;
        BlockState air = Blocks.field_150350_a.func_176223_P();
        // Covers the walls at R + 1 and heights y0 - 2 to y0 + 22, above the 20-high walls and
        // 16-high pillars. Unloaded positions and air are skipped.
        for (int x = -R - 1; x <= R + 1; x++) for (int z = -R - 1; z <= R + 1; z++)
            for (int y = d.y0 - 2; y <= d.y0 + 22; y++) {
                BlockPos pos = new BlockPos(d.cx + x, y, d.cz + z);
                if (w.func_175667_e(pos) && !w.func_180495_p(pos).func_196958_f())
                    w.func_180501_a(pos, air, 18);
            }
    }
}
