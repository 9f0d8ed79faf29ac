// Stand-in for Forge's net.minecraftforge.fml.DistExecutor: runs code only on the running Dist.
package net.minecraftforge.fml;

import java.util.function.Supplier;

import net.minecraftforge.api.distmarker.Dist;

public final class DistExecutor {
    public static void unsafeRunWhenOn(Dist dist, Supplier<Runnable> toRun) {
        if (dist == standin.Game.dist()) {
            toRun.get().run();
        }
    }
}
