/*
 * Holds the client side of a hunt. handle receives the three hunt packet types from
 * ClientChase.handle, storing mode, stage, target, kills and duration and starting
 * chase_music.ogg. tick runs from ClientChase's client tick to abort when the world is gone and to
 * forget finished music. draw turns the state into a countdown bar, timer line and short banner.
 * All timing reads ClientChase.ticks, so the countdown freezes while the game is paused.
 */
package com.selravo.client;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;
import com.selravo.ModSounds;
import com.selravo.network.ChasePacket;

import net.minecraft.client.Minecraft;
import net.minecraft.client.audio.ISound;
import net.minecraft.client.audio.SimpleSound;
import net.minecraft.client.gui.AbstractGui;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;

/**
 * Client end of the hunt, driven by {@link ChasePacket}: plays chase_music
 * and draws the countdown HUD with the hunt banner.
 */
public final class ClientHunt {

    private static final ResourceLocation CHASE_FILE = new ResourceLocation("selravo", "sounds/chase_music.ogg");

    private static boolean active;
    private static boolean knife;       // survive mode (no kill counter)
    private static int stage, target, kills;
    private static long startTick;       // client ticks when the server told us to start
    private static long totalTicks;
    private static ISound music;
    private static String banner = "";
    private static long bannerUntil;

    private ClientHunt() {}

    public static boolean isActive() { return active; }

    public static boolean isOurMusic(ISound s) {
        return s != null && s == music;
    }

    public static void handle(ChasePacket p) {
        Minecraft mc = Minecraft.func_71410_x();
        switch (p.type) {
            case ChasePacket.HUNT_START:
                // Stops the previous hunt's track first, so a repeated HUNT_START never leaves an
                // old track playing with no reference left to stop it.
                stopMusic(mc);
                active = true;
                // Packet fields are reused: freeze picks survive mode, jumpscare carries the
                // stage, ticks the kill target and extra the duration.
                knife = p.freeze;
                stage = p.jumpscare;
                target = p.ticks;
                kills = 0;
                startTick = ClientChase.ticks;
                // The floor of 20 ticks also keeps the division in draw off zero.
                totalTicks = Math.max(20, p.extra);
                // Stage 0 shows TIME TO HUNT; any other stage shows a count such as KILL 5 for a
                // target of 5.
                banner = knife ? "RUN" : (stage == 0 ? "TIME TO HUNT" : "KILL " + target);
                bannerUntil = ClientChase.ticks + 50;
                startMusic(mc, p.volume);
                break;

            case ChasePacket.HUNT_UPDATE:
                kills = p.distance;
                break;

            case ChasePacket.HUNT_END:
                active = false;
                if (p.freeze) stopMusic(mc);     // otherwise the music plays on
                break;
        }
    }

    private static void startMusic(Minecraft mc, float volume) {
        // With the resource missing the hunt runs silent, and music stays null from the earlier
        // stopMusic.
        if (!mc.func_195551_G().func_219533_b(CHASE_FILE)) return;
        mc.func_181535_r().func_209200_a();      // stop vanilla music first
        ISound s = new SimpleSound(
                ModSounds.CHASE_MUSIC.get().func_187503_a(),
                SoundCategory.MUSIC, volume, 1f, false, 0,
                ISound.AttenuationType.NONE, 0, 0, 0, true);
        music = s;
        mc.func_147118_V().func_147682_a(s);
    }

    private static void stopMusic(Minecraft mc) {
        if (music != null && mc.func_147118_V() != null) mc.func_147118_V().func_147683_b(music);
        music = null;
    }

    public static void tick(Minecraft mc) {
        // Abort the hunt once the player or world is gone.
        if (active && (mc.field_71439_g == null || mc.field_71441_e == null)) reset();
        // After the hunt ended, drop the music reference once it has gone silent.
        if (music != null && !active && !mc.func_147118_V().func_215294_c(music)
                && ClientChase.ticks - startTick > 40) {
            // The track is only forgotten here, not stopped, so isOurMusic stops matching it.
            music = null;
        }
    }

    public static void reset() {
        Minecraft mc = Minecraft.func_71410_x();
        stopMusic(mc);
        active = false;
    }

    public static void draw(MatrixStack ms, Minecraft mc, int w, int h, float pt) {
        // Countdown bar, timer line and, for a short while after the start, the banner.
        if (!active) return;

        // With totalTicks 600 and 200 ticks gone, left is 400 and frac about 0.67.
        long left = Math.max(0, totalTicks - (ClientChase.ticks - startTick));
        float frac = Math.max(0, Math.min(1, left / (float) totalTicks));
        int bx = w / 2 - 110, by = 30;
        AbstractGui.func_238467_a_(ms, bx - 2, by - 2, bx + 222, by + 10, 0xAA000000);
        // Above a third remaining the bar is steady dark red; at or below a third it flips between
        // bright red and white every 3 ticks.
        int col = frac > 0.33f ? 0xFFCC2222 : (((int) (ClientChase.ticks / 3)) % 2 == 0 ? 0xFFFF2222 : 0xFFFFFFFF);
        AbstractGui.func_238467_a_(ms, bx, by, bx + (int) (220 * frac), by + 8, col);
        // Seconds are ticks divided by 20, so 400 shows 20.0s; kills are capped so the count never
        // reads past target.
        String line = knife ? ("SURVIVE   " + String.format("%.1f", left / 20f) + "s")
                : ("HUNT " + Math.min(kills, target) + "/" + target + "   " + String.format("%.1f", left / 20f) + "s");
        int fw = mc.field_71466_p.func_78256_a(line);
        RenderSystem.enableBlend();
        ms.func_227860_a_();
        // Width is measured unscaled, and offsetting by half of it after the 1.6 scale still
        // centres the line on the midpoint.
        ms.func_227861_a_(w / 2f, 8, 0);
        ms.func_227862_a_(1.6f, 1.6f, 1f);
        mc.field_71466_p.func_238405_a_(ms, line, -fw / 2f, 0, knife ? 0xFFFF3333 : 0xFFFFFFFF);
        ms.func_227865_b_();

        if (ClientChase.ticks < bannerUntil) {
            int bw = mc.field_71466_p.func_78256_a(banner);
            float sc = 4f;
            ms.func_227860_a_();
            ms.func_227861_a_(w / 2f, h * 0.32f, 0);
            ms.func_227862_a_(sc, sc, 1f);
            mc.field_71466_p.func_238405_a_(ms, banner, -bw / 2f, 0, 0xFFFF2222);
            ms.func_227865_b_();
        }
    }
}
