// Stand-in for Forge's net.minecraftforge.eventbus.api.EventPriority: listeners run from HIGHEST to NORMAL.
package net.minecraftforge.eventbus.api;

public enum EventPriority {
    HIGHEST,
    NORMAL
}
