// Stand-in for the game's net.minecraft.entity.player.PlayerInventory: only what the mod calls.
package net.minecraft.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.item.ItemStack;
import standin.Game;

public class PlayerInventory {
    private static final int SIZE = 36;
    private final PlayerEntity player;
    private final ItemStack[] slots = new ItemStack[SIZE];

    public PlayerInventory(PlayerEntity player) {
        this.player = player;
    }

    /**
     * addItemStackToInventory: fills matching stacks, then an empty slot; false (with the rest left
     * in the stack) when it does not all fit.
     */
    public boolean func_70441_a(ItemStack stack) {
        if (stack == null || stack.standinIsEmpty()) {
            return false;
        }
        String what = stack.standinDescribe();
        for (ItemStack slot : this.slots) {
            if (slot != null && !slot.standinIsEmpty() && slot.standinCanStackWith(stack)) {
                int moved = Math.min(stack.standinCount(), slot.standinMaxStackSize() - slot.standinCount());
                if (moved > 0) {
                    slot.standinSetCount(slot.standinCount() + moved);
                    stack.standinSetCount(stack.standinCount() - moved);
                }
                if (stack.standinIsEmpty()) {
                    this.added(what);
                    return true;
                }
            }
        }
        for (int i = 0; i < SIZE; i++) {
            if (this.slots[i] == null || this.slots[i].standinIsEmpty()) {
                // The caller's stack object itself goes into the slot and keeps its count, whereas
                // the game stores a copy and sets the original's count to zero.
                this.slots[i] = stack;
                this.added(what);
                return true;
            }
        }
        return false;
    }

    private void added(String what) {
        if (this.player instanceof ServerPlayerEntity) {
            Game.out("[inventory] +" + what);
        }
    }

    public List<ItemStack> standinStacks() {
        List<ItemStack> list = new ArrayList<>();
        for (ItemStack slot : this.slots) {
            if (slot != null && !slot.standinIsEmpty()) {
                list.add(slot);
            }
        }
        return list;
    }

    public void standinClear() {
        for (int i = 0; i < SIZE; i++) {
            this.slots[i] = null;
        }
    }

    public void standinCopyFrom(PlayerInventory other) {
        System.arraycopy(other.slots, 0, this.slots, 0, SIZE);
    }
}
