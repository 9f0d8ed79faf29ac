/*
 * Draws the chase HUD, the hunt overlay and the full-screen jumpscare, and applies the same client
 * state to the camera, input, music and fog, all as static Forge event handlers. The handlers read
 * ClientChase, ClientHunt and ClientJumpscare, and the only state kept here apart from the size
 * cache is the strange flag. While a jumpscare is active it replaces the HUD and the hunt overlay,
 * is also drawn over open screens, shakes the camera and can freeze movement input. While a chase
 * or hunt is active, MUSIC-category sounds are dropped unless one of those classes claims them.
 */
package com.selravo.client;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;
import com.selravo.JumpscareType;
import com.selravo.config.HorrorConfig;

import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;
import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.AbstractGui;
import net.minecraft.client.renderer.texture.NativeImage;
import net.minecraft.resources.IResource;
import net.minecraft.util.SoundCategory;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityViewRenderEvent;
import net.minecraftforge.client.event.GuiScreenEvent;
import net.minecraftforge.client.event.InputUpdateEvent;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.client.event.sound.PlaySoundEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * All custom GUI/camera/input handling for the horror systems, drawn via
 * explicit GUI-space matrix transforms.
 */
@Mod.EventBusSubscriber(modid = "selravo", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class ClientRender {
    private ClientRender() {}

    private static final Random RNG = new Random();
    /**
     * Caches each type's texture pixel size, filled on demand by sizeOf; it also stores the
     * 256x256 fallback, so a failed read is not retried.
     */
    private static final Map<JumpscareType, int[]> SIZES = new EnumMap<>(JumpscareType.class);
    /** When set, the fog is darkened and thickened */
    public static boolean strange;

    // ---- HUDs + jumpscare overlay ----
    @SubscribeEvent
    public static void onOverlay(RenderGameOverlayEvent.Post e) {
        // Handles only the ALL element, so drawing happens once per frame rather than once for
        // each overlay element.
        if (e.getType() != RenderGameOverlayEvent.ElementType.ALL) return;
        Minecraft mc = Minecraft.func_71410_x();
        int w = mc.func_228018_at_().func_198107_o();
        int h = mc.func_228018_at_().func_198087_p();
        MatrixStack ms = e.getMatrixStack();

        if (ClientChase.hudVisible() && !ClientJumpscare.isActive()) drawHud(ms, mc, w, h);
        if (!ClientJumpscare.isActive()) ClientHunt.draw(ms, mc, w, h, e.getPartialTicks());
        // The jumpscare is drawn last so it covers anything drawn before it in this frame.
        if (ClientJumpscare.isActive()) drawJumpscare(ms, mc, w, h, e.getPartialTicks());
    }

    /** Draw the jumpscare on top of screens too */
    @SubscribeEvent
    public static void onScreen(GuiScreenEvent.DrawScreenEvent.Post e) {
        if (!ClientJumpscare.isActive()) return;
        Minecraft mc = Minecraft.func_71410_x();
        drawJumpscare(e.getMatrixStack(), mc,
                mc.func_228018_at_().func_198107_o(), mc.func_228018_at_().func_198087_p(),
                e.getRenderPartialTicks());
    }

    private static void drawHud(MatrixStack ms, Minecraft mc, int w, int h) {
        float in = ClientChase.intensity();
        String text = "HE IS AWAY FROM YOU: " + ClientChase.shownDistance() + " BLOCKS";
        // red vignette bands intensify as the chase escalates
        int a = (int) (in * 90) + (int) (Math.sin(ClientChase.ticks * (0.2 + in)) * 12 * in);
        // Alpha is clamped to 0..150. For example, intensity 0.5 gives 45 plus a sine wobble of at
        // most 6, so 39 to 51.
        a = Math.max(0, Math.min(150, a));
        if (a > 0) {
            AbstractGui.func_238467_a_(ms, 0, 0, w, h / 5, (a << 24) | 0x600000);
            AbstractGui.func_238467_a_(ms, 0, h - h / 5, w, h, (a << 24) | 0x600000);
        }
        int fw = mc.field_71466_p.func_78256_a(text);
        float scale = (2.2F + in * 0.8F);
        // keep it inside the screen width
        if (fw * scale > w * 0.92F) scale = w * 0.92F / Math.max(1, fw);
        float jx = (RNG.nextFloat() - 0.5F) * in * 5.0F;
        float jy = (RNG.nextFloat() - 0.5F) * in * 5.0F;
        int gb = (int) (255 * (1.0F - in * 0.85F));
        int color = 0xFF000000 | 0xFF0000 | (gb << 8) | gb; // fades from white to red as intensity rises

        RenderSystem.enableBlend();
        ms.func_227860_a_();
        // Translating and then scaling makes the text grow around its top-centre point at 12% of
        // the screen height, shifted by a jitter of up to 2.5 times intensity px each way.
        ms.func_227861_a_(w / 2.0F + jx, h * 0.12F + jy, 0);
        ms.func_227862_a_(scale, scale, 1.0F);
        mc.field_71466_p.func_238405_a_(ms, text, -fw / 2.0F, 0, color);
        ms.func_227865_b_();
    }

    private static void drawJumpscare(MatrixStack ms, Minecraft mc, int w, int h, float pt) {
        JumpscareType type = ClientJumpscare.type();
        if (type == null) return;
        float t = ClientJumpscare.elapsed(pt);
        float total = ClientJumpscare.total();
        // p is the progress through the scare from 0 to 1, and total is at least 5, so the
        // division is defined.
        float p = Math.max(0.0F, Math.min(1.0F, t / total));

        // Image alpha
        float flash = 1.0F;
        float zoom = 1.06F;
        float shake = 0.0F;
        int tintColor = 0x000000;
        float tintAlpha = 0.0F;
        switch (type) {
            case PEEK: // eases back from a close zoom
                zoom = 1.30F - 0.22F * Math.min(1.0F, t / 4.0F);
                shake = 10.0F * (1.0F - p);
                // strobing black flashes
                if (((int)(t / 3.0F)) % 5 == 4) { tintColor = 0x000000; tintAlpha = 0.45F; }
                break;
            case SUDDEN: // hard zoom + shake + strobe
                zoom = 1.0F + 0.55F * Math.min(1.0F, t / 3.0F);
                shake = 26.0F * (1.0F - p * 0.6F);
                // Cycles every 4 ticks: white at remainder 2, dark red at remainder 0, nothing
                // otherwise. While t is under 3, the white flash is drawn over this.
                if (((int) t) % 4 == 2) { tintColor = 0xFFFFFF; tintAlpha = 0.55F; }
                else if (((int) t) % 4 == 0) { tintColor = 0xC00000; tintAlpha = 0.35F; }
                break;
            case PORTRAIT: // zoom eases out + shake
                zoom = 1.35F - 0.20F * Math.min(1.0F, t / 5.0F);
                shake = 14.0F * (1.0F - p);
                break;
            case PRISON: // faint, claustrophobic
                zoom = 1.25F - 0.20F * Math.min(1.0F, t / 6.0F);
                shake = 8.0F * (1.0F - p);
                tintColor = 0x300000; tintAlpha = 0.20F;
                break;
            case SECOND: // slow zoom-in with a pulsing red tint
                zoom = 1.12F + 0.25F * p * p;
                shake = 9.0F * (1.0F - p * 0.5F);
                // The alpha swings between 0.06 and 0.30 with the sine.
                tintColor = 0xB00000; tintAlpha = 0.18F + 0.12F * (float) Math.sin(t * 0.9F);
                break;
        }
        flash = Math.max(0.0F, Math.min(1.0F, flash));

        // Exact pixel cover: scale by the larger factor, center the crop
        int[] size = sizeOf(mc, type);
        int iw = size[0], ih = size[1];
        // For example, a 427x240 GUI over a 256x256 image gives factors 1.668 and 0.9375. Cover
        // 1.668 samples a 256x143.9 region at u0 0 and v0 about 56.05, cropping the top and bottom
        // evenly so the image fills the screen without stretching.
        float cover = Math.max((float) w / iw, (float) h / ih);
        float uw = w / cover, vh = h / cover;
        float u0 = (iw - uw) / 2.0F;
        float v0 = (ih - vh) / 2.0F;

        float jx = shake > 0 ? (RNG.nextFloat() - 0.5F) * shake : 0;
        float jy = shake > 0 ? (RNG.nextFloat() - 0.5F) * shake : 0;

        // black base so nothing behind can show
        if (flash > 0) AbstractGui.func_238467_a_(ms, 0, 0, w, h, ((int) (flash * 255) << 24));

        // Binds the type's texture before the blit. The colour alpha carries flash and is reset to
        // opaque afterwards so that later drawing is not faded.
        mc.func_110434_K().func_110577_a(type.textureLocation());
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.color4f(1, 1, 1, flash);
        ms.func_227860_a_();
        // Zoom is applied about the jittered screen centre: move to the centre, scale, then move
        // back.
        ms.func_227861_a_(w / 2.0F + jx, h / 2.0F + jy, 0);
        ms.func_227862_a_(zoom, zoom, 1.0F);
        ms.func_227861_a_(-w / 2.0F, -h / 2.0F, 0);
        AbstractGui.func_238466_a_(ms, 0, 0, w, h, u0, v0, (int) uw, (int) vh, iw, ih);
        ms.func_227865_b_();
        RenderSystem.color4f(1, 1, 1, 1);

        if (tintAlpha > 0.0F) {
            // The combined alpha is clamped to 0..1 before scaling to a byte, so the shifted value
            // stays in the alpha channel.
            int ta = (int) (Math.max(0, Math.min(1, tintAlpha * flash)) * 255);
            AbstractGui.func_238467_a_(ms, 0, 0, w, h, (ta << 24) | tintColor);
        }
        // White flash over the first 3 ticks, fading out, drawn last so the image does not cover it
        if (t < 3.0F) {
            // Alpha is 230 at t 0, 115 at t 1.5 and 0 at t 3.
            int fa = (int) (230 * (1.0F - t / 3.0F));
            AbstractGui.func_238467_a_(ms, 0, 0, w, h, (fa << 24) | 0xFFFFFF);
        }
    }

    /** Read and cache a jumpscare PNG's real pixel size */
    private static int[] sizeOf(Minecraft mc, JumpscareType type) {
        // Each type's size is computed on its first call and cached, so its image is decoded at
        // most once.
        int[] s = SIZES.get(type);
        if (s != null) return s;
        s = new int[] {256, 256};
        // Any failure opening or decoding the resource leaves the 256x256 fallback, and
        // try-with-resources closes whatever was opened.
        try (IResource res = mc.func_195551_G().func_199002_a(type.textureLocation());
             InputStream in = res.func_199027_b();
             NativeImage img = NativeImage.func_195713_a(in)) {
            s = new int[] {img.func_195702_a(), img.func_195714_b()};
        } catch (Exception ignored) { }
        SIZES.put(type, s);
        return s;
    }

    // ---- Camera shake during chase + jumpscare ----
    @SubscribeEvent
    public static void onCamera(EntityViewRenderEvent.CameraSetup e) {
        if (!HorrorConfig.CAMERA_SHAKE.get()) return;
        float amp = 0.0F;
        // Squaring intensity keeps shake small at low intensity: 0.5 gives 0.225 and 1 gives 0.9.
        if (ClientChase.hudVisible()) amp = 0.9F * ClientChase.intensity() * ClientChase.intensity();
        JumpscareType t = ClientJumpscare.type();
        // A running scare raises the amplitude to at least 2.5, and a SUDDEN scare to at least 4.
        if (t != null) amp = Math.max(amp, 2.5F);
        if (t == JumpscareType.SUDDEN) amp = Math.max(amp, 4.0F);
        // Skips near-zero amplitudes, which covers the case of no visible HUD and no scare.
        if (amp < 0.02F) return;
        // A different frequency on each axis keeps the three offsets out of step, and roll uses
        // 60% of the amplitude.
        float time = (float) (ClientChase.ticks + e.getRenderPartialTicks());
        e.setPitch(e.getPitch() + (float) Math.sin(time * 1.7F) * amp);
        e.setYaw(e.getYaw() + (float) Math.cos(time * 2.3F) * amp);
        e.setRoll(e.getRoll() + (float) Math.sin(time * 3.1F) * amp * 0.6F);
    }

    // ---- Input freeze during the scare ----
    @SubscribeEvent
    public static void onInput(InputUpdateEvent e) {
        // Clears movement and jump input on every update while frozen. Any other input
        // still gets through.
        if (!ClientJumpscare.freezeInput()) return;
        // Zeroes both float axes, then each boolean flag below.
        e.getMovementInput().field_192832_b = 0;
        e.getMovementInput().field_78902_a = 0;
        e.getMovementInput().field_187255_c = false;
        e.getMovementInput().field_187256_d = false;
        e.getMovementInput().field_187257_e = false;
        e.getMovementInput().field_187258_f = false;
        e.getMovementInput().field_78901_c = false;
    }

    // ---- Music ownership: only our tracks play during a session ----
    @SubscribeEvent
    public static void onPlaySound(PlaySoundEvent e) {
        if (!ClientChase.isActive() && !ClientHunt.isActive()) return;
        if (e.getSound() == null) return;
        if (e.getSound().func_184365_d() == SoundCategory.MUSIC
                && !ClientChase.isOurMusic(e.getSound()) && !ClientHunt.isOurMusic(e.getSound())) {
            // A null result sound means nothing plays for this request.
            e.setResultSound(null);
        }
    }

    // ---- The Strange: desaturate + thicken the fog ----
    @SubscribeEvent
    public static void onFogColor(EntityViewRenderEvent.FogColors e) {
        if (!strange) return;
        e.setRed(0.07F); e.setGreen(0.07F); e.setBlue(0.08F);
    }

    @SubscribeEvent
    public static void onFogDensity(EntityViewRenderEvent.FogDensity e) {
        if (!strange) return;
        e.setDensity(0.03F);
        // Forge applies the density set here only when the event is cancelled.
        e.setCanceled(true);
    }
}
