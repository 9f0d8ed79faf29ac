// Stand-in for the game's net.minecraft.item.Item: only what the mod calls.
package net.minecraft.item;

import java.util.Map;

import net.minecraftforge.registries.ForgeRegistries;

public class Item {
    private final int maxStackSize;
    String id;

    public Item(Item.Properties properties) {
        this.maxStackSize = properties.maxStackSize;
    }

    /** The game id, e.g. "minecraft:bread"; a mod's item has the id it was registered under. */
    public String standinId() {
        if (id == null) {
            for (Map.Entry<String, Item> e : ForgeRegistries.ITEMS.standinAll().entrySet()) {
                if (e.getValue() == this) {
                    id = e.getKey();
                }
            }
        }
        return id;
    }

    public int standinMaxStackSize() {
        return maxStackSize;
    }

    public static class Properties {
        private int maxStackSize = 64;

        public Properties standinMaxStackSize(int size) {
            this.maxStackSize = size;
            return this;
        }
    }
}
