// Stand-in game's main class: loads the mod, runs the server (and client) tick loop and the console; also the test harness.
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.Consumer;
import java.util.function.Supplier;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.client.Minecraft;
import net.minecraft.command.CommandSource;
import net.minecraft.command.Commands;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.play.server.SPlayerListItemPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.DamageSource;
import net.minecraft.util.Hand;
import net.minecraft.util.RegistryKey;
import net.minecraft.util.Util;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.util.text.TranslationTextComponent;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.world.BlockEvent;
import net.minecraftforge.event.world.WorldEvent;
import net.minecraftforge.fml.event.server.FMLServerStoppingEvent;
import net.minecraftforge.fml.server.ServerLifecycleHooks;

public final class Game {
    private static final String PLAYER_NAME = "Dev";
    private static final int OP_LEVEL = 4;
    private static final String END_OF_INPUT = "\u0000eof";
    /** Owners' classes whose static standinConsole() (if present) registers their console words. */
    private static final String[] CONSOLE_HOOKS = {
        "net.minecraft.server.MinecraftServer",
        "net.minecraft.entity.player.ServerPlayerEntity",
        "net.minecraft.client.Minecraft"
    };

    private static volatile Game current;

    static {
        // The game's log goes to the console through log4j's simple logger, as log4j-api alone has it.
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        System.setProperty("org.apache.logging.log4j.simplelog.level", "INFO");
    }

    private final Path dir;
    private final boolean client;
    private final boolean dedicated;
    private final List<String> captured;
    private boolean packets;
    private MinecraftServer server;
    private CommandDispatcher<CommandSource> dispatcher;
    private final GameProfile profile = new GameProfile(
            UUID.nameUUIDFromBytes(("OfflinePlayer:" + PLAYER_NAME).getBytes(StandardCharsets.UTF_8)), PLAYER_NAME);
    private ServerPlayerEntity player;
    /** The player object while logged out, taken up again by the next !join. */
    private ServerPlayerEntity away;
    private int pendingWait;
    private boolean stopped;

    private Game(Path dir, boolean client, boolean dedicated, boolean capture) {
        this.dir = dir;
        this.client = client && !dedicated;
        this.dedicated = dedicated;
        this.captured = capture ? Collections.synchronizedList(new ArrayList<>()) : null;
        this.packets = dedicated;
    }

    // ------------------------------------------------------------------ access for the other stand-in classes

    /** Every line the game prints goes through here. */
    public static void out(String line) {
        System.out.println(line);
        Game g = current;
        if (g != null && g.captured != null) {
            g.captured.add(line);
        }
    }

    /** The running Dist; without a game, the dedicated server's (no client classes run). */
    public static Dist dist() {
        Game g = current;
        return g != null && g.client ? Dist.CLIENT : Dist.DEDICATED_SERVER;
    }

    /** The player "Dev" while he is logged in, else null. */
    public static ServerPlayerEntity player() {
        Game g = current;
        return g == null ? null : g.player;
    }

    public static MinecraftServer server() {
        Game g = current;
        return g == null ? null : g.server;
    }

    public static boolean isClient() {
        Game g = current;
        return g != null && g.client;
    }

    /** SimpleChannel: a message to a player's client; handled on the client's next tick, or printed. */
    public static void sendToClient(ServerPlayerEntity target, Supplier<String> text, Runnable deliver) {
        Game g = current;
        if (g == null || target == null || target != g.player) {
            return;
        }
        if (g.client) {
            if (g.packets) {
                out("[packet] to " + PLAYER_NAME + ": " + text.get());
            }
            Minecraft.func_71410_x().execute(deliver);
        } else {
            out("[packet] to " + PLAYER_NAME + " (no client here, not handled): " + text.get());
        }
    }

    /** SimpleChannel: a message from the client; handled on the server's next tick. */
    public static void sendToServer(Runnable deliver) {
        Game g = current;
        if (g != null && g.server != null && !g.stopped) {
            g.server.execute(deliver);
        }
    }

    // ------------------------------------------------------------------ start, tick, stop

    /** Test harness: a game in dir, with a client or not, dedicated or not; output captured, no real-time waits. */
    public static Game start(Path dir, boolean client, boolean dedicated) {
        Game g = new Game(dir, client, dedicated, true);
        g.boot();
        return g;
    }

    private void boot() {
        current = this;
        try {
            Files.createDirectories(dir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        if (client) {
            Minecraft.standinCreate();
        }
        Loader.load(dir, dist());
        server = new MinecraftServer(dir.resolve("world").toFile(), dedicated);
        ServerLifecycleHooks.standinSetServer(server);
        dispatcher = new CommandDispatcher<>();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        registerWords();
        for (String name : CONSOLE_HOOKS) {
            runHook(name);
        }
        out("[game] " + (dedicated ? "dedicated server" : client ? "client with integrated server" : "server without client")
                + " started in " + dir.toAbsolutePath().normalize());
        if (client) {
            Minecraft.func_71410_x().standinStart();
        }
        if (dedicated) {
            join();
        }
    }

    private static void runHook(String className) {
        try {
            Method m = Class.forName(className).getMethod("standinConsole");
            m.invoke(null);
        } catch (NoSuchMethodException | ClassNotFoundException e) {
            // that owner registers no words
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(className + ".standinConsole()", e);
        }
    }

    /** Test harness: handles console lines in order; `!wait N` ticks N times. */
    public void run(String... lines) {
        for (String line : lines) {
            if (stopped) {
                return;
            }
            handle(line);
            if (pendingWait > 0) {
                int n = pendingWait;
                pendingWait = 0;
                ticks(n);
            }
        }
    }

    /** Test harness: n game ticks without waiting. */
    public void ticks(int n) {
        for (int i = 0; i < n && !stopped; i++) {
            tick();
        }
    }

    /** Test harness: the lines printed since the start. */
    public List<String> output() {
        synchronized (captured) {
            return new ArrayList<>(captured);
        }
    }

    /** Test harness: print packets to the client too when a client handles them. */
    public void showPackets(boolean on) {
        packets = on || !client;
    }

    /** One game tick: the server's, then the client's. */
    private void tick() {
        guard(() -> MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START)));
        guard(server::runQueuedTasks);
        guard(server::tickWorlds);
        guard(() -> MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END)));
        guard(this::respawnIfDead);
        if (client) {
            guard(() -> Minecraft.func_71410_x().runTick());
        }
    }

    public void stop() {
        if (stopped) {
            return;
        }
        guard(() -> MinecraftForge.EVENT_BUS.post(new FMLServerStoppingEvent(server)));
        if (player != null) {
            guard(this::leave);
        }
        guard(server::standinSave);
        for (ServerWorld w : server.func_212370_w()) {
            guard(() -> MinecraftForge.EVENT_BUS.post(new WorldEvent.Unload(w)));
        }
        stopped = true;
        ServerLifecycleHooks.standinSetServer(null);
        out("[game] stopped, world saved");
    }

    private void guard(Runnable r) {
        try {
            r.run();
        } catch (RuntimeException e) {
            out("[error] " + e);
            e.printStackTrace();
        }
    }

    // ------------------------------------------------------------------ console

    private void handle(String raw) {
        String line = raw.trim();
        if (line.isEmpty() || stopped) {
            return;
        }
        guard(() -> {
            if (line.startsWith("/")) {
                command(line.substring(1));
            } else if (line.startsWith("!")) {
                if (!Console.dispatch(line)) {
                    out("[console] unknown word " + line.split("\\s+")[0] + " (!help lists them)");
                }
            } else {
                chat(line);
            }
        });
        guard(this::respawnIfDead);
    }

    private void command(String command) {
        if (needPlayer()) {
            Commands.standinRun(dispatcher, new CommandSource(player, OP_LEVEL), command);
        }
    }

    private void chat(String text) {
        if (!needPlayer()) {
            return;
        }
        ITextComponent line = new StringTextComponent("<" + PLAYER_NAME + "> " + text);
        if (MinecraftForge.EVENT_BUS.post(new ServerChatEvent(player, text, line))) {
            return;
        }
        UUID from = player.func_110124_au();
        for (ServerPlayerEntity p : new ArrayList<>(server.func_184103_al().func_181057_v())) {
            p.func_145747_a(line, from);
        }
    }

    private boolean needPlayer() {
        if (player == null) {
            out("[console] " + PLAYER_NAME + " is not in the game: !join first");
            return false;
        }
        return true;
    }

    /** A word with its usage; bad or missing arguments print the usage. */
    private void word(String word, String usage, boolean needsPlayer, Consumer<String[]> action) {
        Console.register(word, args -> {
            if (needsPlayer && !needPlayer()) {
                return;
            }
            try {
                action.accept(args);
            } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                out("[console] usage: !" + word + (usage.isEmpty() ? "" : " " + usage));
            }
        });
    }

    private void registerWords() {
        word("help", "", false, a -> out("[console] words: !" + String.join(" !", Console.words())
                + "; /command; plain text is chat"));
        word("wait", "N", false, a -> pendingWait = Integer.parseInt(a[1]));
        word("stop", "", false, a -> stop());
        word("join", "", false, a -> {
            if (player != null) {
                out("[console] " + PLAYER_NAME + " is already in the game");
            } else {
                join();
            }
        });
        word("leave", "", true, a -> leave());
        word("tp", "X Y Z [YAW PITCH]", true, a -> {
            double x = Double.parseDouble(a[1]);
            double y = Double.parseDouble(a[2]);
            double z = Double.parseDouble(a[3]);
            player.func_70634_a(x, y, z);
            if (a.length > 5) {
                face(Float.parseFloat(a[4]), Float.parseFloat(a[5]));
            }
        });
        word("look", "X Y Z | TYPE", true, a -> {
            Vector3d eye = player.func_174824_e(1.0F);
            if (a.length > 3) {
                lookAt(eye, Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3]));
                return;
            }
            Entity e = nearest(a[1]);
            if (e != null) {
                Vector3d to = e.func_174824_e(1.0F);
                lookAt(eye, to.field_72450_a, to.field_72448_b, to.field_72449_c);
            }
        });
        word("time", "T", false, a -> {
            long t = Long.parseLong(a[1]);
            for (ServerWorld w : server.func_212370_w()) {
                w.standinSetDayTime(t);
            }
            out("[time] " + t);
        });
        word("fill", "X1 Y1 Z1 X2 Y2 Z2 BLOCK", true, a -> {
            BlockState state = state(a[7]);
            if (state == null) {
                return;
            }
            int n = 0;
            for (BlockPos p : BlockPos.func_218278_a(pos(a, 1), pos(a, 4))) {
                player.func_71121_q().func_180501_a(new BlockPos(p.func_177958_n(), p.func_177956_o(), p.func_177952_p()), state, 3);
                n++;
            }
            out("[fill] " + n + " blocks of " + state.func_177230_c().standinId());
        });
        word("place", "X Y Z BLOCK", true, a -> {
            BlockState state = state(a[4]);
            if (state == null) {
                return;
            }
            BlockPos pos = pos(a, 1);
            World w = player.func_71121_q();
            BlockState old = w.func_180495_p(pos);
            w.func_180501_a(pos, state, 3);
            if (MinecraftForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(player, w, pos, state))) {
                w.func_180501_a(pos, old, 3);
                out("[place] cancelled");
            } else {
                out("[place] " + state.func_177230_c().standinId() + " " + at(pos));
            }
        });
        word("break", "X Y Z", true, a -> {
            BlockPos pos = pos(a, 1);
            World w = player.func_71121_q();
            BlockState state = w.func_180495_p(pos);
            if (MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(w, pos, state, player))) {
                out("[break] cancelled");
                return;
            }
            w.func_175655_b(pos, true);
            out("[break] " + state.func_177230_c().standinId() + " " + at(pos));
        });
        word("attack", "TYPE [DAMAGE]", true, a -> {
            Entity e = nearest(a[1]);
            if (e == null) {
                return;
            }
            float damage = a.length > 2 ? Float.parseFloat(a[2]) : 1.0F;
            player.func_184609_a(Hand.MAIN_HAND);
            boolean hit = e.func_70097_a(new DamageSource("player", player), damage);
            String health = e instanceof LivingEntity ? ", health " + ((LivingEntity) e).func_110143_aJ() : "";
            out("[attack] " + e.func_200600_R().standinId() + (hit ? " hit for " + damage : " not hurt") + health);
        });
        word("use", "TYPE", true, a -> {
            Entity e = nearest(a[1]);
            if (e != null && !MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(player, Hand.MAIN_HAND, e))) {
                out("[use] " + e.func_200600_R().standinId() + ": nothing happens");
            }
        });
        word("useblock", "X Y Z", true, a -> {
            BlockPos pos = pos(a, 1);
            if (!MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, Hand.MAIN_HAND, pos))) {
                out("[useblock] " + player.func_71121_q().func_180495_p(pos).func_177230_c().standinId() + " " + at(pos));
            }
        });
        word("sneak", "on|off", true, a -> player.func_226284_e_(onOff(a[1])));
        word("sprint", "on|off", true, a -> player.func_70031_b(onOff(a[1])));
        word("jump", "", true, a -> {
            if (player.field_70122_E) {
                Vector3d m = player.func_213322_ci();
                player.func_213293_j(m.field_72450_a, 0.42D, m.field_72449_c);
                player.field_70122_E = false;
            }
        });
        word("sleep", "X Y Z", true, a -> player.standinSleep(pos(a, 1)));
        word("hurt", "N", true, a -> player.func_70097_a(DamageSource.field_76377_j, Float.parseFloat(a[1])));
        word("dim", "overworld|the_nether", true, a -> {
            String name = a[1].toLowerCase(Locale.ROOT).replace("minecraft:", "");
            RegistryKey<World> to = "overworld".equals(name) ? World.field_234918_g_
                    : "the_nether".equals(name) ? World.field_234919_h_ : null;
            ServerWorld target = to == null ? null : server.func_71218_a(to);
            if (target == null) {
                out("[console] unknown dimension " + a[1]);
                return;
            }
            RegistryKey<World> from = player.func_71121_q().func_234923_W_();
            if (from == to) {
                out("[console] already in " + a[1]);
                return;
            }
            player.func_71121_q().standinRemoveEntity(player);
            player.standinSetWorld(target);
            target.func_217376_c(player);
            if (client) {
                Minecraft.func_71410_x().standinRespawn(player, target);
            }
            out("[dimension] minecraft:" + name);
            MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(player, from, to));
        });
    }

    private static boolean onOff(String v) {
        if (!"on".equals(v) && !"off".equals(v)) {
            throw new NumberFormatException(v);
        }
        return "on".equals(v);
    }

    private void face(float yaw, float pitch) {
        player.field_70177_z = yaw;
        player.field_70759_as = yaw;
        player.field_70125_A = pitch;
    }

    private void lookAt(Vector3d eye, double x, double y, double z) {
        double dx = x - eye.field_72450_a;
        double dy = y - eye.field_72448_b;
        double dz = z - eye.field_72449_c;
        float yaw = (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0);
        float pitch = (float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)));
        face(yaw, pitch);
        out(String.format(Locale.ROOT, "[look] yaw %.1f pitch %.1f", yaw, pitch));
    }

    /** The nearest living entity (not the player) of a type: "steve_stalker", "selravo:steve_stalker", "pig". */
    private Entity nearest(String type) {
        String want = type.toLowerCase(Locale.ROOT);
        Entity best = null;
        double bestDist = Double.MAX_VALUE;
        for (Entity e : player.func_71121_q().standinEntities()) {
            String id = e.func_200600_R().standinId();
            boolean match = id.equals(want) || id.substring(id.indexOf(':') + 1).equals(want);
            if (!match || e == player || !e.func_70089_S()) {
                continue;
            }
            double dx = e.func_226277_ct_() - player.func_226277_ct_();
            double dy = e.func_226278_cu_() - player.func_226278_cu_();
            double dz = e.func_226281_cx_() - player.func_226281_cx_();
            double d = dx * dx + dy * dy + dz * dz;
            if (d < bestDist) {
                bestDist = d;
                best = e;
            }
        }
        if (best == null) {
            out("[console] no " + type + " in this world");
        }
        return best;
    }

    private static BlockState state(String id) {
        Block b = Blocks.standinById(id);
        if (b == null) {
            out("[console] unknown block " + id);
            return null;
        }
        return b.func_176223_P();
    }

    private static BlockPos pos(String[] a, int from) {
        return new BlockPos(Double.parseDouble(a[from]), Double.parseDouble(a[from + 1]), Double.parseDouble(a[from + 2]));
    }

    private static String at(BlockPos p) {
        return p.func_177958_n() + " " + p.func_177956_o() + " " + p.func_177952_p();
    }

    // ------------------------------------------------------------------ the player

    private void join() {
        ServerPlayerEntity p = away;
        away = null;
        if (p == null) {
            ServerWorld overworld = server.func_71218_a(World.field_234918_g_);
            p = new ServerPlayerEntity(server, overworld, profile);
            p.func_70634_a(0.5, 64.0, 0.5);
        }
        p.field_70128_L = false;
        player = p;
        server.standinAddPlayer(p);
        p.field_71135_a.func_147359_a(new SPlayerListItemPacket(SPlayerListItemPacket.Action.ADD_PLAYER, p));
        ITextComponent joined = new TranslationTextComponent("multiplayer.player.joined", PLAYER_NAME)
                .func_240699_a_(TextFormatting.YELLOW);
        for (ServerPlayerEntity other : new ArrayList<>(server.func_184103_al().func_181057_v())) {
            other.func_145747_a(joined, Util.field_240973_b_);
        }
        if (client) {
            Minecraft.func_71410_x().standinJoin(p, p.func_71121_q());
        }
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(p));
    }

    private void leave() {
        ServerPlayerEntity p = player;
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(p));
        server.standinRemovePlayer(p);
        player = null;
        away = p;
        if (client) {
            Minecraft.func_71410_x().standinLeave();
        }
        out("[leave] " + PLAYER_NAME + " left the game");
    }

    /** A dead player comes back as a new player object at the spawn, as the game's respawn does. */
    private void respawnIfDead() {
        ServerPlayerEntity old = player;
        if (old == null || old.func_70089_S()) {
            return;
        }
        ServerWorld overworld = server.func_71218_a(World.field_234918_g_);
        ServerPlayerEntity p = new ServerPlayerEntity(server, overworld, profile);
        p.standinCopyFrom(old);
        p.func_70634_a(0.5, 64.0, 0.5);
        server.standinRemovePlayer(old);
        server.standinAddPlayer(p);
        player = p;
        if (client) {
            Minecraft.func_71410_x().standinRespawn(p, overworld);
        }
        out("[respawn] " + PLAYER_NAME);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(p, old, true));
    }

    // ------------------------------------------------------------------ main

    /** Usage: standin.Game [--dedicated] [--dir PATH] [--packets]; console lines on standard input. */
    public static void main(String[] args) throws InterruptedException {
        boolean dedicated = false;
        boolean showPackets = false;
        Path dir = Paths.get(".");
        for (int i = 0; i < args.length; i++) {
            if ("--dedicated".equals(args[i])) {
                dedicated = true;
            } else if ("--packets".equals(args[i])) {
                showPackets = true;
            } else if ("--dir".equals(args[i]) && i + 1 < args.length) {
                dir = Paths.get(args[++i]);
            } else {
                System.err.println("usage: standin.Game [--dedicated] [--dir PATH] [--packets]");
                System.exit(2);
            }
        }
        Game g = new Game(dir, !dedicated, dedicated, false);
        g.packets = showPackets || dedicated;
        g.boot();

        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                String l;
                while ((l = in.readLine()) != null) {
                    lines.put(l);
                }
            } catch (IOException | InterruptedException e) {
                // end of input
            }
            lines.add(END_OF_INPUT);
        }, "console");
        reader.setDaemon(true);
        reader.start();

        long tickNanos = 50_000_000L;
        long next = System.nanoTime();
        int wait = 0;
        while (!g.stopped) {
            while (wait == 0 && !g.stopped) {
                String line = lines.poll();
                if (line == null) {
                    break;
                }
                if (END_OF_INPUT.equals(line)) {
                    g.stop();
                    break;
                }
                g.handle(line);
                wait = g.pendingWait;
                g.pendingWait = 0;
            }
            if (g.stopped) {
                break;
            }
            g.tick();
            if (wait > 0) {
                wait--;
            }
            next += tickNanos;
            long sleep = next - System.nanoTime();
            if (sleep > 0) {
                Thread.sleep(sleep / 1_000_000L, (int) (sleep % 1_000_000L));
            } else if (sleep < -20 * tickNanos) {
                next = System.nanoTime();
            }
        }
        System.exit(0);
    }
}
