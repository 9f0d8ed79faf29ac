/*
 * Runs a per-player, three-stage timed kill challenge and keeps each player's run as a Hunt record
 * in a static map keyed by player UUID. A hunt begins through start, which tickPlayer, the bed
 * handlers or outside callers invoke; beginStage then sets a deadline. onKill counts kills, and
 * when a stage's target is reached stageDone either schedules the next stage or calls win. At the
 * end of each server tick, onServerTick starts a scheduled stage, turns an expired stage into fail
 * and its knife phase, or ends that phase at its own deadline. Death, logout, a dimension change
 * or a player who fails the tick checks cancels the hunt, and the player's persistent data records
 * per-day markers.
 */
package com.selravo.event;

import com.selravo.ModEntities;
import com.selravo.config.HorrorConfig;
import com.selravo.entity.FriendlySteveEntity;
import com.selravo.entity.NullEntity;
import com.selravo.entity.SteveStalkerEntity;
import com.selravo.network.ChasePacket;
import com.selravo.network.ModNetwork;
import com.selravo.util.OggInfo;
import com.selravo.util.SpotFinder;
import com.selravo.util.TaskQueue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.block.BedBlock;
import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.Direction;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerSleepInBedEvent;
import net.minecraftforge.event.world.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.server.FMLServerStoppingEvent;
import net.minecraftforge.fml.server.ServerLifecycleHooks;

/**
 * Timed night hunt, timed by the chase track. Three stages; kill the configured number of mobs
 * per stage before the time runs out. Finishing a stage starts the next one; running out of time
 * in any stage -> "you failed" + a knife-wielding Steve hunts you until the time runs out again.
 * Winning the third stage gives a reward and marks the night as done. Sleeping or placing a bed
 * at night before that breaks the bed and starts a hunt.
 */
@Mod.EventBusSubscriber(modid = "selravo", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class HuntManager {
    private HuntManager() {}

    /**
     * Keys in the player's persistent data; each one holds a day number from dayOf, so a marker
     * counts only while it equals the current day.
     */
    private static final String DONE_DAY = "sd_hunt_done_day";
    private static final String STARTED_DAY = "sd_hunt_started_day";
    private static final String BED_DAY = "sd_bed_day";
    private static final String BED_COUNT = "sd_bed_count";
    /**
     * Shared by prey type choice, spawn distance, yaw and the house-break offsets.
     */
    private static final Random RNG = new Random();

    /**
     * Mutable state of one player's run; it stays in HUNTS through all stages and the knife phase
     * and is dropped by win, cancelHunt or the end of tickKnife.
     */
    private static final class Hunt {
        int id;
        UUID player;
        int stage;          // 0..2
        int target;
        int kills;
        long start;
        long deadline;      // tick when the song would end
        long nextStageAt = -1; // -1 while ongoing; set when a stage is cleared
        boolean knife;
        UUID knifeSteve;
        final List<UUID> prey = new ArrayList<>(); // mobs spawned for the hunt; cleaned on end
    }

    /** A sample of mobs to hunt so 'kill N' is achievable even in an empty area. */
    private static final EntityType<?>[] PREY = {
            EntityType.field_200784_X, EntityType.field_200796_j, EntityType.field_200737_ac,
            EntityType.field_200795_i, EntityType.field_200736_ab};
    /**
     * Block types that breakHouse leaves standing; every other block it samples may be broken.
     */
    private static final Block[] NATURAL = {
            Blocks.field_196658_i, Blocks.field_150346_d, Blocks.field_196660_k, Blocks.field_196661_l,
            Blocks.field_150348_b, Blocks.field_150354_m, Blocks.field_150351_n, Blocks.field_196656_g,
            Blocks.field_196654_e, Blocks.field_196650_c, Blocks.field_150424_aL};

    /**
     * Holds at most one hunt per player, because start refuses a UUID that is already a key.
     */
    private static final Map<UUID, Hunt> HUNTS = new HashMap<>();
    /**
     * Each id goes into every packet so the client can match start, update and end messages to one
     * hunt; it starts at 1 and nothing shown resets it, not even onStopping.
     */
    private static int nextId = 1;

    public static boolean isActive(ServerPlayerEntity p) {
        return HUNTS.containsKey(p.func_110124_au());
    }

    /**
     * Whole days elapsed, e.g. a value of 50000 gives day 2.
     */
    private static long dayOf(World w) {
        return w.func_72820_D() / 24000L;
    }

    /**
     * Stage length in ticks: the track length rounded up to ticks, or 420 ticks when it is 3
     * seconds or less, then scaled by the config factor. Example: 95.2 s gives ceil(1904) = 1904,
     * and a factor of 1.5 gives 2856.
     */
    private static int songTicks() {
        double sec = OggInfo.chaseTrackSeconds();
        int base = sec > 3 ? (int) Math.ceil(sec * 20) : 20 * 21;
        return (int) Math.round(base * HorrorConfig.HUNT_TIME_FACTOR.get());
    }

    /**
     * Stage 2 and any higher value use the third kill count.
     */
    private static int targetFor(int stage) {
        switch (stage) {
            case 0: return HorrorConfig.HUNT_KILLS_1.get();
            case 1: return HorrorConfig.HUNT_KILLS_2.get();
            default: return HorrorConfig.HUNT_KILLS_3.get();
        }
    }

    // ---- auto: the start of night begins a hunt, once per day ----
    public static void tickPlayer(ServerPlayerEntity p, ServerWorld w, boolean busy) {
        // The caller's busy flag suppresses the automatic start entirely.
        if (!HorrorConfig.HUNT_ENABLED.get() || busy) return;
        // Only the world equal to World.field_234918_g_ takes part.
        if (w.func_234923_W_() != World.field_234918_g_) return;
        long t = w.func_72820_D() % 24000L;
        // The window is 1500 ticks wide. If start returns a denial, STARTED_DAY stays unwritten,
        // so each tick inside the window tries again.
        if (t < 13000 || t >= 14500) return; // only at the start of night
        CompoundNBT data = p.getPersistentData();
        if (data.func_74764_b(STARTED_DAY) && data.func_74763_f(STARTED_DAY) == dayOf(w)) return;
        start(p);
    }

    /** Force (or start) the hunt for a player. Returns a denial reason, or null on success. */
    public static String start(ServerPlayerEntity p) {
        if (!HorrorConfig.HUNT_ENABLED.get()) return "the hunt is disabled";
        if (HUNTS.containsKey(p.func_110124_au())) return "a hunt is already running";
        if (HorrorEventManager.isActive(p)) return "a chase is running";
        if (DreamManager.isInDream(p)) return "the player is in the strange world";

        Hunt h = new Hunt();
        h.id = nextId++;
        h.player = p.func_110124_au();
        h.stage = 0;
        HUNTS.put(h.player, h);
        // Any start, whether forced or bed-triggered, marks the day, so tickPlayer will not begin
        // a second hunt that day.
        p.getPersistentData().func_74772_a(STARTED_DAY, dayOf(p.func_71121_q()));

        if (HorrorConfig.HUNT_SWORD.get()) {
            ItemStack sword = new ItemStack(Items.field_151040_l);
            sword.func_200302_a(new StringTextComponent("Hunter's Sword"));
            give(p, sword);
        }
        StoryManager.say(p, "Time to hunt.");
        beginStage(p, h);
        return null;
    }

    /**
     * When func_70441_a returns false, the stack goes to func_70099_a instead.
     */
    private static void give(ServerPlayerEntity p, ItemStack stack) {
        if (!p.field_71071_by.func_70441_a(stack)) p.func_70099_a(stack, 0.5F);
    }

    /**
     * Resets kills, target and timing for h.stage. A nextStageAt of -1 makes onServerTick compare
     * against the deadline again. With no server, now is 0. Stage 0 gets its message from start,
     * so the kill prompt appears only for later stages.
     */
    private static void beginStage(ServerPlayerEntity p, Hunt h) {
        MinecraftServer server = p.func_184102_h();
        long now = server == null ? 0 : server.func_71259_af();
        int length = songTicks();
        h.kills = 0;
        h.target = targetFor(h.stage);
        h.start = now;
        h.deadline = now + length;
        h.nextStageAt = -1;
        if (h.stage > 0) StoryManager.say(p, "Kill " + h.target + ".");
        p.func_146105_b(new StringTextComponent("HUNT 0/" + h.target), true);
        // Spawns two more prey than the target, capped at 12: a target of 5 spawns 7, a target of
        // 15 spawns 12.
        if (HorrorConfig.HUNT_SPAWN_PREY.get()) spawnPrey(p.func_71121_q(), p, h, Math.min(12, h.target + 2));
        // The length is sent so the client's track and timer match the server deadline; the flag
        // is false here and true for the knife phase in fail.
        ModNetwork.sendTo(p, ChasePacket.huntStart(h.id, h.stage, h.target, length, false,
                HorrorConfig.MUSIC_VOLUME.get().floatValue()));
    }

    /**
     * Attempts count spawns at 4 to 12 blocks away. A type with no free spot or no created entity
     * is skipped, so fewer may appear. Each spawned UUID is recorded so removePrey and cancelHunt
     * can remove it later.
     */
    private static void spawnPrey(ServerWorld w, ServerPlayerEntity p, Hunt h, int count) {
        for (int i = 0; i < count; i++) {
            EntityType<?> type = PREY[RNG.nextInt(PREY.length)];
            Vector3d pos = SpotFinder.find(w, p, type, 4 + RNG.nextDouble() * 8, false, false);
            if (pos == null) continue;
            Entity e = type.func_200721_a(w);
            if (e == null) continue;
            e.func_70012_b(pos.field_72450_a, pos.field_72448_b, pos.field_72449_c, RNG.nextFloat() * 360f, 0f);
            if (e instanceof MobEntity) ((MobEntity) e).func_110163_bv();
            w.func_217376_c(e);
            h.prey.add(e.func_110124_au());
        }
    }

    // ---- counting: any non-companion mob kill during a stage ----
    @SubscribeEvent
    public static void onKill(LivingDeathEvent e) {
        // Counts only kills credited to a server player whose hunt is in a running stage. Kills
        // during the knife phase or the 60-tick pause between stages are ignored.
        Entity src = e.getSource().func_76346_g();
        if (!(src instanceof ServerPlayerEntity)) return;
        ServerPlayerEntity p = (ServerPlayerEntity) src;
        Hunt h = HUNTS.get(p.func_110124_au());
        if (h == null || h.knife || h.nextStageAt >= 0) return;
        LivingEntity dead = e.getEntityLiving();
        // Any other living entity counts, not just the spawned prey.
        if (dead instanceof PlayerEntity || dead instanceof FriendlySteveEntity
                || dead instanceof NullEntity || dead instanceof SteveStalkerEntity) return;
        h.kills++;
        p.func_146105_b(new StringTextComponent("HUNT " + Math.min(h.kills, h.target)
                + "/" + h.target), true);
        ModNetwork.sendTo(p, ChasePacket.huntUpdate(h.id, h.kills));
        // Reaching the target hands off to stageDone. For stages 0 and 1 this sets nextStageAt, so
        // further kills are ignored until the next stage begins.
        if (h.kills >= h.target) stageDone(p, h);
    }

    /**
     * Leftover prey is removed whether or not the run continues.
     */
    private static void stageDone(ServerPlayerEntity p, Hunt h) {
        removePrey(p.func_71121_q(), h);
        if (h.stage < 2) {
            StoryManager.say(p, "Good.");
            h.stage++;
            MinecraftServer server = p.func_184102_h();
            // The next stage starts 60 ticks later. A deadline of Long.MAX_VALUE keeps any
            // deadline comparison from firing until beginStage sets a real one.
            h.nextStageAt = (server == null ? 0 : server.func_71259_af()) + 60;
            h.deadline = Long.MAX_VALUE;
        } else {
            win(p, h);
        }
    }

    /**
     * Removing the entry ends ticking. DONE_DAY turns off the bed rule for the rest of this day
     * through nightDone.
     */
    private static void win(ServerPlayerEntity p, Hunt h) {
        HUNTS.remove(h.player);
        p.getPersistentData().func_74772_a(DONE_DAY, dayOf(p.func_71121_q()));
        give(p, new ItemStack(Items.field_151153_ao, 3));
        StoryManager.say(p, "Well done. You can sleep now.");
        ModNetwork.sendTo(p, ChasePacket.huntEnd(h.id, false));
    }

    /**
     * The hunt stays in HUNTS with knife set and gets a fresh deadline of one song length. The
     * client is sent the end of the stage first, then a start with stage 3 and the knife flag.
     */
    private static void fail(ServerPlayerEntity p, Hunt h, long now) {
        removePrey(p.func_71121_q(), h);
        StoryManager.say(p, "You failed.");
        ModNetwork.sendTo(p, ChasePacket.huntEnd(h.id, false));
        h.knife = true;
        int length = songTicks();
        h.start = now;
        h.deadline = now + length;
        p.func_146105_b(new StringTextComponent("RUN"), true);
        spawnKnifeSteve(p, h);
        ModNetwork.sendTo(p, ChasePacket.huntStart(h.id, 3, 0, length, true,
                HorrorConfig.MUSIC_VOLUME.get().floatValue()));
    }

    /**
     * Tries 22 blocks away, then 12. When neither finds a spot, it returns null and knifeSteve
     * keeps its old value, so tickKnife keeps retrying.
     */
    private static SteveStalkerEntity spawnKnifeSteve(ServerPlayerEntity p, Hunt h) {
        ServerWorld w = p.func_71121_q();
        SteveStalkerEntity s = ModEntities.STEVE_STALKER.get().func_200721_a(w);
        if (s == null) return null;
        Vector3d pos = SpotFinder.find(w, p, s.func_200600_R(), 22, false, false);
        if (pos == null) pos = SpotFinder.find(w, p, s.func_200600_R(), 12, false, false);
        if (pos == null) return null;
        s.func_70012_b(pos.field_72450_a, pos.field_72448_b, pos.field_72449_c, 0, 0);
        s.setChaseTarget(p.func_110124_au());
        s.setKnifeMode(true);
        s.setDesiredSpeed(HorrorConfig.KNIFE_START_SPEED.get());
        w.func_217376_c(s);
        h.knifeSteve = s.func_110124_au();
        return s;
    }

    /**
     * At the deadline the Steve is removed and the hunt is dropped without setting DONE_DAY, so
     * the bed rule still applies that night.
     */
    private static void tickKnife(ServerPlayerEntity p, Hunt h, long now) {
        ServerWorld w = p.func_71121_q();
        Entity ent = h.knifeSteve == null ? null : w.func_217461_a(h.knifeSteve);
        if (now >= h.deadline) {
            if (ent != null) ent.func_70106_y();
            HUNTS.remove(h.player);
            ModNetwork.sendTo(p, ChasePacket.huntEnd(h.id, false));
            p.func_146105_b(new StringTextComponent("He is gone... for now."), true);
            return;
        }
        if (ent instanceof SteveStalkerEntity && ent.func_70089_S()) {
            // Every 5 ticks the speed rises with u, the elapsed fraction of the phase: spd = start
            // + (max - start) * u^1.3. Example: start 0.3, max 0.6 and u = 0.5 give 0.3 + 0.3 *
            // 0.406 ≈ 0.42.
            if (now % 5 == 0) {
                // Math.max(1, ...) avoids dividing by zero when the phase length is 0.
                double u = Math.min(1, (now - h.start) / (double) Math.max(1, h.deadline - h.start));
                double spd = HorrorConfig.KNIFE_START_SPEED.get()
                        + (HorrorConfig.KNIFE_MAX_SPEED.get() - HorrorConfig.KNIFE_START_SPEED.get())
                        * Math.pow(u, 1.3);
                ((SteveStalkerEntity) ent).setDesiredSpeed(spd);
            }
        } else if (now % 20 == 0) {
            // While the Steve is missing or no longer passes func_70089_S, a new one is tried
            // every 20 ticks.
            spawnKnifeSteve(p, h);
        }
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent ev) {
        // Runs once per tick in the END phase and returns early when no hunts exist.
        if (ev.phase != TickEvent.Phase.END || HUNTS.isEmpty()) return;
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;
        long now = server.func_71259_af();
        // Loops over a copy because cancelHunt, win and tickKnife remove entries from HUNTS during
        // the loop.
        for (Hunt h : new ArrayList<>(HUNTS.values())) {
            ServerPlayerEntity p = server.func_184103_al().func_177451_a(h.player);
            // A UUID not found in the player list is cancelled with no player, so no packet is
            // sent.
            if (p == null) {
                cancelHunt(h, null);
                continue;
            }
            if (!p.func_70089_S() || p.func_175149_v()) {
                cancelHunt(h, p);
                continue;
            }
            // Checks run in priority order: knife phase, then the pause between stages, then the
            // stage deadline.
            if (h.knife) { tickKnife(p, h, now); continue; }
            if (h.nextStageAt >= 0) { if (now >= h.nextStageAt) beginStage(p, h); continue; }
            if (now >= h.deadline) fail(p, h, now);
        }
    }

    /**
     * UUIDs not found in this world are skipped, and the list is emptied either way.
     */
    private static void removePrey(ServerWorld w, Hunt h) {
        for (UUID u : h.prey) {
            Entity e = w.func_217461_a(u);
            if (e != null) e.func_70106_y();
        }
        h.prey.clear();
    }

    /**
     * The entry is removed before cleanup, and no DONE_DAY is written. The end packet carries
     * true, while win, fail and the end of the knife phase send false.
     */
    private static void cancelHunt(Hunt h, ServerPlayerEntity p) {
        HUNTS.remove(h.player);
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server != null) {
            // Every world is swept because prey or Steve can sit in a world the player has left.
            // removePrey empties the list, so each world is given the whole list again.
            List<UUID> prey = new ArrayList<>(h.prey);
            for (ServerWorld w : server.func_212370_w()) {
                h.prey.clear();
                h.prey.addAll(prey);
                removePrey(w, h);
                if (h.knifeSteve != null) {
                    Entity e = w.func_217461_a(h.knifeSteve);
                    if (e != null) e.func_70106_y();
                }
            }
        }
        if (p != null) ModNetwork.sendTo(p, ChasePacket.huntEnd(h.id, true));
    }

    /** Cancel a running hunt without reward. Returns false if none was running. */
    public static boolean cancel(ServerPlayerEntity p) {
        Hunt h = HUNTS.get(p.func_110124_au());
        if (h == null) return false;
        cancelHunt(h, p);
        return true;
    }

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent e) {
        // Shares LivingDeathEvent with onKill; a dying server player loses any running hunt.
        if (e.getEntity() instanceof ServerPlayerEntity) cancel((ServerPlayerEntity) e.getEntity());
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent ev) {
        if (ev.getPlayer() instanceof ServerPlayerEntity) cancel((ServerPlayerEntity) ev.getPlayer());
    }

    @SubscribeEvent
    public static void onDimension(PlayerEvent.PlayerChangedDimensionEvent ev) {
        if (ev.getPlayer() instanceof ServerPlayerEntity) cancel((ServerPlayerEntity) ev.getPlayer());
    }

    @SubscribeEvent
    public static void onStopping(FMLServerStoppingEvent ev) {
        // Only forgets the hunts. It removes no spawned entities, sends no packets and leaves
        // nextId unchanged.
        HUNTS.clear();
    }

    // ---- beds: the hunt stops you sleeping; the bed breaks shortly after ----
    private static boolean nightDone(ServerPlayerEntity p, ServerWorld w) {
        CompoundNBT d = p.getPersistentData();
        return d.func_74764_b(DONE_DAY) && d.func_74763_f(DONE_DAY) == dayOf(w);
    }

    /**
     * Needs both config switches and that world. It applies from 12500 until the day wraps at
     * 24000, and stops once a win is recorded for the current day.
     */
    private static boolean bedRuleApplies(ServerPlayerEntity p, ServerWorld w) {
        if (!(HorrorConfig.BED_BREAKS.get() && HorrorConfig.HUNT_ENABLED.get())) return false;
        if (w.func_234923_W_() != World.field_234918_g_) return false;
        if ((w.func_72820_D() % 24000L) < 12500L) return false; // only "it's night"
        return !nightDone(p, w);
    }

    /** Trying to sleep in a vanilla bed before finishing the hunt: no sleep, hunt starts. */
    @SubscribeEvent
    public static void onSleep(PlayerSleepInBedEvent ev) {
        if (!(ev.getPlayer() instanceof ServerPlayerEntity)) return;
        ServerPlayerEntity p = (ServerPlayerEntity) ev.getPlayer();
        ServerWorld w = p.func_71121_q();
        if (!bedRuleApplies(p, w)) return;
        ev.setResult(PlayerEntity.SleepResult.OTHER_PROBLEM);
        ev.getOptionalPos().ifPresent(bedPos -> breakBed(w, bedPos));
        StoryManager.say(p, "No sleeping tonight.");
        if (!isActive(p)) start(p);
    }

    /** Placing a bed at night also breaks it, gated the same way. */
    @SubscribeEvent
    public static void onBedPlace(BlockEvent.EntityPlaceEvent ev) {
        if (!(ev.getEntity() instanceof ServerPlayerEntity)) return;
        if (!(ev.getPlacedBlock().func_177230_c() instanceof BedBlock)) return;
        if (!(ev.getWorld() instanceof ServerWorld)) return;
        ServerPlayerEntity p = (ServerPlayerEntity) ev.getEntity();
        ServerWorld w = (ServerWorld) ev.getWorld();
        if (!bedRuleApplies(p, w)) return;
        long today = dayOf(w);
        CompoundNBT d = p.getPersistentData();
        // The stored count is reused only when BED_DAY equals today, so the first placement on a
        // new day counts as attempt 1.
        int count = (d.func_74764_b(BED_DAY) && d.func_74763_f(BED_DAY) == today) ? d.func_74762_e(BED_COUNT) : 0;
        count += 1;
        d.func_74772_a(BED_DAY, today);
        d.func_74768_a(BED_COUNT, count);
        final int attempt = count;
        final BlockPos bedPos = ev.getPos();
        // The lambda captures the world and position, so the break happens 12 ticks later. A
        // second or later placement on the same day also triggers breakHouse when it is enabled.
        TaskQueue.schedule(12, () -> { // ~0.6s: the bed "breaks" after the hunt warning lands
            breakBed(w, bedPos);
            if (attempt >= 2 && HorrorConfig.BED_BREAKS_HOUSE.get()) breakHouse(w, bedPos);
        });
        StoryManager.say(p, attempt == 1 ? "You cannot sleep. Hunt." : "I told you.");
        if (!isActive(p)) start(p);
    }

    /**
     * Removes the block at pos and any bed block in the four horizontal neighbours, which covers
     * the bed's other half.
     */
    private static void breakBed(ServerWorld w, BlockPos pos) {
        w.func_175655_b(pos, false);
        for (Direction dir : Direction.Plane.HORIZONTAL) {
            BlockPos n = pos.func_177972_a(dir);
            if (w.func_180495_p(n).func_177230_c() instanceof BedBlock) w.func_175655_b(n, false);
        }
    }

    /**
     * Samples 70 random positions in a 9×7×9 box: x and z each offset by -4..4, y by -1..5.
     * Repeats are possible, so fewer distinct blocks may break. Positions where func_196958_f is
     * true, a tile entity exists or func_185887_b is negative are skipped, along with NATURAL
     * types.
     */
    private static void breakHouse(ServerWorld w, BlockPos center) {
        w.func_184133_a(null, center, SoundEvents.field_187539_bB, SoundCategory.BLOCKS, 1.2f, 0.6f);
        for (int i = 0; i < 70; i++) {
            BlockPos pos = center.func_177982_a(RNG.nextInt(9) - 4, RNG.nextInt(7) - 1, RNG.nextInt(9) - 4);
            BlockState st = w.func_180495_p(pos);
            if (st.func_196958_f() || st.hasTileEntity() || st.func_185887_b(w, pos) < 0) continue;
            boolean natural = false;
            for (Block b : NATURAL) if (st.func_177230_c() == b) { natural = true; break; }
            if (natural) continue;
            w.func_175655_b(pos, true); // broken blocks drop as items
        }
    }
}
