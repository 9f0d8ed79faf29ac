// Stand-in for the game's net.minecraft.item.ItemStack: only what the mod calls.
package net.minecraft.item;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.text.ITextComponent;

public final class ItemStack {
    /** EMPTY */
    public static final ItemStack field_190927_a = new ItemStack(null, 0);

    private final Item item;
    private int count;
    private CompoundNBT tag;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    /** getOrCreateTag */
    public CompoundNBT func_196082_o() {
        if (tag == null) {
            tag = new CompoundNBT();
        }
        return tag;
    }

    /** setDisplayName: kept in the tag's "display" compound as the game does. */
    public ItemStack func_200302_a(ITextComponent name) {
        CompoundNBT display = func_196082_o().func_74775_l("display");
        // The name is stored as plain text, whereas the game stores the component as JSON.
        display.func_74778_a("Name", name.getString());
        func_196082_o().func_218657_a("display", display);
        return this;
    }

    public boolean standinIsEmpty() {
        return item == null || count <= 0;
    }

    public int standinCount() {
        return standinIsEmpty() ? 0 : count;
    }

    public void standinSetCount(int count) {
        if (this != field_190927_a) {
            this.count = count;
        }
    }

    public int standinMaxStackSize() {
        return item == null ? 64 : item.standinMaxStackSize();
    }

    /** Same item and same tag: the two may share a slot. */
    public boolean standinCanStackWith(ItemStack other) {
        if (standinIsEmpty() || other.standinIsEmpty() || item != other.item) {
            return false;
        }
        // A missing tag and an empty one count as equal here, unlike the game's tag comparison,
        // which treats them as different.
        String a = tag == null || tag.isEmpty() ? "" : tag.toString();
        String b = other.tag == null || other.tag.isEmpty() ? "" : other.tag.toString();
        return a.equals(b);
    }

    /** The custom name, else a written book's title, else null. */
    public String standinName() {
        if (tag == null) {
            return null;
        }
        String name = tag.func_74775_l("display").standinGetString("Name");
        if (name.isEmpty()) {
            name = tag.standinGetString("title");
        }
        return name.isEmpty() ? null : name;
    }

    /** e.g. `minecraft:written_book x1 "Note" by Steve` */
    public String standinDescribe() {
        if (standinIsEmpty()) {
            return "empty";
        }
        StringBuilder sb = new StringBuilder(item.standinId()).append(" x").append(count);
        String name = standinName();
        if (name != null) {
            sb.append(" \"").append(name).append('"');
        }
        String author = tag == null ? "" : tag.standinGetString("author");
        if (!author.isEmpty()) {
            sb.append(" by ").append(author);
        }
        return sb.toString();
    }
}
