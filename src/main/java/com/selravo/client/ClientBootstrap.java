/*
 * Registers a Forge config GUI factory that opens a ModSettingsScreen on top of the given parent
 * screen.
 */
package com.selravo.client;

import net.minecraftforge.fml.ExtensionPoint;
import net.minecraftforge.fml.ModLoadingContext;

public final class ClientBootstrap {
    private ClientBootstrap() {
    }

    public static void registerGui() {
        // The supplier yields a factory of client and parent screen, and only the parent is passed
        // on.
        ModLoadingContext.get().registerExtensionPoint(
                ExtensionPoint.CONFIGGUIFACTORY,
                () -> (mc, parent) -> new ModSettingsScreen(parent));
    }
}
