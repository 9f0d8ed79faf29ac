// Stand-in for Forge's net.minecraftforge.fml.ExtensionPoint: only what the mod calls.
package net.minecraftforge.fml;

import java.util.function.BiFunction;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screen.Screen;

public final class ExtensionPoint<T> {
    /** The mod list's config button: (game, parent screen) -> config screen. */
    public static final ExtensionPoint<BiFunction<Minecraft, Screen, Screen>> CONFIGGUIFACTORY = new ExtensionPoint<>();

    private ExtensionPoint() {
    }
}
