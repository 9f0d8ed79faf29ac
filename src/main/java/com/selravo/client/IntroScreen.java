package com.selravo.client;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;
import com.selravo.ModSounds;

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
 * The logo intro: a PNG frame sequence + audio played full-screen, then a hand-off
 * to the next screen. Click, ESC, space or enter skips.
 *
 * Frames are bundled under assets/selravo/textures/intro/frame_0001.png... and
 * the audio at assets/selravo/sounds/intro.ogg.
 */
public class IntroScreen extends Screen {
    private static final int FPS = 15;            // logo
    private static final int FW = 640, FH = 296;  // logo real frame size

    private final Screen next;
    private int frameCount;
    private boolean started;
    private long startMs;
    private ISound sound;
    private boolean seenPlaying;
    /** Last frame index that had a texture bound, so it can be unloaded once we leave it. */
    private int lastFrame = -1;
    private boolean done;

    public IntroScreen(Screen next) {
        super(new StringTextComponent(""));
        this.next = next;
    }

    private static ResourceLocation frame(int i) {
        return new ResourceLocation("selravo",
                String.format("textures/intro/frame_%04d.png", i + 1));
    }

    @Override
    protected void func_231160_c_() {
        if (started) return;
        started = true;
        Minecraft mc = Minecraft.func_71410_x();

        int n = 0;
        while (mc.func_195551_G().func_219533_b(frame(n))) n++;
        frameCount = n;
        startMs = System.currentTimeMillis();

        ResourceLocation snd = new ResourceLocation("selravo", "sounds/intro.ogg");
        if (mc.func_195551_G().func_219533_b(snd)) {
            // Stop the menu music before the intro track starts.
            mc.func_181535_r().func_209200_a();
            sound = new SimpleSound(ModSounds.INTRO.get().func_187503_a(),
                    SoundCategory.MASTER, 1F, 1F, false, 0,
                    ISound.AttenuationType.NONE, 0, 0, 0, true);
            mc.func_147118_V().func_147682_a(sound);
        }
    }

    @Override
    public void func_231023_e_() {
        if (done) return;
        Minecraft mc = Minecraft.func_71410_x();
        long elapsed = System.currentTimeMillis() - startMs;
        boolean framesOver = elapsed >= (long) frameCount * 1000 / FPS;
        if (sound != null) {
            boolean playing = mc.func_147118_V().func_215294_c(sound);
            if (playing) seenPlaying = true;
            if (seenPlaying && !playing) finish();          // narration/music ended
            else if (!seenPlaying && elapsed > 3000 && framesOver) finish(); // sound never started
        } else if (framesOver) {
            finish();
        }
    }

    @Override
    public void func_230430_a_(MatrixStack ms, int mouseX, int mouseY, float pt) {
        AbstractGui.func_238467_a_(ms, 0, 0, field_230708_k_, field_230709_l_, 0xFF000000);
        if (frameCount <= 0) return;

        Minecraft mc = Minecraft.func_71410_x();
        long elapsed = System.currentTimeMillis() - startMs;
        int idx = (int) Math.min(frameCount - 1,
                Math.max(0, (elapsed * FPS) / 1000));

        // Keep only one frame resident at a time: as soon as playback moves past a
        // frame, its texture is released.
        if (idx != lastFrame) {
            if (lastFrame >= 0 && lastFrame != frameCount - 1) {
                mc.func_110434_K().func_147645_c(frame(lastFrame));
            }
            lastFrame = idx;
        }

        float scale = Math.min(field_230708_k_ / (float) FW, field_230709_l_ / (float) FH);
        int w = Math.round(FW * scale), h = Math.round(FH * scale);
        mc.func_110434_K().func_110577_a(frame(idx));
        RenderSystem.enableBlend();
        RenderSystem.color4f(1, 1, 1, 1);
        AbstractGui.func_238466_a_(ms, (field_230708_k_ - w) / 2, (field_230709_l_ - h) / 2,
                w, h, 0, 0, FW, FH, FW, FH);
    }

    private void finish() {
        if (done) return;
        done = true;
        Minecraft mc = Minecraft.func_71410_x();
        if (sound != null) mc.func_147118_V().func_147683_b(sound);
        // Drop whatever frame was still bound so no texture id outlives the intro.
        if (lastFrame >= 0) {
            mc.func_110434_K().func_147645_c(frame(lastFrame));
        }
        // Swap straight to the next screen.
        mc.func_147108_a(next);
    }

    @Override
    public boolean func_231046_a_(int key, int scan, int mods) {
        if (key == GLFW.GLFW_KEY_ESCAPE || key == GLFW.GLFW_KEY_SPACE || key == GLFW.GLFW_KEY_ENTER) {
            finish();
            return true;
        }
        return super.func_231046_a_(key, scan, mods);
    }

    @Override
    public boolean func_231044_a_(double x, double y, int button) {
        finish();
        return true;
    }

    @Override
    public boolean func_231178_ax__() {
        return false;
    }

    @Override
    public boolean func_231177_au__() {
        return false;
    }
}
