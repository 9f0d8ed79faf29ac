/*
 * Holds the single active jumpscare on the client as static state. show starts a scare and
 * replaces any running one. It records the start and end against the shared ClientChase.ticks
 * counter, and submits the scream and the optional layer sounds. tick must run on each client tick
 * to end the scare once that counter reaches end, while cancel tears it down at once. Both paths
 * go through restoreState, which puts back the option flag saved by show and clears the input
 * freeze, and renderers read the state through isActive, type, elapsed and total.
 */
package com.selravo.client;

import com.selravo.JumpscareType;
import com.selravo.ModSounds;
import com.selravo.config.HorrorConfig;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.audio.ISound;
import net.minecraft.client.audio.SimpleSound;
import net.minecraft.util.SoundEvents;

/**
 * Tick-synchronized jumpscare state on the client.
 * All timing is driven by {@link ClientChase#ticks}.
 */
public final class ClientJumpscare {
    private ClientJumpscare() {}

    /**
     * Null means no scare is running, and isActive, freezeInput and tick all key off it.
     */
    private static JumpscareType type;
    private static long start;
    private static long end;
    private static boolean freeze;
    private static boolean savedHideGui;
    private static ISound scream;
    private static final List<ISound> LAYERS = new ArrayList<>();

    public static void show(JumpscareType t, int durationTicks, boolean withSound, boolean freezeInput) {
        Minecraft mc = Minecraft.func_71410_x();
        // Cancelling first puts back any flag saved by the previous scare, so the check below
        // reads the player's real setting before saving it again.
        cancel();
        type = t;
        start = ClientChase.ticks;
        // The 5-tick floor keeps total() at least 5, so a duration of 0 or 2 still gives a 5-tick
        // scare and elapsed/total never divides by zero.
        end = start + Math.max(5, durationTicks);
        freeze = freezeInput;
        if (mc.field_71474_y.field_74319_N) { savedHideGui = true; mc.field_71474_y.field_74319_N = false; }
        if (withSound) {
            scream = SimpleSound.func_194007_a(ModSounds.JUMPSCARE_SCREAM.get(), 1.0F, 1.0F);
            mc.func_147118_V().func_147682_a(scream);
            if (HorrorConfig.LAYERED_SCREAM.get()) {
                playLayer(mc, SimpleSound.func_194007_a(SoundEvents.field_187532_aV, 0.55F, 1.0F));
                playLayer(mc, SimpleSound.func_194007_a(SoundEvents.field_189105_bM, 0.5F, 1.0F));
                if (t == JumpscareType.SUDDEN || t == JumpscareType.SECOND) {
                    playLayer(mc, SimpleSound.func_194007_a(SoundEvents.field_187525_aO, 0.6F, 1.0F));
                }
            }
        }
    }

    private static void playLayer(Minecraft mc, ISound s) {
        // Kept so that cancel can withdraw every layer that was submitted.
        LAYERS.add(s);
        mc.func_147118_V().func_147682_a(s);
    }

    public static void tick(Minecraft mc) {
        if (type != null && ClientChase.ticks >= end) finish();
    }

    private static void finish() {
        restoreState();
        type = null; scream = null; LAYERS.clear();
    }

    /** Immediate teardown */
    public static void cancel() {
        Minecraft mc = Minecraft.func_71410_x();
        if (scream != null && mc.func_147118_V() != null) mc.func_147118_V().func_147683_b(scream);
        for (ISound s : LAYERS) if (mc.func_147118_V() != null) mc.func_147118_V().func_147683_b(s);
        LAYERS.clear(); scream = null;
        restoreState();
        type = null;
    }

    private static void restoreState() {
        Minecraft mc = Minecraft.func_71410_x();
        if (savedHideGui) { mc.field_71474_y.field_74319_N = true; savedHideGui = false; }
        freeze = false;
    }

    public static boolean isActive() { return type != null; }
    public static boolean freezeInput() { return type != null && freeze; }
    public static JumpscareType type() { return type; }
    /** Ticks elapsed since the scare started, including partial ticks */
    public static float elapsed(float pt) { return (ClientChase.ticks - start) + pt; }
    public static float total() { return (end - start); }
}
