// Stand-in for the game's net.minecraft.entity.ai.attributes.Attribute: an attribute's id.
package net.minecraft.entity.ai.attributes;

public class Attribute {
    public Attribute(String id) {
    }
}
