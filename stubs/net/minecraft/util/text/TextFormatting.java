// Stand-in for the game's net.minecraft.util.text.TextFormatting: only what the mod calls.
package net.minecraft.util.text;

public enum TextFormatting {
    DARK_RED, DARK_GRAY, RED, YELLOW;

    /** stand-in internal: the JSON name, e.g. dark_red */
    public String standinName() {
        return name().toLowerCase();
    }
}
