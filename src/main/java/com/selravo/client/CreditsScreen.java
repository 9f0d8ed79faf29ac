package com.selravo.client;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;
import com.selravo.ModSounds;
import com.selravo.util.OggInfo;

import net.minecraft.client.Minecraft;
import net.minecraft.client.audio.ISound;
import net.minecraft.client.audio.SimpleSound;
import net.minecraft.client.gui.AbstractGui;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.text.StringTextComponent;
import org.lwjgl.glfw.GLFW;

/**
 * Black screen with centered scrolling credits while the ending music plays.
 * Scroll speed is derived from the OGG duration so the credits end with the
 * music. ESC closes it.
 */
public class CreditsScreen extends Screen {
    // Lines starting with # are big headers, lines starting with * are gold headings.
    private static final String[] LINES = new String[] {
            "#STRANGE DECISIONS",
            "",
            "*a mod by",
            "#Vellmoor",
            "",
            "",
            "",
            "*Cast",
            "",
            "Steve",
            "null",
            "The DB",
            "The Breaker",
            "The Strange People",
            "The Guests",
            "",
            "",
            "*Story",
            "",
            "You killed Steve.",
            "He never stopped watching you.",
            "",
            "",
            "*Thank you for playing",
            "",
            "You survived.",
            "",
            "",
            "#Vellmoor",
            "",
            "",
    };

    // Spacing fits the big line in one row and still leaves a gap to the next line.
    private static int heightOf(String l) { return l.startsWith("#") ? 46 : 18; }

    private long startMs;
    private double durationMs;
    private ISound music;
    private boolean started;
    private boolean seenPlaying;
    private boolean done;

    public CreditsScreen() { super(new StringTextComponent("")); }

    @Override
    protected void func_231160_c_() {
        // Init runs again on resize. This guard stops the timer and the music from restarting.
        if (started) return;
        started = true;
        Minecraft mc = Minecraft.func_71410_x();
        startMs = System.currentTimeMillis();
        double seconds = OggInfo.secondsOf("/assets/selravo/sounds/ending_music.ogg");
        // A length of 3 s or less falls back to 40 s, giving 40000 ms.
        durationMs = (seconds > 3 ? seconds : 40) * 1000.0;
        // Only start the track if the file exists, so credits still work
        // when the music file was not added.
        ResourceLocation file = new ResourceLocation("selravo", "sounds/ending_music.ogg");
        // Checked by resource path, so a missing file leaves music null and the timer alone ends
        // the credits.
        if (mc.func_195551_G().func_219533_b(file)) {
            // Stop the vanilla background music.
            mc.func_181535_r().func_209200_a();
            // Uses the MASTER category, so the MUSIC filter in onPlaySound never blocks it. No
            // attenuation means it plays at full volume wherever the player is.
            music = new SimpleSound(ModSounds.ENDING_MUSIC.get().func_187503_a(),
                    SoundCategory.MASTER, 1.0F, 1.0F, false, 0,
                    ISound.AttenuationType.NONE, 0.0D, 0.0D, 0.0D, true);
            mc.func_147118_V().func_147682_a(music);
        }
    }

    @Override
    public void func_231023_e_() {
        if (done) return;
        Minecraft mc = Minecraft.func_71410_x();
        // Wall-clock time drives both the scroll and the 2500 ms grace period after the expected
        // length.
        long elapsed = System.currentTimeMillis() - startMs;
        if (music != null) {
            boolean playing = mc.func_147118_V().func_215294_c(music);
            if (playing) seenPlaying = true;
            // Finish only once the real ending music has started and then stopped.
            // (If the file was missing, music is still null, so the safety timer
            //  below ends credits.)
            if (seenPlaying && !playing) { finish(); }
        }
        // Safety: if music never started/ended within expected length, close anyway
        if (elapsed > durationMs + 2500) finish();
    }

    @Override
    public void func_230430_a_(MatrixStack ms, int mouseX, int mouseY, float pt) {
        AbstractGui.func_238467_a_(ms, 0, 0, field_230708_k_, field_230709_l_, 0xFF000000);
        // Clamped at 1, so the text stops where it is once the duration has passed.
        double p = Math.min(1.0D, (System.currentTimeMillis() - startMs) / durationMs);
        // Total scroll distance determines speed
        double total = 0;
        for (String l : LINES) total += heightOf(l);
        // Starts 10 px below the screen and moves screen height plus total. The total here is 642,
        // so at height 240 the first line runs from 250 to -632, and every line has left the top
        // at p = 1.
        double y = field_230709_l_ + 10 - (field_230709_l_ + total) * p;
        RenderSystem.enableBlend();
        for (String line : LINES) {
            boolean big = line.startsWith("#");
            boolean gold = line.startsWith("*");
            String text = (big || gold) ? line.substring(1) : line;
            float scale = big ? 2.4F : 1.0F; // big names
            // Only draws lines inside a band slightly larger than the screen. Blank lines take up
            // space but are never drawn.
            if (!text.isEmpty() && y > -40 && y < field_230709_l_ + 10) {
                int w = field_230712_o_.func_78256_a(text);
                ms.func_227860_a_();
                ms.func_227861_a_(field_230708_k_ / 2.0F, (float) y, 0);
                ms.func_227862_a_(scale, scale, 1.0F);
                // Big headers are red, * headings gold, other lines light gray
                field_230712_o_.func_238405_a_(ms, text,
                        -w / 2.0F, 0,
                        big ? 0xFFCC2222 : (gold ? 0xFFFFAA00 : 0xFFE0E0E0));
                ms.func_227865_b_();
            }
            y += heightOf(line);
        }
    }

    private void finish() {
        // Ending can come from the tick handler, the timer or ESC. This guard stops the music and
        // closes the screen only once.
        if (done) return;
        done = true;
        Minecraft mc = Minecraft.func_71410_x();
        if (music != null) mc.func_147118_V().func_147683_b(music);
        mc.func_147108_a(null);
    }

    /**
     * ESC is routed through finish() instead, so the music is stopped when the screen closes.
     */
    @Override public boolean func_231178_ax__() { return false; } // shouldCloseOnEsc
    @Override public boolean func_231046_a_(int key, int scan, int mods) {
        if (key == GLFW.GLFW_KEY_ESCAPE) { finish(); return true; } // ESC ends the credits
        return super.func_231046_a_(key, scan, mods);
    }
    /**
     * The world keeps running behind the credits.
     */
    @Override public boolean func_231177_au__() { return false; } // isPauseScreen
}
