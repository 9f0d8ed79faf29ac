/*
 * Lists fifteen horror events, each carrying a display label, a short description and the lowest
 * stage at which it may fire; byName maps a constant name, in any letter case, back to its
 * constant.
 */
package com.selravo;

/** The random horror events. */
public enum HorrorEventType {
    /**
     * The third argument is minStage: five constants (CHASE, SIGN, WATCHER, STRANGE_WORLD,
     * STRANGE_DOOR) use 1 and the other ten use 0.
     */
    CHASE("Steve chase", "'HE IS AWAY FROM YOU: 200 BLOCKS' - the doubling countdown chase, ends with the music", 1),
    SIGN("Signs", "Steve places a sign with your coordinates and biome next to you", 1),
    WATCHER("Watcher", "Bloody Steve stands far away and stares at you", 1),
    /**
     * The label here is the text "null", not a Java null; byName("null") still returns null,
     * because it matches the constant name NULL_STARE and not labels.
     */
    NULL_STARE("null", "A black entity named 'null' stares at you and creeps closer when you look away", 0),
    BLACKOUT("Blackout", "Nearby torches vanish, you go blind for a moment, cave noises", 0),
    PHANTOM_STEPS("Phantom steps", "Footsteps come from behind you, then a door slams", 0),
    SUDDEN_JUMPSCARE("Sudden jumpscare", "A face appears instantly with no warning and a layered scream", 0),
    CAVE_PEOPLE("Strange people", "1-3 black strange people run at you and hit hard", 0),
    STRANGE_WORLD("Strange world", "You wake up in the giant stone world with the houses", 1),
    FAKE_CHAT("Fake chat", "Steve/null write creepy messages, 'Steve joined the game' appears from nowhere", 0),
    THE_DB("The DB", "A blue entity watches you. If you see it the advancement 'The DB?' pops up", 0),
    BREAKER("Wall breaker", "A tall monster stands in front of you, cracks its bones twice, then rushes in breaking every block except bedrock and obsidian and hits you hard. If you survive it vanishes", 0),
    STRANGE_DOOR("Strange door", "A door you never built appears in a wall near you. If you open it you fall into the strange world", 1),
    DOPPELGANGER("Doppelganger", "A copy of you, with your own skin, stands far away and copies everything you do. It creeps closer when you do not look at it", 0),
    FAKE_PARTY("Fake party", "null, bloody Steve and The DB throw a party with a cake and a song while strange people dance. When the song ends everybody stares at you and runs at you", 0);

    /** the display name */
    public final String label;
    /** a short description of the event */
    public final String description;
    /** the earliest stage number this event can fire at */
    public final int minStage;

    HorrorEventType(String label, String description, int minStage) {
        this.label = label;
        this.description = description;
        this.minStage = minStage;
    }

    /**
     * Compares against name() and ignores case, so "chase" and "CHASE" both give CHASE, while the
     * label "Steve chase" gives nothing.
     */
    public static HorrorEventType byName(String s) {
        for (HorrorEventType t : values()) {
            if (t.name().equalsIgnoreCase(s)) {
                return t;
            }
        }
        // Reached for unknown text and for a null argument, since equalsIgnoreCase(null) is false;
        // callers must handle the null result.
        return null;
    }
}
