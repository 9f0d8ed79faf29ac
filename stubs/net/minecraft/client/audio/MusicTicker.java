// Stand-in for the game's net.minecraft.client.audio.MusicTicker: now and then the game's own music, and stop.
package net.minecraft.client.audio;

import net.minecraft.client.Minecraft;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;

public class MusicTicker {
    /** Ticks from a stop to the next track. */
    private static final int DELAY_AFTER_STOP = 200;
    /** Ticks from one track to the next. */
    private static final int DELAY_AFTER_TRACK = 600;

    private final Minecraft mc;
    private ISound current;
    private int delay = DELAY_AFTER_STOP;

    public MusicTicker(Minecraft mc) {
        this.mc = mc;
    }

    /** Once a client tick: the menu or game music starts when the delay runs out. */
    public void standinTick() {
        if (--delay > 0) {
            return;
        }
        delay = DELAY_AFTER_TRACK;
        String track = mc.field_71441_e == null ? "music.menu" : "music.game";
        current = new SimpleSound(new ResourceLocation("minecraft", track), SoundCategory.MUSIC, 1.0F, 1.0F, false, 0,
                ISound.AttenuationType.NONE, 0, 0, 0, true);
        mc.func_147118_V().func_147682_a(current);
    }

    /** stop */
    public void func_209200_a() {
        if (current != null) {
            mc.func_147118_V().func_147683_b(current);
            current = null;
        }
        delay = DELAY_AFTER_STOP;
    }
}
