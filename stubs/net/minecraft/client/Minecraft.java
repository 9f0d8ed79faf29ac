// Stand-in for the game's net.minecraft.client.Minecraft: the client, which draws no pixels and records what it draws.
package net.minecraft.client;

import com.mojang.blaze3d.matrix.MatrixStack;
import java.util.List;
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
    /** Entities farther than this from the player are not drawn. */
    private static final double RENDER_DISTANCE = 64.0;

    private static Minecraft instance;
    /** True while runFrame draws: what is drawn is printed. */
    private static boolean drawing;

    /** player */
    public ClientPlayerEntity field_71439_g;
    /** world */
    public ClientWorld field_71441_e;
    /** fontRenderer */
    public final FontRenderer field_71466_p = new FontRenderer();
    /** gameSettings */
    public final GameSettings field_71474_y = new GameSettings();

    private final MainWindow window = new MainWindow(480, 270);
    private final IResourceManager resourceManager = new SimpleReloadableResourceManager();
    private final TextureManager textureManager = new TextureManager(resourceManager);
    private final EntityRendererManager renderManager = new EntityRendererManager(textureManager);
    private final SoundHandler soundHandler = new SoundHandler();
    private final MusicTicker musicTicker = new MusicTicker(this);
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private ClientPlayNetHandler connection;
    private Screen currentScreen;

    private Minecraft() {
    }

    /** Makes the client (once per game start). */
    public static Minecraft standinCreate() {
        instance = new Minecraft();
        return instance;
    }

    /** getInstance */
    public static Minecraft func_71410_x() {
        return instance;
    }

    /** The client has loaded: it shows the main menu. */
    public void standinStart() {
        func_147108_a(new MainMenuScreen());
    }

    /** Work handed to the client, run at the start of its next tick. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    // ---- mod-visible getters ---------------------------------------------------------------

    /** getResourceManager */
    public IResourceManager func_195551_G() {
        return resourceManager;
    }

    /** getMusicTicker */
    public MusicTicker func_181535_r() {
        return musicTicker;
    }

    /** getSoundHandler */
    public SoundHandler func_147118_V() {
        return soundHandler;
    }

    /** isGamePaused: a pause screen is open over the world */
    public boolean func_147113_T() {
        return field_71441_e != null && currentScreen != null && currentScreen.func_231177_au__();
    }

    /** getMainWindow */
    public MainWindow func_228018_at_() {
        return window;
    }

    /** getTextureManager */
    public TextureManager func_110434_K() {
        return textureManager;
    }

    /** getConnection; null outside a world */
    public ClientPlayNetHandler func_147114_u() {
        return connection;
    }

    /**
     * displayGuiScreen: null means no screen in a world and the main menu outside one. GuiOpenEvent may swap
     * the screen or cancel the change; the new screen is then initialised at the window's size.
     */
    public void func_147108_a(Screen screen) {
        if (screen == null && field_71441_e == null) {
            screen = new MainMenuScreen();
        }
        GuiOpenEvent event = new GuiOpenEvent(screen);
        if (MinecraftForge.EVENT_BUS.post(event)) {
            return;
        }
        screen = event.getGui();
        currentScreen = screen;
        Game.out("[screen] " + (screen == null ? "none" : screen.getClass().getSimpleName()));
        if (screen != null) {
            screen.func_231158_b_(this, window.func_198107_o(), window.func_198087_p());
        }
    }

    public Screen standinScreen() {
        return currentScreen;
    }

    // ---- the world ---------------------------------------------------------------------------

    /** The player enters a world: the client gets its player, world and connection and leaves the menu. */
    public void standinJoin(ServerPlayerEntity serverPlayer, World world) {
        connection = new ClientPlayNetHandler();
        standinRespawn(serverPlayer, world);
        func_147108_a(null);
    }

    /** The player object or its world changed (respawn, dimension): a replaced world unloads. */
    public void standinRespawn(ServerPlayerEntity serverPlayer, World world) {
        if (field_71441_e != null && field_71441_e.standinServerWorld() != world) {
            MinecraftForge.EVENT_BUS.post(new WorldEvent.Unload(field_71441_e));
            field_71441_e = null;
        }
        if (field_71441_e == null) {
            field_71441_e = new ClientWorld(world);
        }
        field_71439_g = new ClientPlayerEntity(serverPlayer);
        connection.standinAdd(new NetworkPlayerInfo(serverPlayer.func_110124_au(),
                serverPlayer.func_200200_C_().getString()));
    }

    /** The player leaves the world: LoggedOutEvent, then the world unloads; back to the main menu. */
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

    // ---- ticks and frames --------------------------------------------------------------------

    /** One client tick: queued work, ClientTickEvent START, the screen's tick, the music, ClientTickEvent END. */
    public void runTick() {
        Runnable task;
        while ((task = tasks.poll()) != null) {
            task.run();
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (currentScreen != null) {
            currentScreen.func_231023_e_();
        }
        musicTicker.standinTick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /**
     * One frame, printed: camera and fog, the movement input (the player holding forward and jump), each
     * entity near the player through its renderer, the HUD (RenderGameOverlayEvent.Post ALL), then the open
     * screen and DrawScreenEvent.Post.
     */
    public void runFrame() {
        float partialTicks = 0.0F;
        drawing = true;
        try {
            Game.out("[frame] screen " + (currentScreen == null ? "none" : currentScreen.getClass().getSimpleName())
                    + (func_147113_T() ? " (paused)" : ""));
            if (field_71441_e != null && field_71439_g != null) {
                ServerPlayerEntity p = field_71439_g.standinServerPlayer();
                renderWorld(p, partialTicks);
                if (field_71474_y.field_74319_N) {
                    Game.out("[frame] hud hidden");
                } else {
                    MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Post(new MatrixStack(), partialTicks,
                            RenderGameOverlayEvent.ElementType.ALL));
                }
            }
            if (currentScreen != null) {
                Screen screen = currentScreen;
                MatrixStack ms = new MatrixStack();
                screen.func_230430_a_(ms, 0, 0, partialTicks);
                MinecraftForge.EVENT_BUS.post(new GuiScreenEvent.DrawScreenEvent.Post(screen, ms, partialTicks));
            }
        } finally {
            drawing = false;
        }
    }

    private void renderWorld(ServerPlayerEntity p, float partialTicks) {
        EntityViewRenderEvent.CameraSetup camera = new EntityViewRenderEvent.CameraSetup(partialTicks,
                p.field_70177_z, p.field_70125_A, 0.0F);
        MinecraftForge.EVENT_BUS.post(camera);
        Game.out(String.format("[frame] camera yaw %.2f pitch %.2f roll %.2f", camera.getYaw(), camera.getPitch(),
                camera.getRoll()));

        EntityViewRenderEvent.FogColors colors = new EntityViewRenderEvent.FogColors(partialTicks, 0.70F, 0.80F, 1.00F);
        MinecraftForge.EVENT_BUS.post(colors);
        EntityViewRenderEvent.FogDensity density = new EntityViewRenderEvent.FogDensity(partialTicks, 0.0F);
        boolean applied = MinecraftForge.EVENT_BUS.post(density);
        Game.out(String.format("[frame] fog %.2f %.2f %.2f density %s", colors.getRed(), colors.getGreen(),
                colors.getBlue(), applied ? String.format("%.3f", density.getDensity()) : "default"));

        MovementInput input = new MovementInput();
        input.field_192832_b = 1.0F;
        input.field_187255_c = true;
        input.field_78901_c = true;
        MinecraftForge.EVENT_BUS.post(new InputUpdateEvent(input));
        boolean frozen = input.field_192832_b == 0 && !input.field_187255_c && !input.field_78901_c;
        Game.out("[frame] input " + (frozen ? "frozen" : String.format("forward %.1f jump %b", input.field_192832_b,
                input.field_78901_c)));

        for (Entity e : field_71441_e.standinEntities()) {
            if (e == p || e.func_70068_e(p) > RENDER_DISTANCE * RENDER_DISTANCE) {
                continue;
            }
            String where = String.format("[frame] entity %s %.1f %.1f %.1f", e.func_200600_R().standinId(),
                    e.func_226277_ct_(), e.func_226278_cu_(), e.func_226281_cx_());
            EntityRenderer<? super Entity> renderer = renderManager.standinRenderer(e);
            Game.out(renderer == null ? where : where + " " + renderer.standinRender(e, partialTicks));
        }
    }

    // ---- the draw record -----------------------------------------------------------------------

    /** Records one drawing call: printed while a frame is drawn, dropped otherwise. */
    public static void standinDraw(String what) {
        if (drawing) {
            Game.out("[frame] " + what);
        }
    }

    /** Where a local point lands on the screen. */
    public static String standinPoint(MatrixStack ms, double x, double y) {
        return String.format("%.1f,%.1f", ms.standinX(x), ms.standinY(y));
    }

    // ---- console words -----------------------------------------------------------------------

    /** Called by the stand-in game once the client exists: registers the client's console words. */
    public static void standinConsole() {
        if (!Game.isClient()) {
            return;
        }
        Console.register("menu", args -> instance.menu(args));
        Console.register("click", args -> instance.click(args));
        Console.register("field", args -> instance.field(args));
        Console.register("key", args -> instance.key(args));
        Console.register("frame", args -> instance.runFrame());
    }

    private void menu(String[] args) {
        String which = args.length > 1 ? args[1] : "";
        if (which.equals("main")) {
            func_147108_a(new MainMenuScreen());
        } else if (which.equals("pause")) {
            func_147108_a(new IngameMenuScreen());
        } else if (which.equals("mods")) {
            func_147108_a(new ModListScreen(currentScreen));
        } else {
            Game.out("[screen] usage: !menu main|pause|mods");
        }
    }

    /** Clicks the first button whose label starts with the words given, or the screen's middle without any. */
    private void click(String[] args) {
        if (currentScreen == null) {
            Game.out("[screen] no screen");
            return;
        }
        String label = String.join(" ", java.util.Arrays.copyOfRange(args, 1, args.length)).toLowerCase(Locale.ROOT);
        if (label.isEmpty()) {
            currentScreen.func_231044_a_(window.func_198107_o() / 2.0, window.func_198087_p() / 2.0, 0);
            return;
        }
        for (Widget w : currentScreen.standinWidgets()) {
            if (w.standinLabel().toLowerCase(Locale.ROOT).startsWith(label)) {
                currentScreen.func_231044_a_(w.standinCenterX(), w.standinCenterY(), 0);
                return;
            }
        }
        Game.out("[screen] no button \"" + label + "\"");
    }

    /** Types TEXT into the N-th text field (from 1) of the screen. */
    private void field(String[] args) {
        int n;
        try {
            n = Integer.parseInt(args[1]);
        } catch (RuntimeException e) {
            Game.out("[screen] usage: !field N TEXT");
            return;
        }
        String text = String.join(" ", java.util.Arrays.copyOfRange(args, 2, args.length));
        int seen = 0;
        if (currentScreen != null) {
            for (Widget w : currentScreen.standinWidgets()) {
                if (w instanceof TextFieldWidget && ++seen == n) {
                    TextFieldWidget field = (TextFieldWidget) w;
                    field.func_146180_a(text);
                    Game.out("[screen] field " + n + " \"" + field.func_146179_b() + "\"");
                    return;
                }
            }
        }
        Game.out("[screen] no text field " + n);
    }

    /** A key press: to the open screen, else ESC opens the pause menu; F1 hides or shows the HUD. */
    private void key(String[] args) {
        String name = args.length > 1 ? args[1].toLowerCase(Locale.ROOT) : "";
        if (name.equals("f1")) {
            field_71474_y.field_74319_N = !field_71474_y.field_74319_N;
            Game.out("[screen] hud " + (field_71474_y.field_74319_N ? "hidden" : "shown"));
            return;
        }
        int code = name.equals("esc") ? 256 : name.equals("enter") ? 257 : name.equals("space") ? 32 : -1;
        if (code < 0) {
            Game.out("[screen] usage: !key esc|enter|space|f1");
        } else if (currentScreen != null) {
            currentScreen.func_231046_a_(code, 0, 0);
        } else if (code == 256 && field_71441_e != null) {
            func_147108_a(new IngameMenuScreen());
        }
    }
}
