/*
 * Holds the state of one chase run: fixed fields for its id, player, dimension, start tick and
 * model, then mutable fields for its phase (starting at CHASE), timers, positions, counters and
 * one-shot flags.
 */
package com.selravo.event;

import com.selravo.ChaseModel;

import java.util.UUID;

import net.minecraft.util.RegistryKey;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;

/** State for one run of a chase. */
final class ChaseSession {
    enum Phase { CHASE, CLIMAX, AFTERMATH }

    final int id;
    final UUID playerId; final RegistryKey<World> dimension;
    final long startTick;
    final ChaseModel model;
    Phase phase = Phase.CHASE;
    UUID steveId;

    long nextUpdate;
    /**
     * Starts at Integer.MAX_VALUE, which no other int exceeds.
     */
    int lastShown = Integer.MAX_VALUE;
    Vector3d lastStevePos;
    long lastStuckCheck;
    int stuckCount;
    long lastBlink;
    boolean jumpscareFired, peekDone, portraitDone, musicFinished, slowApplied, evaded;
    long climaxEnd;
    long failsafeAt;

    ChaseSession(int id, UUID playerId, RegistryKey<World> dimension,
                 long startTick, ChaseModel model) {
        this.id = id; this.playerId = playerId; this.dimension = dimension;
        this.startTick = startTick; this.model = model;
        // Both timers begin at the start tick rather than zero, so their intervals count from this
        // run's start.
        this.nextUpdate = startTick;
        this.lastStuckCheck = startTick;
    }
}
