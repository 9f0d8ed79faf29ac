// Stand-in for the game's net.minecraft.client.Minecraft: the client, which draws no pixels and prints what it draws.
package net.minecraft.client;

import com.mojang.blaze3d.matrix.MatrixStack;
import java.util.Arrays;
import java.util.Locale;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import net.minecraft.client.audio.MusicTicker;
import net.minecraft.client.audio.SoundHandler;
import net.minecraft.client.entity.player.ClientPlayerEntity;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.screen.IngameMenuScreen;
import net.minecraft.client.gui.screen.MainMenuScreen;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.gui.widget.TextFieldWidget;
import net.minecraft.client.gui.widget.Widget;
import net.minecraft.client.network.play.ClientPlayNetHandler;
import net.minecraft.client.network.play.NetworkPlayerInfo;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.world.ClientWorld;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.resources.IResourceManager;
import net.minecraft.resources.SimpleReloadableResourceManager;
import net.minecraft.util.MovementInput;
import net.minecraft.world.World;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.EntityViewRenderEvent;
import net.minecraftforge.client.event.GuiOpenEvent;
import net.minecraftforge.client.event.GuiScreenEvent;
import net.minecraftforge.client.event.InputUpdateEvent;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.world.WorldEvent;
import net.minecraftforge.fml.client.gui.screen.ModListScreen;
import standin.Console;
import standin.Game;

public class Minecraft {
    private static Minecraft instance;
    private static boolean drawing;

    /** player, world, fontRenderer, gameSettings */
    public ClientPlayerEntity field_71439_g;
    public ClientWorld field_71441_e;
    public final FontRenderer field_71466_p = new FontRenderer();
    public final GameSettings field_71474_y = new GameSettings();

    /**
     * A fixed scaled size that never changes; in the game it follows the window size and GUI
     * scale.
     */
    private final MainWindow window = new MainWindow(480, 270);
    private final IResourceManager resources = new SimpleReloadableResourceManager();
    private final TextureManager textures = new TextureManager(resources);
    private final EntityRendererManager renderers = new EntityRendererManager(textures);
    private final SoundHandler sounds = new SoundHandler();
    private final MusicTicker music = new MusicTicker(this);
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private ClientPlayNetHandler connection;
    private Screen screen;

    public static Minecraft standinCreate() {
        // Until this runs getInstance gives null; the game sets its instance while the client is
        // constructed.
        instance = new Minecraft();
        return instance;
    }

    /** getInstance */
    public static Minecraft func_71410_x() { return instance; }

    /** getResourceManager */
    public IResourceManager func_195551_G() { return resources; }

    /** getMusicTicker */
    public MusicTicker func_181535_r() { return music; }

    /** getSoundHandler */
    public SoundHandler func_147118_V() { return sounds; }

    /** getMainWindow */
    public MainWindow func_228018_at_() { return window; }

    /** getTextureManager */
    public TextureManager func_110434_K() { return textures; }

    /** getConnection */
    public ClientPlayNetHandler func_147114_u() { return connection; }

    /** isGamePaused */
    public boolean func_147113_T() {
        // The game also requires a single-player world not opened to LAN; here any open world with
        // a pausing screen counts.
        return field_71441_e != null && screen != null && screen.func_231177_au__();
    }

    /** displayGuiScreen: null is no screen in a world, the main menu outside one */
    public void func_147108_a(Screen next) {
        if (next == null && field_71441_e == null) {
            next = new MainMenuScreen();
        }
        GuiOpenEvent event = new GuiOpenEvent(next);
        if (MinecraftForge.EVENT_BUS.post(event)) {
            return;
        }
        // The old screen gets no onClose call here, and a null screen for a dead player stays null
        // instead of opening the death screen as in the game.
        screen = event.getGui();
        Game.out("[screen] " + name(screen));
        if (screen != null) {
            screen.func_231158_b_(this, window.func_198107_o(), window.func_198087_p());
        }
    }

    private static String name(Screen s) {
        return s == null ? "none" : s.getClass().getSimpleName();
    }

    public void standinStart() {
        func_147108_a(new MainMenuScreen());
    }

    /** Queued to the client's next tick. */
    public void execute(Runnable task) {
        // Always queued, even on the client thread, where the game would run the task at once.
        tasks.add(task);
    }

    public void standinJoin(ServerPlayerEntity player, World world) {
        connection = new ClientPlayNetHandler();
        standinRespawn(player, world);
        func_147108_a(null);
    }

    /** New player object or world: a replaced client world unloads. */
    public void standinRespawn(ServerPlayerEntity player, World world) {
        if (field_71441_e != null && field_71441_e.standinServerWorld() != world) {
            MinecraftForge.EVENT_BUS.post(new WorldEvent.Unload(field_71441_e));
            field_71441_e = null;
        }
        if (field_71441_e == null) {
            field_71441_e = new ClientWorld(world);
        }
        field_71439_g = new ClientPlayerEntity(player);
        connection.standinAdd(new NetworkPlayerInfo(player.func_110124_au(), player.func_200200_C_().getString()));
    }

    public void standinLeave() {
        if (field_71441_e == null) {
            return;
        }
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggedOutEvent());
        MinecraftForge.EVENT_BUS.post(new WorldEvent.Unload(field_71441_e));
        field_71441_e = null;
        field_71439_g = null;
        connection = null;
        func_147108_a(null);
    }

    public void runTick() {
        Runnable task;
        while ((task = tasks.poll()) != null) {
            task.run();
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (screen != null) {
            screen.func_231023_e_();
        }
        music.standinTick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** One frame: camera, fog, input (the player holds forward and jump), entities, HUD, then the screen. */
    public void runFrame() {
        drawing = true;
        try {
            Game.out("[frame] screen " + name(screen) + (func_147113_T() ? " (paused)" : ""));
            if (field_71439_g != null) {
                renderWorld(field_71439_g.standinServerPlayer());
                if (field_71474_y.field_74319_N) {
                    Game.out("[frame] hud hidden");
                } else {
                    // Only the Post event for ALL is posted; the game also posts Pre events and
                    // per-element ones.
                    MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Post(new MatrixStack(), 0,
                            RenderGameOverlayEvent.ElementType.ALL));
                }
            }
            if (screen != null) {
                Screen s = screen;
                MatrixStack ms = new MatrixStack();
                // Mouse position and partial tick are always zero here, where the game passes the
                // real ones.
                s.func_230430_a_(ms, 0, 0, 0);
                MinecraftForge.EVENT_BUS.post(new GuiScreenEvent.DrawScreenEvent.Post(s, ms, 0));
            }
        } finally {
            drawing = false;
        }
    }

    private void renderWorld(ServerPlayerEntity p) {
        EntityViewRenderEvent.CameraSetup cam = new EntityViewRenderEvent.CameraSetup(0, p.field_70177_z,
                p.field_70125_A, 0);
        MinecraftForge.EVENT_BUS.post(cam);
        Game.out(String.format("[frame] camera yaw %.2f pitch %.2f roll %.2f", cam.getYaw(), cam.getPitch(),
                cam.getRoll()));
        EntityViewRenderEvent.FogColors fog = new EntityViewRenderEvent.FogColors(0, 0.7F, 0.8F, 1.0F);
        MinecraftForge.EVENT_BUS.post(fog);
        EntityViewRenderEvent.FogDensity density = new EntityViewRenderEvent.FogDensity(0, 0);
        boolean applied = MinecraftForge.EVENT_BUS.post(density);
        Game.out(String.format("[frame] fog %.2f %.2f %.2f density %s", fog.getRed(), fog.getGreen(), fog.getBlue(),
                applied ? String.format("%.3f", density.getDensity()) : "default"));
        MovementInput in = new MovementInput();
        // Fixed input in place of keys: forward 1 with forward and jump pressed, before listeners
        // may change it.
        in.field_192832_b = 1;
        in.field_187255_c = true;
        in.field_78901_c = true;
        MinecraftForge.EVENT_BUS.post(new InputUpdateEvent(in));
        boolean frozen = in.field_192832_b == 0 && !in.field_187255_c && !in.field_78901_c;
        Game.out("[frame] input " + (frozen ? "frozen" : "forward " + in.field_192832_b + " jump " + in.field_78901_c));
        for (Entity e : field_71441_e.standinEntities()) {
            // Entities beyond 64 blocks are skipped; the game's range depends on render distance
            // and entity type.
            if (e == p || e.func_70068_e(p) > 64 * 64) {
                continue;
            }
            String line = String.format("[frame] entity %s %.1f %.1f %.1f", e.func_200600_R().standinId(),
                    e.func_226277_ct_(), e.func_226278_cu_(), e.func_226281_cx_());
            EntityRenderer<? super Entity> r = renderers.standinRenderer(e);
            Game.out(r == null ? line : line + " " + r.standinRender(e, 0));
        }
    }

    /** Drawing calls are printed while a frame is drawn. */
    public static void standinDraw(String what) {
        if (drawing) {
            Game.out("[frame] " + what);
        }
    }

    public static String standinPoint(MatrixStack ms, double x, double y) {
        return String.format("%.1f,%.1f", ms.standinX(x), ms.standinY(y));
    }

    public static void standinConsole() {
        if (!Game.isClient()) {
            return;
        }
        Console.register("menu", instance::menu);
        Console.register("click", instance::click);
        Console.register("field", instance::field);
        Console.register("key", instance::key);
        Console.register("frame", a -> instance.runFrame());
    }

    private void menu(String[] a) {
        String w = a.length > 1 ? a[1] : "";
        if (w.equals("main")) {
            func_147108_a(new MainMenuScreen());
        } else if (w.equals("pause")) {
            func_147108_a(new IngameMenuScreen());
        } else if (w.equals("mods")) {
            func_147108_a(new ModListScreen(screen));
        } else {
            Game.out("[screen] usage: !menu main|pause|mods");
        }
    }

    /** The first widget whose label starts with the words; without words, the screen's middle. */
    private void click(String[] a) {
        String label = String.join(" ", Arrays.copyOfRange(a, 1, a.length)).toLowerCase(Locale.ROOT);
        if (screen != null && label.isEmpty()) {
            screen.func_231044_a_(window.func_198107_o() / 2.0, window.func_198087_p() / 2.0, 0);
            return;
        }
        for (Widget w : screen == null ? new Widget[0] : screen.standinWidgets()) {
            if (w.standinLabel().toLowerCase(Locale.ROOT).startsWith(label)) {
                screen.func_231044_a_(w.standinCenterX(), w.standinCenterY(), 0);
                return;
            }
        }
        Game.out("[screen] no button \"" + label + "\"");
    }

    /** Sets the text of the N-th text field (from 1). */
    private void field(String[] a) {
        int n = a.length > 1 && a[1].matches("\\d+") ? Integer.parseInt(a[1]) : 0;
        for (Widget w : screen == null ? new Widget[0] : screen.standinWidgets()) {
            if (w instanceof TextFieldWidget && --n == 0) {
                TextFieldWidget f = (TextFieldWidget) w;
                f.func_146180_a(String.join(" ", Arrays.copyOfRange(a, 2, a.length)));
                Game.out("[screen] field " + a[1] + " \"" + f.func_146179_b() + "\"");
                return;
            }
        }
        Game.out("[screen] no such text field");
    }

    /** To the open screen; else ESC opens the pause menu. F1 hides or shows the HUD. */
    private void key(String[] a) {
        String k = a.length > 1 ? a[1].toLowerCase(Locale.ROOT) : "";
        int code = k.equals("esc") ? 256 : k.equals("enter") ? 257 : k.equals("space") ? 32 : -1;
        if (k.equals("f1")) {
            field_71474_y.field_74319_N = !field_71474_y.field_74319_N;
        } else if (code < 0) {
            Game.out("[screen] usage: !key esc|enter|space|f1");
        } else if (screen != null) {
            screen.func_231046_a_(code, 0, 0);
        } else if (code == 256 && field_71441_e != null) {
            func_147108_a(new IngameMenuScreen());
        }
    }
}
