// Stand-in for the game's net.minecraft.client.audio.SoundHandler: plays no audio, prints what would play.
package net.minecraft.client.audio;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;
import net.minecraftforge.client.event.sound.PlaySoundEvent;
import net.minecraftforge.common.MinecraftForge;
import standin.Game;

public class SoundHandler {
    /** Sounds started and not stopped yet (none of them is audible). */
    private final Set<ISound> started = Collections.newSetFromMap(new IdentityHashMap<ISound, Boolean>());

    /** play: PlaySoundEvent may swap the sound or block it (null result). */
    public void func_147682_a(ISound sound) {
        PlaySoundEvent event = new PlaySoundEvent(sound);
        MinecraftForge.EVENT_BUS.post(event);
        ISound result = event.getResultSound();
        if (result == null) {
            Game.out("[sound] " + sound.standinLocation() + " " + sound.func_184365_d().name() + " blocked");
            return;
        }
        started.add(result);
        Game.out(String.format("[sound] %s %s %.2f", result.standinLocation(), result.func_184365_d().name(),
                result.standinVolume()));
    }

    /** stop */
    public void func_147683_b(ISound sound) {
        if (started.remove(sound)) {
            Game.out("[sound] stop " + sound.standinLocation());
        }
    }

    /** isPlaying: no audio is played, so no sound reports itself playing. */
    public boolean func_215294_c(ISound sound) {
        return false;
    }
}
