// Stand-in for the game's net.minecraft.entity.ai.attributes.Attribute: an attribute's id.
package net.minecraft.entity.ai.attributes;

public class Attribute {
    private final String id;

    public Attribute(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return this.id;
    }
}
