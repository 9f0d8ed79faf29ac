/*
 * Runs a server-wide horror story whose stage lives in StoryData: stage 0 is the friendly phase,
 * and killing the friendly Steve moves every player to stage 1. Forge event handlers feed it.
 * Login can show a fake "Steve" join or schedule a chase, chat and right-clicks route to Steve's
 * replies, and death and block events apply the horror rules. The server tick drives per-player
 * timers (watcher, chase, signs, cave shadows, random events) stored in PState objects keyed by
 * player UUID, while the shared Steve id and flags are static fields cleared on server stop.
 * Delayed work goes through TaskQueue, so callbacks look players up again by UUID because they may
 * have logged out meanwhile.
 */
package com.selravo.event;

import com.mojang.authlib.GameProfile;
import com.selravo.HorrorEventType;
import com.selravo.JumpscareType;
import com.selravo.ModEntities;
import com.selravo.config.HorrorConfig;
import com.selravo.entity.BreakerEntity;
import com.selravo.entity.FriendlySteveEntity;
import com.selravo.entity.NullEntity;
import com.selravo.entity.PartyGuestEntity;
import com.selravo.entity.ShadowPersonEntity;
import com.selravo.entity.SteveStalkerEntity;
import com.selravo.util.OggInfo;
import com.selravo.util.SpotFinder;
import com.selravo.util.TaskQueue;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.advancements.Advancement;
import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.block.StandingSignBlock;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.nbt.ListNBT;
import net.minecraft.nbt.StringNBT;
import net.minecraft.network.play.server.SPlayerListItemPacket;
import net.minecraft.potion.EffectInstance;
import net.minecraft.potion.Effects;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tileentity.SignTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.Hand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.Util;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.util.text.TranslationTextComponent;
import net.minecraft.world.GameRules;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.common.util.FakePlayerFactory;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.world.BlockEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.server.FMLServerStoppingEvent;
import net.minecraftforge.fml.server.ServerLifecycleHooks;

/**
 * Main brain of the story line. Handles the fake join, Steve's chat behaviour,
 * stage transitions (kill Steve -> horror begins), the shared living friendly Steve,
 * watcher / chase scheduling, cave shadows and the sign clue, admin reset, the ending,
 * and protecting horror deaths from losing inventory.
 */
@Mod.EventBusSubscriber(modid = "selravo", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class StoryManager {

    /**
     * Key in a player's persistent data holding the world time of their last hit on Steve; onChat
     * reads it to decide whether an apology counts, and reset and endStory remove it.
     */
    public static final String HIT_TAG = "sd_last_hit";

    // Deterministic UUID so the "Steve" player-list entry is stable across sessions.
    private static final GameProfile STEVE_PROFILE =
            new GameProfile(UUID.nameUUIDFromBytes("selravo:Steve".getBytes(StandardCharsets.UTF_8)), "Steve");

    /**
     * One shared generator for every random roll in this class: chat lines, rotations, distances,
     * delays and chances.
     */
    private static final Random RNG = new Random();

    /**
     * Per-player timers, all in server ticks. A zero nextRandom or nextSign means not yet
     * scheduled, and the first check only schedules. A zero nextCave means a cave check is due at
     * once. A chaseAt of Long.MAX_VALUE means no chase is pending.
     */
    public static final class PState {
        /**
         * UUID of this player's current watcher entity, or null when none is known to exist.
         */
        UUID watcher;
        long nextWatcher;
        /**
         * Grows by 10 on each 10-tick check while the player stares at the watcher and shrinks by
         * 10 otherwise; reaching 60 makes the watcher vanish.
         */
        int lookTicks;
        long chaseAt = Long.MAX_VALUE;
        long nextCave;
        long nextRandom;
        long nextSign;
        public boolean dreamRolled;
    }

    /**
     * Created on login, dropped on logout, cleared on server stop; state() also creates entries
     * lazily, so a player is never without one.
     */
    private static final Map<UUID, PState> STATES = new HashMap<>();
    /**
     * UUID of the single shared friendly Steve, or null; findEntity accepts null, so callers pass
     * it without checking.
     */
    private static UUID sharedSteve;
    /**
     * Gates tickSharedSteve: while true and the stage is 0, a missing friendly Steve is respawned
     * near a random player.
     */
    private static boolean steveWanted;
    private static long nextSteveCheck;
    /**
     * Set while the finale runs, so a second startEnding call is ignored until the reset task or
     * server stop clears it.
     */
    private static boolean endingRunning;

    private StoryManager() {
    }

    // ---------------- shared state / lookup ----------------

    public static int getStage(ServerPlayerEntity p) {
        // Without a server the player counts as stage 0, so every stage-gated behaviour stays off.
        return p.func_184102_h() == null ? 0 : StoryData.get(p.func_184102_h()).stage;
    }

    public static void setStage(MinecraftServer server, int stage) {
        // The stage is server-wide, so one call changes it for every online player at once.
        StoryData d = StoryData.get(server);
        d.stage = stage;
        d.func_76185_a();
    }

    public static void setStage(ServerPlayerEntity p, int stage) {
        if (p.func_184102_h() != null) {
            setStage(p.func_184102_h(), stage);
        }
    }

    private static PState state(ServerPlayerEntity p) {
        // computeIfAbsent guarantees a state even for a player whose login event was never seen
        // here.
        return STATES.computeIfAbsent(p.func_110124_au(), k -> new PState());
    }

    private static ServerPlayerEntity player(UUID id) {
        // Returns null when no server is running or the player is offline; every delayed task
        // relies on this null to bail out.
        MinecraftServer s = ServerLifecycleHooks.getCurrentServer();
        return s == null ? null : s.func_184103_al().func_177451_a(id);
    }

    private static long now() {
        MinecraftServer s = ServerLifecycleHooks.getCurrentServer();
        // Falls back to 0 without a server, so a chase scheduled then is timed from tick 0.
        return s == null ? 0 : s.func_71259_af();
    }

    private static Entity findEntity(MinecraftServer server, UUID id) {
        if (id == null) {
            return null;
        }
        // Searches every loaded world, because the shared Steve may be in any dimension.
        for (ServerWorld w : server.func_212370_w()) {
            Entity e = w.func_217461_a(id);
            if (e != null) {
                return e;
            }
        }
        return null;
    }

    private static boolean busy(ServerPlayerEntity p) {
        // While this is true, the tick loop skips the chase, signs, cave shadows and random
        // events, and tickWatcher removes the watcher.
        return HorrorEventManager.isActive(p) || DreamManager.isInDream(p) || HuntManager.isActive(p);
    }

    public static void runLater(int ticks, Runnable r) {
        TaskQueue.schedule(ticks, r);
    }

    public static void say(ServerPlayerEntity p, String text) {
        // The "<Steve> " prefix makes the line look like ordinary player chat; it is sent only to
        // this player.
        p.func_145747_a(new StringTextComponent("<Steve> " + text), Util.field_240973_b_);
    }

    // ================= login / logout =================

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent e) {
        // Only server-side players get a story state.
        if (!(e.getPlayer() instanceof ServerPlayerEntity)) {
            return;
        }
        final UUID id = e.getPlayer().func_110124_au();
        // A fresh state on each login resets all of this player's timers, including any pending
        // chase.
        STATES.put(id, new PState());
        // The 60-tick (3 s) delay gives the client time to finish joining before the fake join or
        // the dream restore runs.
        TaskQueue.schedule(60, () -> {
            ServerPlayerEntity p = player(id);
            if (p == null) {
                return;
            }
            DreamManager.restoreIfNeeded(p);
            PState st = state(p);
            if (getStage(p) == 0) {
                // Example: the fake join appears at tick 60, and at tick 220 steveWanted becomes
                // true only if nobody moved the stage past 0. Otherwise it is set to false,
                // overwriting any earlier value.
                if (steveAllowed(p)) {
                    fakeJoin(p);
                    // If nobody killed Steve quickly, he stays -> mark a friendly spawn later
                    TaskQueue.schedule(160, () -> steveWanted = (getStage(p) == 0));
                }
            } else {
                // After the story has started, every returning player gets a new chase time
                // counted from now.
                scheduleChase(st);
            }
        });
    }

    private static boolean steveAllowed(ServerPlayerEntity p) {
        if (!HorrorConfig.STEVE_JOIN_ENABLED.get()) {
            return false;
        }
        MinecraftServer server = p.func_184102_h();
        // With STEVE_ONLY_DEDICATED off, the join is allowed on any server; with it on, the server
        // must exist and pass the dedicated check.
        return !HorrorConfig.STEVE_ONLY_DEDICATED.get() || (server != null && server.func_71262_S());
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent e) {
        // Only the timers are dropped; a watcher entity already spawned for this player is not
        // removed here.
        STATES.remove(e.getPlayer().func_110124_au());
    }

    /**
     * Nothing spawns: the player only receives a player-list entry for the fixed profile plus a
     * yellow vanilla-style join message, and other players see none of it. fakeLeave sends the
     * matching removal.
     */
    public static void fakeJoin(ServerPlayerEntity p) {
        ServerWorld w = p.func_71121_q();
        FakePlayer fp = FakePlayerFactory.get(w, STEVE_PROFILE);
        p.field_71135_a.func_147359_a(new SPlayerListItemPacket(SPlayerListItemPacket.Action.ADD_PLAYER, fp));
        ITextComponent msg = new TranslationTextComponent("multiplayer.player.joined", "Steve").func_240699_a_(TextFormatting.YELLOW);
        p.func_145747_a(msg, Util.field_240973_b_);
    }

    public static void fakeLeave(ServerPlayerEntity p) {
        ServerWorld w = p.func_71121_q();
        FakePlayer fp = FakePlayerFactory.get(w, STEVE_PROFILE);
        p.field_71135_a.func_147359_a(new SPlayerListItemPacket(SPlayerListItemPacket.Action.REMOVE_PLAYER, fp));
        ITextComponent msg = new TranslationTextComponent("multiplayer.player.left", "Steve").func_240699_a_(TextFormatting.YELLOW);
        p.func_145747_a(msg, Util.field_240973_b_);
    }

    // ================= hits on Steve =================

    /** Steve's reply to the given number of hits a player has landed on him. */
    public static void onSteveHit(ServerPlayerEntity p, int hits) {
        // Any count other than 1, 2 or 3 gets no reply at all.
        if (hits == 1) {
            say(p, "?");
        } else if (hits == 2) {
            say(p, "Why did you hit me?");
        } else if (hits == 3) {
            say(p, "Stop it.");
        }
    }

    // ================= chat: apology after a hit + normal Steve AI =================

    @SubscribeEvent
    public static void onChat(ServerChatEvent e) {
        ServerPlayerEntity p = e.getPlayer();
        String raw = e.getMessage();
        // Lower-casing with Locale.ROOT keeps the English matches independent of the server's
        // locale; the Arabic keywords are matched as written.
        String m = raw.toLowerCase(Locale.ROOT);
        // A missing tag becomes -100000, far enough back that the 1200-tick window below can never
        // match it.
        long last = p.getPersistentData().func_74764_b(HIT_TAG) ? p.getPersistentData().func_74763_f(HIT_TAG) : -100000L;
        // An apology counts only within 1200 ticks (60 s) of the last recorded hit.
        boolean recentlyHit = p.func_71121_q().func_82737_E() - last <= 1200L;
        boolean sorry = m.contains("sorry") || m.contains("sry") || m.contains("my bad") || m.contains("forgive")
                || m.contains("اسف") || m.contains("أسف") || m.contains("آسف") || m.contains("سامحني");
        final UUID id = p.func_110124_au();
        // 30 ticks later, the first friendly Steve found within 40 blocks is forgiven and the hit
        // tag is removed. If none is found, the tag stays, so another apology inside the window
        // can try again.
        if (recentlyHit && sorry) {
            // an apology skips the normal chat AI
            TaskQueue.schedule(30, () -> {
                ServerPlayerEntity pl = player(id);
                if (pl == null) {
                    return;
                }
                List<FriendlySteveEntity> list = pl.field_70170_p.func_175647_a(FriendlySteveEntity.class,
                        pl.func_174813_aQ().func_186662_g(40.0), en -> true);
                if (!list.isEmpty()) {
                    list.get(0).forgive();
                    say(pl, "It's fine. عادي");
                    pl.getPersistentData().func_82580_o(HIT_TAG);
                }
            });
            // The apology never reaches SteveAI, so Steve does not also answer it as normal chat.
            return;
        }
        SteveAI.handleChat(p, raw);
    }

    // ================= right-click the living friendly Steve =================

    @SubscribeEvent
    public static void onInteract(PlayerInteractEvent.EntityInteract e) {
        // Client-side events and targets other than the friendly Steve are ignored.
        if (e.getWorld().field_72995_K || !(e.getTarget() instanceof FriendlySteveEntity)) {
            return;
        }
        // The interact event fires once per hand; accepting only the main hand gives one line per
        // right-click.
        if (e.getHand() != Hand.MAIN_HAND || !(e.getPlayer() instanceof ServerPlayerEntity)) {
            return;
        }
        String[] lines = {"Hey!", "Want to build something together?", "I like it here.", "Did you hear that?", "Stay close to me."};
        say((ServerPlayerEntity) e.getPlayer(), lines[RNG.nextInt(lines.length)]);
        // Cancelling stops the normal entity interaction from also running.
        e.setCanceled(true);
    }

    // ================= Steve killed -> stage 1 =================

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent e) {
        // Only a kill whose damage source traces back to a server player starts the horror.
        if (e.getEntity() instanceof FriendlySteveEntity && e.getSource().func_76346_g() instanceof ServerPlayerEntity) {
            onSteveKilled((ServerPlayerEntity) e.getSource().func_76346_g());
        }
    }

    /** Moves the whole server to stage 1 and starts the horror for every online player. */
    public static void onSteveKilled(ServerPlayerEntity killer) {
        MinecraftServer server = killer.func_184102_h();
        // The stage check makes the transition happen once; later kills while the stage is 1 or
        // higher do nothing.
        if (server == null || getStage(killer) >= 1) {
            return;
        }
        setStage(server, 1);
        // A living friendly Steve (the command's kill) goes too. Clearing these stops the
        // shared-Steve roll from spawning a friendly Steve during the horror.
        Entity living = findEntity(server, sharedSteve);
        if (living != null) {
            living.func_70106_y();
        }
        sharedSteve = null;
        steveWanted = false;
        // Iterates over a copy of the online list, so the loop is unaffected if that list changes
        // while it runs.
        for (ServerPlayerEntity p : new ArrayList<>(server.func_184103_al().func_181057_v())) {
            PState st = state(p);
            // fake Steve leaves from everyone's list
            fakeLeave(p);
            HorrorEventManager.sendJumpscare(p, JumpscareType.PORTRAIT, true);
            // spawn the watcher, scripted chase after delay
            final UUID id = p.func_110124_au();
            // The watcher appears 80 ticks (4 s) after the portrait jumpscare, 32 blocks away.
            TaskQueue.schedule(80, () -> {
                ServerPlayerEntity pl = player(id);
                if (pl != null) {
                    spawnWatcher(pl, 32.0);
                }
            });
            if (HorrorConfig.NOTE_ENABLED.get()) {
                // The note arrives 300 ticks (15 s) after the kill.
                TaskQueue.schedule(300, () -> {
                    ServerPlayerEntity pl = player(id);
                    if (pl != null) {
                        giveNote(pl);
                    }
                });
            }
            // Each online player gets an independent chase time; players who log in later get
            // theirs from onLogin.
            scheduleChase(st);
        }
    }

    private static void scheduleChase(PState st) {
        int min = HorrorConfig.CHASE_DELAY_MIN_SECONDS.get();
        // If the configured maximum is below the minimum, it is raised to the minimum, so the
        // delay is fixed.
        int max = Math.max(min, HorrorConfig.CHASE_DELAY_MAX_SECONDS.get());
        // The bound max - min + 1 makes both ends reachable. Example: min 60 and max 120 give 60
        // to 120 seconds, which is 1200 to 2400 ticks after now.
        st.chaseAt = now() + (min + RNG.nextInt(max - min + 1)) * 20L;
    }

    // ---------------- the note ----------------

    public static void giveNote(ServerPlayerEntity p) {
        // The int casts truncate toward zero, so an X of -3.7 is written as -3.
        String text = "I can see you.\n\nYou are at\nX: " + (int) p.func_226277_ct_() + "\nY: " + (int) p.func_226278_cu_()
                + "\nZ: " + (int) p.func_226281_cx_() + "\n\nDon't worry. I'm just watching.\n- Steve";
        ItemStack book = new ItemStack(Items.field_151164_bB);
        book.func_196082_o().func_74778_a("title", "Note");
        book.func_196082_o().func_74778_a("author", "Steve");
        ListNBT pages = new ListNBT();
        // The page is stored as a serialized JSON text component, the form written-book pages use.
        pages.add(StringNBT.func_229705_a_(ITextComponent.Serializer.func_150696_a(new StringTextComponent(text))));
        book.func_196082_o().func_218657_a("pages", pages);
        // If the inventory has no room, the book is dropped at the player instead.
        if (!p.field_71071_by.func_70441_a(book)) {
            p.func_70099_a(book, 0.5F);
        }
        p.func_146105_b(new StringTextComponent("Steve left a note in your inventory."), true);
    }

    // ================= conversation advancement =================

    public static void grantTheDb(ServerPlayerEntity p) {
        if (p.func_184102_h() == null) {
            return;
        }
        // Grants criterion "seen" of advancement selravo:the_db; if that advancement is not
        // loaded, nothing happens.
        Advancement adv = p.func_184102_h().func_191949_aK()
                .func_192778_a(new ResourceLocation("selravo", "the_db"));
        if (adv != null) {
            p.func_192039_O().func_192750_a(adv, "seen");
        }
    }

    // ================= friendly Steve spawning =================

    /** Spawns/moves the single shared friendly Steve near the player. */
    public static FriendlySteveEntity spawnFriendly(ServerPlayerEntity p) {
        MinecraftServer server = p.func_184102_h();
        if (server == null) {
            return null;
        }
        // The old Steve is removed before a new one is made, so at most one tracked friendly Steve
        // exists.
        Entity old = findEntity(server, sharedSteve);
        if (old != null) {
            old.func_70106_y();
        }
        ServerWorld w = p.func_71121_q();
        FriendlySteveEntity e = ModEntities.FRIENDLY_STEVE.get().func_200721_a(w);
        if (e == null) {
            return null;
        }
        Vector3d spot = SpotFinder.find(w, p, e.func_200600_R(), 5.0, false, false);
        // On failure the old Steve is already gone and sharedSteve names a removed entity, so the
        // next tickSharedSteve roll finds nothing and tries again.
        if (spot == null) {
            return null;
        }
        e.func_70012_b(spot.field_72450_a, spot.field_72448_b, spot.field_72449_c, RNG.nextFloat() * 360, 0);
        w.func_217376_c(e);
        sharedSteve = e.func_110124_au();
        // Marks Steve as wanted so tickSharedSteve keeps him present while the stage is 0.
        steveWanted = true;
        return e;
    }

    // ================= watcher / chase =================

    /** Spawns (or re-positions) the per-player watcher at a given distance. */
    public static SteveStalkerEntity spawnWatcher(ServerPlayerEntity p, double dist) {
        ServerWorld w = p.func_71121_q();
        PState st = state(p);
        // Any previous watcher for this player is removed first, keeping one watcher per player.
        removeWatcher(w, st);
        SteveStalkerEntity e = ModEntities.STEVE_STALKER.get().func_200721_a(w);
        if (e == null) {
            return null;
        }
        Vector3d spot = SpotFinder.find(w, p, e.func_200600_R(), dist, false, false);
        if (spot == null) {
            return null;
        }
        e.func_70012_b(spot.field_72450_a, spot.field_72448_b, spot.field_72449_c, 0, 0);
        e.setChaseTarget(p.func_110124_au());
        e.setWatchMode(true);
        w.func_217376_c(e);
        // The id is recorded only after a successful spawn; on the earlier null returns st.watcher
        // stays null from removeWatcher.
        st.watcher = e.func_110124_au();
        return e;
    }

    private static void removeWatcher(ServerWorld w, PState st) {
        if (st.watcher == null) {
            return;
        }
        Entity e = w.func_217461_a(st.watcher);
        if (e != null) {
            e.func_70106_y();
        }
        st.watcher = null;
    }

    /**
     * Returns how many shadows were actually placed. Example: count 3 with one spot not found
     * returns 2.
     */
    public static int spawnShadows(ServerPlayerEntity p, int count, boolean dark) {
        ServerWorld w = p.func_71121_q();
        int spawned = 0;
        for (int i = 0; i < count; i++) {
            ShadowPersonEntity s = ModEntities.SHADOW_PERSON.get().func_200721_a(w);
            if (s == null) {
                continue;
            }
            // Each shadow tries a spot 12 to 20 blocks away honouring the dark flag, then once
            // more at a new distance without it.
            Vector3d spot = SpotFinder.find(w, p, s.func_200600_R(), 12 + RNG.nextDouble() * 8, false, dark);
            if (spot == null) {
                spot = SpotFinder.find(w, p, s.func_200600_R(), 12 + RNG.nextDouble() * 8, false, false);
            }
            if (spot != null) {
                s.func_70012_b(spot.field_72450_a, spot.field_72448_b, spot.field_72449_c, RNG.nextFloat() * 360, 0);
                w.func_217376_c(s);
                s.func_70624_b(p);
                spawned++;
            }
        }
        return spawned;
    }

    // ---------------- signs ----------------

    public static boolean placeSign(ServerPlayerEntity p) {
        ServerWorld w = p.func_71121_q();
        // The friendly Steve's entity type is used only to find a standing spot 5 to 9 blocks from
        // the player.
        Vector3d spot = SpotFinder.find(w, p, ModEntities.FRIENDLY_STEVE.get(), 5 + RNG.nextDouble() * 4, false, false);
        if (spot == null) {
            return false;
        }
        BlockPos pos = new BlockPos(spot.field_72450_a, spot.field_72448_b, spot.field_72449_c);
        // A random rotation from 0 to 15 turns the sign to face any of the standing sign's 16
        // directions.
        BlockState st = Blocks.field_222384_bX.func_176223_P().func_206870_a(StandingSignBlock.field_176413_a, RNG.nextInt(16));
        w.func_180501_a(pos, st, 3);
        TileEntity te = w.func_175625_s(pos);
        if (te instanceof SignTileEntity) {
            SignTileEntity sign = (SignTileEntity) te;
            // Uses the biome's registry path, or "unknown" when the biome has no registry name.
            String biome = w.func_226691_t_(pos).getRegistryName() == null ? "unknown" : w.func_226691_t_(pos).getRegistryName().func_110623_a();
            sign.func_212365_a(0, new StringTextComponent("I SEE YOU"));
            sign.func_212365_a(1, new StringTextComponent("X: " + (int) p.func_226277_ct_() + " Z: " + (int) p.func_226281_cx_()));
            sign.func_212365_a(2, new StringTextComponent("Y: " + (int) p.func_226278_cu_()));
            sign.func_212365_a(3, new StringTextComponent(biome.replace('_', ' ')));
            sign.func_70296_d();
            // The block update after setting the text is sent so clients see the new sign
            // contents.
            w.func_184138_a(pos, st, st, 3);
        }
        // vanish after a few minutes
        TaskQueue.schedule(20 * 300, () -> {
            if (w.func_175667_e(pos) && w.func_180495_p(pos).func_177230_c() == Blocks.field_222384_bX) {
                w.func_180501_a(pos, Blocks.field_150350_a.func_176223_P(), 3);
            }
        });
        return true;
    }

    // ================= admin reset =================

    public static void reset(ServerPlayerEntity caller) {
        // Unlike endStory, a reset shows no fake rejoin and leaves endingRunning and effects
        // untouched.
        MinecraftServer server = caller.func_184102_h();
        if (server == null) {
            return;
        }
        setStage(server, 0);
        Entity old = findEntity(server, sharedSteve);
        if (old != null) {
            old.func_70106_y();
        }
        sharedSteve = null;
        // Steve is wanted again, so the next stage-0 roll respawns a friendly Steve near someone.
        steveWanted = true;
        for (ServerPlayerEntity p : new ArrayList<>(server.func_184103_al().func_181057_v())) {
            PState st = state(p);
            removeWatcher(p.func_71121_q(), st);
            p.getPersistentData().func_82580_o(HIT_TAG);
            // No chase can fire until scheduleChase runs again, for example on the next login
            // after the stage is raised.
            st.chaseAt = Long.MAX_VALUE;
            HorrorEventManager.stopChase(p);
            DreamManager.stop(p);
            HuntManager.cancel(p);
        }
    }

    // ================= THE FINALE =================

    /** Everyone stops, the prison screen and the ending music play, and at the end everyone
     *  gets fake-rejoined and the story resets. */
    public static void startEnding(MinecraftServer server) {
        if (endingRunning) {
            return;
        }
        endingRunning = true;
        for (ServerPlayerEntity p : new ArrayList<>(server.func_184103_al().func_181057_v())) {
            HorrorEventManager.stopChase(p);
            HuntManager.cancel(p);
            DreamManager.stop(p);
            // The prison screen is sent only when that jumpscare type is enabled in the config.
            if (HorrorConfig.JS_ENABLED[JumpscareType.PRISON.ordinal()].get()) {
                HorrorEventManager.sendJumpscare(p, JumpscareType.PRISON, null);
            }
        }
        double seconds = OggInfo.secondsOf("/assets/selravo/sounds/ending_music.ogg");
        // Example: a 95.3-second track gives ceil(1906) = 1906 ticks. A length of 3 seconds or
        // less, such as a failed read, falls back to 40 seconds, which is 800 ticks.
        final int creditsTicks = (int) Math.ceil((seconds > 3.0 ? seconds : 40.0) * 20.0);
        TaskQueue.schedule(80, () -> {
            for (ServerPlayerEntity p : new ArrayList<>(server.func_184103_al().func_181057_v())) {
                // The effect lasts 100 ticks beyond the credits and shows no particles or icon;
                // endStory removes it when the story resets.
                p.func_195064_c(new EffectInstance(Effects.field_76429_m, creditsTicks + 100, 4, false, false, false));
                HorrorEventManager.sendEndingPacket(p);
            }
        });
        // The story reset fires 60 ticks after the credits end. endingRunning is cleared here
        // and at server stop, so a second startEnding during the sequence does nothing.
        TaskQueue.schedule(80 + creditsTicks + 60, () -> {
            endStory(server);
            endingRunning = false;
        });
    }

    /** Wipes the story back to zero, cleans Steve/watchers, and shows the fake rejoin to each player. */
    public static void endStory(MinecraftServer server) {
        // endStory clears everything reset does, also removes the ending effect, and shows a fresh
        // fake join to every online player.
        setStage(server, 0);
        Entity old = findEntity(server, sharedSteve);
        if (old != null) {
            old.func_70106_y();
        }
        sharedSteve = null;
        steveWanted = true;
        nextSteveCheck = 0;
        for (ServerPlayerEntity p : new ArrayList<>(server.func_184103_al().func_181057_v())) {
            PState st = state(p);
            removeWatcher(p.func_71121_q(), st);
            p.getPersistentData().func_82580_o(HIT_TAG);
            st.chaseAt = Long.MAX_VALUE;
            HorrorEventManager.stopChase(p);
            HuntManager.cancel(p);
            DreamManager.stop(p);
            p.func_195063_d(Effects.field_76429_m);
            fakeJoin(p);
        }
    }

    public static void setWantFriendly(ServerPlayerEntity p, boolean v) {
        // The flag is global; the player argument plays no part in it.
        steveWanted = v;
    }

    // ================= server tick (players handled every 10 ticks) =================

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent e) {
        // Handling only the END phase runs the logic once per tick instead of twice.
        if (e.phase != TickEvent.Phase.END) {
            return;
        }
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) {
            return;
        }
        long now = server.func_71259_af();

        // shared friendly Steve spawn roll (only stage 0)
        if (now % (5 * 20) == 0) {
            tickSharedSteve(server);
        }
        // Player logic runs every 10 ticks, which is why tickWatcher counts lookTicks in steps of
        // 10.
        if (now % 10 != 0) {
            return;
        }
        for (ServerPlayerEntity p : server.func_184103_al().func_181057_v()) {
            // Dead players and spectators are skipped entirely, so their timers wait until they
            // are back.
            if (!p.func_70089_S() || p.func_175149_v()) {
                continue;
            }
            PState st = state(p);
            ServerWorld w = p.func_71121_q();
            boolean busy = busy(p);

            // Sleep checks and hunts run even while busy; everything below that is gated by busy
            // is skipped.
            DreamManager.checkSleep(p, st);
            HuntManager.tickPlayer(p, w, busy);

            if (getStage(p) >= 1) {
                tickWatcher(w, p, st, now, busy);

                // scripted chase
                if (!busy && now >= st.chaseAt) {
                    removeWatcher(w, st);
                    // A null result from startChase is treated as success; only a successful start
                    // can reschedule when CHASE_REPEAT is on, and any other case disables the
                    // chase.
                    boolean ok = HorrorEventManager.startChase(p, true) == null;
                    if (ok && HorrorConfig.CHASE_REPEAT.get()) {
                        scheduleChase(st);
                    } else {
                        st.chaseAt = Long.MAX_VALUE;
                    }
                }

                // sign clue
                if (!busy && HorrorConfig.SIGNS_ENABLED.get()) {
                    tickSigns(p, st, now);
                }
            }

            // cave shadows first, then random events
            if (!busy) {
                tickCave(w, p, st, now);
            }
            if (!busy) {
                tickRandomEvents(p, st, now);
            }
        }
    }

    private static void tickSharedSteve(MinecraftServer server) {
        // Returns without doing anything when Steve is not wanted or nobody is online.
        if (!steveWanted || server.func_184103_al().func_181057_v().isEmpty()) {
            return;
        }
        if (StoryData.get(server).stage != 0) {
            return;
        }
        Entity cur = findEntity(server, sharedSteve);
        // A tracked Steve that still exists and is alive means nothing needs to happen.
        if (cur != null && cur.func_70089_S()) {
            return;
        }
        // despawned (or never spawned): respawn near a random player
        List<ServerPlayerEntity> players = server.func_184103_al().func_181057_v();
        // If the random pick is dead or a spectator, this roll is skipped and the next comes 100
        // ticks later.
        ServerPlayerEntity target = players.get(RNG.nextInt(players.size()));
        if (target.func_70089_S() && !target.func_175149_v()) {
            spawnFriendly(target);
        }
    }

    private static void tickWatcher(ServerWorld w, ServerPlayerEntity p, PState st, long now, boolean busy) {
        // When watchers are disabled or the player is busy, the watcher is removed on every check.
        if (!HorrorConfig.WATCHER_ENABLED.get() || busy) {
            removeWatcher(w, st);
            return;
        }
        Entity we = st.watcher == null ? null : w.func_217461_a(st.watcher);
        if (!(we instanceof SteveStalkerEntity) || !we.func_70089_S()) {
            st.watcher = null;
            // When the watcher is missing and due, a new one spawns 28 to 40 blocks away;
            // nextWatcher moves 400 ticks on whether or not the spawn succeeded.
            if (now >= st.nextWatcher) {
                spawnWatcher(p, 28 + RNG.nextDouble() * 12);
                st.nextWatcher = now + 400; // next spawn/relocate in ~20s if it's gone
            }
            return;
        }
        SteveStalkerEntity watcher = (SteveStalkerEntity) we;
        double dist = watcher.func_70032_d(p);
        Vector3d toWatcher = watcher.func_174824_e(1f).func_178788_d(p.func_174824_e(1f)).func_72432_b();
        // A dot product above 0.985 means the watcher is within about 10 degrees of the view
        // direction, and a line of sight is also required.
        boolean looking = p.func_70040_Z().func_72430_b(toWatcher) > 0.985 && p.func_70685_l(watcher);
        // Example: six looking checks in a row (60 ticks, 3 s) reach 60 and the watcher vanishes;
        // each non-looking check takes 10 off, down to 0.
        if (looking) {
            st.lookTicks += 10;
        } else {
            st.lookTicks = Math.max(0, st.lookTicks - 10);
        }
        // too close or stared at -> vanishes
        if (dist < 9 || st.lookTicks >= 60) {
            watcher.func_70106_y();
            st.watcher = null;
            st.lookTicks = 0;
            // The next watcher waits 600 to 1799 ticks, that is 30 to 90 seconds.
            st.nextWatcher = now + 600 + RNG.nextInt(1200);
        }
    }

    private static void tickRandomEvents(ServerPlayerEntity p, PState st, long now) {
        if (!HorrorConfig.RANDOM_EVENTS_ENABLED.get()) {
            return;
        }
        // The first call only schedules, so no random event fires right after a player's state is
        // created.
        if (st.nextRandom == 0) {
            scheduleRandom(st, now);
            return;
        }
        if (now < st.nextRandom) {
            return;
        }
        // The next time is set before picking, so a null pick or a failed trigger still waits a
        // full interval.
        scheduleRandom(st, now);
        HorrorEventType t = EventRunner.pick(p);
        if (t != null) {
            EventRunner.trigger(p, t);
        }
    }

    private static void scheduleRandom(PState st, long now) {
        int min = HorrorConfig.RANDOM_MIN_SECONDS.get();
        int max = Math.max(min, HorrorConfig.RANDOM_MAX_SECONDS.get());
        st.nextRandom = now + (min + RNG.nextInt(max - min + 1)) * 20L;
    }

    private static void tickSigns(ServerPlayerEntity p, PState st, long now) {
        // As with random events, the first call only schedules the first sign.
        if (st.nextSign == 0) {
            st.nextSign = now + HorrorConfig.SIGN_INTERVAL_SECONDS.get() * 20L;
            return;
        }
        if (now < st.nextSign) {
            return;
        }
        // Each later sign waits the configured interval plus up to 599 extra ticks; a failed
        // placeSign still waits the full time.
        st.nextSign = now + HorrorConfig.SIGN_INTERVAL_SECONDS.get() * 20L + RNG.nextInt(600);
        placeSign(p);
    }

    private static void tickCave(ServerWorld w, ServerPlayerEntity p, PState st, long now) {
        // nextCave starts at 0, so the first cave check runs immediately; after that checks happen
        // every 600 ticks.
        if (!HorrorConfig.CAVE_ENABLED.get() || now < st.nextCave) {
            return;
        }
        st.nextCave = now + 600; // check every 30s
        // Players above CAVE_MAX_Y, or at a position that fails the sky check, get no roll this
        // round.
        if (p.func_226278_cu_() > HorrorConfig.CAVE_MAX_Y.get() || w.func_226660_f_(p.func_233580_cy_())) {
            return;
        }
        if (RNG.nextDouble() < HorrorConfig.CAVE_CHANCE.get()) {
            // One to three shadows are requested in dark spots; the longer 2400-tick (2 min)
            // cooldown applies only if at least one was placed.
            int n = spawnShadows(p, 1 + RNG.nextInt(3), true);
            if (n > 0) {
                st.nextCave = now + 2400; // bigger cooldown after a real spooky event
            }
        }
    }

    // ================= death protection =================

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onPlayerDeathKeepItems(LivingDeathEvent e) {
        if (!HorrorConfig.KEEP_ITEMS_ON_HORROR_DEATH.get() || !(e.getEntity() instanceof ServerPlayerEntity)) {
            return;
        }
        ServerPlayerEntity p = (ServerPlayerEntity) e.getEntity();
        Entity killer = e.getSource().func_76346_g();
        // A death counts as horror when a horror sequence is active for the player or the killer
        // is one of the mod's entities.
        boolean horror = HorrorEventManager.isActive(p) || DreamManager.isInDream(p) || HuntManager.isActive(p)
                || killer instanceof ShadowPersonEntity || killer instanceof SteveStalkerEntity
                || killer instanceof NullEntity || killer instanceof FriendlySteveEntity
                || killer instanceof BreakerEntity || killer instanceof PartyGuestEntity;
        if (!horror) {
            return;
        }
        MinecraftServer server = p.func_184102_h();
        if (server == null) {
            return;
        }
        GameRules.BooleanValue rule = server.func_200252_aR().func_223585_a(GameRules.field_223600_c);
        // If the game rule is already on, it is left untouched, so a value set by an admin is
        // never switched off here.
        if (rule.func_223572_a()) {
            return;
        }
        // Otherwise the rule is switched on for 40 ticks around this death and then switched back
        // off.
        rule.func_223570_a(true, server);
        TaskQueue.schedule(40, () -> rule.func_223570_a(false, server));
    }

    // ================= strong interaction lock =================

    private static boolean locked(PlayerEntity pl) {
        // Only active horror events and dreams lock interaction; hunts do not.
        return pl instanceof ServerPlayerEntity
                && (HorrorEventManager.isActive((ServerPlayerEntity) pl) || DreamManager.isInDream((ServerPlayerEntity) pl));
    }

    @SubscribeEvent
    public static void onBreak(BlockEvent.BreakEvent e) {
        // Block breaking is cancelled while the player is locked.
        if (locked(e.getPlayer())) {
            e.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onPlace(BlockEvent.EntityPlaceEvent e) {
        // Only placements by players are checked; other entities can always place.
        if (e.getEntity() instanceof PlayerEntity && locked((PlayerEntity) e.getEntity())) {
            e.setCanceled(true);
        }
    }

    // ---------------- shutdown ----------------

    @SubscribeEvent
    public static void onStopping(FMLServerStoppingEvent e) {
        // Clears all static story state so the next server start begins fresh; the stage itself is
        // stored in StoryData.
        STATES.clear();
        sharedSteve = null;
        steveWanted = false;
        endingRunning = false;
        SteveAI.forget();
    }
}
