// Stand-in for the game's net.minecraft.item.Items: only what the mod calls.
package net.minecraft.item;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.block.Block;

public class Items {
    private static final Map<String, Item> BY_ID = new LinkedHashMap<>();

    public static final Item field_151164_bB = reg("written_book", 16);
    public static final Item field_151040_l = reg("iron_sword", 1);
    public static final Item field_151153_ao = reg("golden_apple", 64);
    public static final Item field_151025_P = reg("bread", 64);
    public static final Item field_151050_s = reg("stone_pickaxe", 1);
    public static final Item field_151052_q = reg("stone_sword", 1);
    public static final Item field_151049_t = reg("stone_axe", 1);
    public static final Item field_221657_bQ = reg("torch", 64);
    public static final Item field_151039_o = reg("wooden_pickaxe", 1);
    public static final Item field_151041_m = reg("wooden_sword", 1);
    public static final Item field_151055_y = reg("stick", 64);

    private static Item reg(String name, int maxStackSize) {
        Item item = new Item(new Item.Properties().standinMaxStackSize(maxStackSize));
        item.id = "minecraft:" + name;
        BY_ID.put(item.id, item);
        return item;
    }

    /** The item a block drops as: the item of the same id, made on first use. */
    public static Item standinForBlock(Block block) {
        // A block with no registered item gets a new item under its own id, whereas the game's
        // lookup gives air.
        Item item = BY_ID.get(block.standinId());
        if (item == null) {
            item = new Item(new Item.Properties());
            item.id = block.standinId();
            BY_ID.put(item.id, item);
        }
        return item;
    }
}
