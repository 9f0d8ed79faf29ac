// Stand-in for the game's net.minecraft.block.material.Material: only what the mod calls.
package net.minecraft.block.material;

public class Material {
    public static final Material AIR = new Material(true, null);
    public static final Material WATER = new Material(true, null);
    public static final Material ROCK = new Material(false, "stone");
    public static final Material EARTH = new Material(false, "gravel");
    public static final Material WOOD = new Material(false, "wood");
    public static final Material CAKE = new Material(false, "wool");
    public static final Material WOOL = new Material(false, "wool");
    public static final Material MISCELLANEOUS = new Material(false, "wood");

    private final boolean replaceable;
    private final String soundGroup;

    private Material(boolean replaceable, String soundGroup) {
        this.replaceable = replaceable;
        this.soundGroup = soundGroup;
    }

    /** The sound group its blocks break with ("stone", "wood" …), null for air and liquids. */
    public String standinSoundGroup() {
        return soundGroup;
    }

    /** isReplaceable: another block may be placed into it. */
    public boolean func_76222_j() {
        return replaceable;
    }
}
