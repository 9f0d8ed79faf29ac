/*
 * Routes a player's chat to the nearest eligible talking mob and answers as one of three personas.
 * handleChat finds the talker and applies a per-player cooldown. It then either builds a canned
 * reply from keywords or sends the persona prompt, recent history and message to GeminiClient.
 * Either way, deliver later prints the line with all bracket tags stripped, and for the friendly
 * persona passes the first tag to act. act gives items, toggles following, requests crafting or
 * calls buildHut. MEMORY and LAST_ASK are concurrent maps shared by all players and cleared by
 * forget.
 */
package com.selravo.event;

import com.selravo.config.HorrorConfig;
import com.selravo.entity.FriendlySteveEntity;
import com.selravo.entity.NullEntity;
import com.selravo.entity.SteveStalkerEntity;
import com.selravo.entity.TheDbEntity;
import com.selravo.util.GeminiClient;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.block.DoorBlock;
import net.minecraft.entity.Entity;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.server.MinecraftServer;
import net.minecraft.state.properties.DoubleBlockHalf;
import net.minecraft.util.Direction;
import net.minecraft.util.Util;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.fml.server.ServerLifecycleHooks;

/**
 * Steve/null/Bloody conversations with the nearest talking entity.
 *
 * Every personality has a hand-written offline reply path, so chat works with
 * no API key. The optional Google Gemini backend (HorrorConfig.GEMINI_API_KEY)
 * makes them actually converse, in the player's language, with per-player
 * conversation memory.
 *
 * Help commands are encoded as [BUILD] [FOOD] [TOOLS] [TORCHES] [CRAFT]
 * [FOLLOW] [STAY] tags inside a reply; they are stripped before display and
 * executed when the friendly Steve delivers the line.
 */
public final class SteveAI {

    private SteveAI() {}

    private static final Random RNG = new Random();
    /**
     * Group 1 captures the tag name without brackets, which is exactly the string act switches on.
     */
    private static final Pattern ACTION = Pattern.compile("\\[(BUILD|FOOD|TOOLS|TORCHES|CRAFT|FOLLOW|STAY)\\]");
    /**
     * Holds one history per "playerUUID:PERSONA" key, each entry a {role, text} pair. One player
     * talking to two personas therefore gets two separate histories.
     */
    private static final Map<String, Deque<String[]>> MEMORY = new ConcurrentHashMap<>();
    /**
     * Holds the server tick of each player's last accepted message, which the chat cooldown reads.
     */
    private static final Map<UUID, Long> LAST_ASK = new ConcurrentHashMap<>();

    private static final class Talker {
        final Persona persona;
        final MobEntity entity;
        Talker(Persona persona, MobEntity entity) { this.persona = persona; this.entity = entity; }
    }

    /** Forgets the cooldowns and histories when the server stops; ticks count from 0 again. */
    static void forget() {
        MEMORY.clear();
        LAST_ASK.clear();
    }

    /** Intercept real player chat. Returns true if it was an AI conversation. */
    public static boolean handleChat(ServerPlayerEntity p, String message) {
        // Every early false leaves the message as ordinary chat.
        if (!HorrorConfig.AI_ENABLED.get()) return false;
        Talker t = nearestTalker(p);
        if (t == null) return false;

        long now = ServerLifecycleHooks.getCurrentServer().func_71259_af();
        Long last = LAST_ASK.get(p.func_110124_au());
        // The cooldown is in ticks: 3 seconds is 60, so a message 40 ticks after the last accepted
        // one passes through as normal chat. The time is stored before any reply exists, so a
        // failed request still starts the cooldown.
        if (last != null && now - last < HorrorConfig.AI_COOLDOWN_SECONDS.get() * 20L) return false;
        LAST_ASK.put(p.func_110124_au(), now);

        String key = HorrorConfig.GEMINI_API_KEY.get().trim();
        Persona persona = t.persona;
        final UUID pid = p.func_110124_au();
        final UUID entityId = t.entity.func_110124_au();

        // With no key the offline path runs: the canned reply is computed now and handed to
        // StoryManager with a delay of 25.
        if (key.isEmpty()) {
            final String reply = simpleReply(persona, message);
            StoryManager.runLater(25, () -> deliver(pid, entityId, persona, reply));
            return true;
        }

        String memKey = pid + ":" + persona.name();
        Deque<String[]> memNow = MEMORY.computeIfAbsent(memKey, k -> new ArrayDeque<>());
        List<String[]> history;
        // The history is copied under the deque's lock, because the callback below may append to
        // the same deque while the request is being built.
        synchronized (memNow) { history = new ArrayList<>(memNow); }

        GeminiClient.ask(key, HorrorConfig.GEMINI_MODEL.get(),
                systemPrompt(persona, p), history, message, (text, error) -> {
                    final String answer;
                    // On error the offline reply is used and nothing is recorded, so a failed turn
                    // never enters the history.
                    if (error != null) {
                        System.err.println("[selravo] Gemini error: " + error);
                        answer = simpleReply(persona, message);
                    } else {
                        answer = text;
                        // keep memory only on real conversation turns
                        Deque<String[]> mem = MEMORY.computeIfAbsent(memKey, k -> new ArrayDeque<>());
                        // Each success adds one user entry and one model entry, then trims from
                        // the front to 10 entries, which keeps the last five exchanges.
                        synchronized (mem) {
                            mem.addLast(new String[]{"user", message});
                            mem.addLast(new String[]{"model", text});
                            while (mem.size() > 10) mem.removeFirst();
                        }
                    }
                    MinecraftServer s = ServerLifecycleHooks.getCurrentServer();
                    // Delivery is passed to the server through execute, so world and player access
                    // run on the server thread. With no server the answer is dropped.
                    if (s != null) s.execute(() -> deliver(pid, entityId, persona, answer));
                });
        return true;
    }

    private static Talker nearestTalker(ServerPlayerEntity p) {
        double range = HorrorConfig.AI_TALK_RANGE.get();
        // The box grows by range horizontally and by half of it vertically, so range 16 gives ±16
        // in x/z and ±8 in y. It accepts friendly Steves, null entities except TheDbEntity, and
        // stalkers only in watch mode.
        List<MobEntity> list = p.field_70170_p.func_175647_a(MobEntity.class,
                p.func_174813_aQ().func_72314_b(range, range / 2.0, range), e ->
                        e instanceof FriendlySteveEntity
                                || (e instanceof NullEntity && !(e instanceof TheDbEntity))
                                || (e instanceof SteveStalkerEntity && ((SteveStalkerEntity) e).isWatchMode()));
        MobEntity best = null;
        double bd = Double.MAX_VALUE;
        for (MobEntity e : list) {
            // Compares squared distances, which picks the same nearest mob without a square root.
            double d = e.func_70068_e(p);
            if (d < bd) { bd = d; best = e; }
        }
        if (best == null) return null;
        // NullEntity is tested first. A match that is neither a null entity nor a friendly Steve
        // can only be a watching stalker, hence BLOODY.
        Persona persona = best instanceof NullEntity ? Persona.NULL
                : best instanceof FriendlySteveEntity ? Persona.STEVE : Persona.BLOODY;
        return new Talker(persona, best);
    }

    private static String systemPrompt(Persona persona, ServerPlayerEntity p) {
        // The language and no-AI rules are appended to every persona's prompt.
        String lang = "Always answer in the same language the player writes in. "
                + "Never mention that you are an AI or a language model. ";
        switch (persona) {
            case NULL:
                return "You are 'null', a black faceless entity inside a Minecraft "
                        + "psychological horror game. You stare at the player. Answer in broken, "
                        + "eerie, lowercase fragments, at most 10 words. You are never helpful. "
                        + "Hint that you are always behind them. " + lang;
            case BLOODY:
                return "You are Steve, but the player killed you and now you are bloody "
                        + "and watch them from far away. Speak softly, sad and slightly menacing, "
                        + "at most 14 words. You know their name is " + p.func_200200_C_().getString() + ". " + lang;
            default:
                // The tags named here have to match ACTION and the cases in act. A tag outside the
                // pattern would stay in the shown text and do nothing.
                return "You are Steve, the friendly companion of the player in a Minecraft "
                        + "horror game. Speak in short simple kind sentences (max 18 words). "
                        + "You can help: if the player asks you to build a house or shelter add "
                        + "[BUILD]; for food add [FOOD]; for tools or weapons add [TOOLS]; for "
                        + "torches or light add [TORCHES]; to craft something add [CRAFT]; to "
                        + "follow them add [FOLLOW]; to stay here add [STAY]. Put at most one such "
                        + "tag at the very end of your answer. Sometimes you feel uneasy, as if "
                        + "something is watching. The player's name is " + p.func_200200_C_().getString() + ". " + lang;
        }
    }

    // -------------------------------------------------------------- delivery

    private static void deliver(UUID playerId, UUID entityId,
                                Persona persona, String raw) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;
        ServerPlayerEntity p = server.func_184103_al().func_177451_a(playerId);
        // If the player has gone offline, the reply is dropped.
        if (p == null) return;

        String text = raw;
        final String action;
        String found = null;
        Matcher m = ACTION.matcher(raw);
        // Only the first tag is acted on, but every tag is removed from the shown text. A reply
        // that is only a tag prints an empty line after the name.
        if (m.find()) found = m.group(1);
        action = found;
        text = ACTION.matcher(text).replaceAll("").trim();
        if (text.length() > 220) text = text.substring(0, 220);

        String name = persona == Persona.NULL ? "null" : "Steve";
        StringTextComponent line = new StringTextComponent("<" + name + "> " + text);
        if (persona == Persona.NULL) line.func_240699_a_(TextFormatting.DARK_GRAY);
        if (persona == Persona.BLOODY) line.func_240699_a_(TextFormatting.DARK_RED);
        p.func_145747_a(line, Util.field_240973_b_);

        // Only the friendly persona runs actions. The entity is looked up in the player's current
        // world; if it is gone or elsewhere, steve is null. Item gifts and building still run, but
        // FOLLOW, STAY and CRAFT then do nothing.
        if (persona == Persona.STEVE && action != null) {
            Entity e = p.func_71121_q().func_217461_a(entityId);
            FriendlySteveEntity steve = e instanceof FriendlySteveEntity ? (FriendlySteveEntity) e : null;
            act(p, steve, action);
        }
    }

    /** Executes a help command; building is refused during an event, dream or hunt. */
    public static void act(ServerPlayerEntity p, FriendlySteveEntity steve, String action) {
        // Only BUILD reads locked, so gifts and follow changes still work during events.
        boolean locked = HorrorEventManager.isActive(p) || DreamManager.isInDream(p)
                || HuntManager.isActive(p);
        switch (action) {
            case "FOLLOW":
                if (steve != null) steve.setFollowEnabled(true);
                break;
            case "STAY":
                if (steve != null) steve.setFollowEnabled(false);
                break;
            case "BUILD":
                if (locked || !HorrorConfig.AI_BUILD_ENABLED.get()) {
                    StoryManager.say(p, "Not now.");
                    return;
                }
                buildHut(p);
                break;
            case "FOOD":
                give(p, new ItemStack(Items.field_151025_P, 6));
                break;
            case "TOOLS":
                give(p, new ItemStack(Items.field_151050_s));
                give(p, new ItemStack(Items.field_151052_q));
                give(p, new ItemStack(Items.field_151049_t));
                break;
            case "TORCHES":
                give(p, new ItemStack(Items.field_221657_bQ, 16));
                break;
            case "CRAFT":
                if (steve != null) steve.requestCraft();
                break;
            default:
                break;
        }
    }

    private static void give(ServerPlayerEntity p, ItemStack stack) {
        // When the inventory insert reports failure, the stack is dropped at the player instead.
        if (!p.field_71071_by.func_70441_a(stack)) p.func_70099_a(stack, 0.5F);
    }

    /** Small hut in front of the player: floor, walls, roof, door, torch. */
    public static void buildHut(ServerPlayerEntity p) {
        ServerWorld w = p.func_71121_q();
        // direction the player faces, snapped to a cardinal
        double lx = p.func_70040_Z().field_72450_a, lz = p.func_70040_Z().field_72449_c;
        // Snaps to the stronger horizontal axis, so a look of (0.3, y, -0.9) gives NORTH. Equal x
        // and z magnitudes fall to the z branch.
        Direction face = Math.abs(lx) > Math.abs(lz)
                ? (lx > 0 ? Direction.EAST : Direction.WEST)
                : (lz > 0 ? Direction.SOUTH : Direction.NORTH);
        BlockPos c = p.func_233580_cy_().func_177967_a(face, 5);
        int y0 = c.func_177956_o();
        // Covers a 5x5 footprint around c: floor at dy -1, edge columns walled from dy 0 to 2,
        // inner columns given the other state to clear the room, and roof at dy 3. All of these go
        // through setIfFree, so blocks that fail its check are kept.
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                boolean edge = Math.abs(dx) == 2 || Math.abs(dz) == 2;
                setIfFree(w, c.func_177982_a(dx, -1, dz), Blocks.field_196662_n.func_176223_P());
                for (int dy = 0; dy <= 2; dy++) {
                    setIfFree(w, c.func_177982_a(dx, dy, dz),
                            edge ? Blocks.field_196662_n.func_176223_P() : Blocks.field_150350_a.func_176223_P());
                }
                setIfFree(w, c.func_177982_a(dx, 3, dz), Blocks.field_196662_n.func_176223_P());
            }
        }
        // door toward the player
        Direction toPlayer = face.func_176734_d();
        // The door sits in the wall ring, two blocks from the centre on the player's side. Unlike
        // the rest it is written without setIfFree: both cells are cleared first, then the lower
        // and upper halves are placed facing the player.
        BlockPos door = c.func_177967_a(toPlayer, 2);
        w.func_180501_a(door, Blocks.field_150350_a.func_176223_P(), 3);
        w.func_180501_a(door.func_177984_a(), Blocks.field_150350_a.func_176223_P(), 3);
        BlockState low = Blocks.field_180413_ao.func_176223_P()
                .func_206870_a(DoorBlock.field_176520_a, toPlayer)
                .func_206870_a(DoorBlock.field_176523_O, DoubleBlockHalf.LOWER);
        BlockState up = Blocks.field_180413_ao.func_176223_P()
                .func_206870_a(DoorBlock.field_176520_a, toPlayer)
                .func_206870_a(DoorBlock.field_176523_O, DoubleBlockHalf.UPPER);
        w.func_180501_a(door, low, 3);
        w.func_180501_a(door.func_177984_a(), up, 3);
        // The torch goes at the interior corner (+1, 0, +1), inside the cleared room.
        setIfFree(w, new BlockPos(c.func_177958_n() + 1, y0, c.func_177952_p() + 1), Blocks.field_150478_aa.func_176223_P());
        StoryManager.say(p, "Here. A shelter.");
    }

    private static void setIfFree(ServerWorld w, BlockPos pos, BlockState state) {
        BlockState cur = w.func_180495_p(pos);
        // Writes only when the current state passes one of the two checks; otherwise the existing
        // block stays.
        if (cur.func_196958_f() || cur.func_185904_a().func_76222_j()) w.func_180501_a(pos, state, 3);
    }

    // ------------------------------------------------- offline fallback

    private enum Persona { STEVE, NULL, BLOODY }

    private static boolean has(String m, String... words) {
        // Returns true on the first word found anywhere in m. Matching is by substring, so a
        // keyword also matches inside a longer word.
        for (String w : words) if (m.contains(w)) return true;
        return false;
    }

    static String simpleReply(Persona persona, String message) {
        // Lowercases with Locale.ROOT so the English keywords match whatever the server's default
        // locale is.
        String m = message.toLowerCase(Locale.ROOT);
        // The null and bloody personas ignore the message and pick a random line.
        if (persona == Persona.NULL) {
            String[] n = {"i see you.", "behind you.", "dont look.",
                    "you cant leave.", "it is dark here.", "null.", "turn around."};
            return n[RNG.nextInt(n.length)];
        }
        if (persona == Persona.BLOODY) {
            String[] b = {"why did you do it?", "i am still here.",
                    "i remember.", "you cant hide.", "i am watching."};
            return b[RNG.nextInt(b.length)];
        }
        // Steve
        if (has(m, "build", "house", "shelter", "ابن", "بيت", "ملجأ"))
            return "Okay, I will build a shelter. [BUILD]";
        if (has(m, "food", "hungry", "bread", "جعان", "اكل", "أكل"))
            return "Here, eat something. [FOOD]";
        if (has(m, "tool", "sword", "pickaxe", "weapon", "سلاح", "أداة"))
            return "Take these tools. [TOOLS]";
        if (has(m, "torch", "dark", "light", "مشعل", "نور", "ظلام"))
            return "Take some torches. [TORCHES]";
        if (has(m, "craft", "table", "صنع", "كرافت"))
            return "Let me craft something. [CRAFT]";
        if (has(m, "follow", "come", "تعال", "اتبعني"))
            return "I am coming. [FOLLOW]";
        if (has(m, "stay", "wait", "stop", "استنى", "قف", "استنا"))
            return "Okay, I will wait here. [STAY]";
        // The help, name and greeting replies carry no tag, so they trigger nothing.
        if (has(m, "help", "ساعدني", "مساعدة"))
            return "I can build, craft, give food, tools or torches.";
        if (has(m, "who", "name", "مين", "اسمك"))
            return "I am Steve. Your friend.";
        if (has(m, "hello", "hi", "hey", "اهلا", "مرحبا", "ازيك", "سلام"))
            return "Hey! Good to see you.";
        // When no keyword matched, a random line with no action is returned.
        String[] r = {"Hmm.", "Did you hear something?", "Stay close to me.",
                "I feel like someone is watching us.", "Let's build something."};
        return r[RNG.nextInt(r.length)];
    }
}
