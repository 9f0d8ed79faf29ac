// Stand-in for the game's net.minecraft.util.text.TextFormatting: only what the mod calls.
package net.minecraft.util.text;

public enum TextFormatting {
    DARK_RED('4'), DARK_GRAY('8'), RED('c'), YELLOW('e');

    private final char code;

    TextFormatting(char code) {
        this.code = code;
    }

    /** stand-in internal: the JSON name, e.g. dark_red */
    public String standinName() {
        return name().toLowerCase();
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
