// Stand-in for the game's net.minecraft.potion.Effect: only what the mod calls.
package net.minecraft.potion;

public class Effect {
    private final String id;

    public Effect(String id) {
        this.id = id.indexOf(':') < 0 ? "minecraft:" + id : id;
    }

    public String standinId() {
        return id;
    }
}
