// Stand-in for the game's net.minecraft.entity.ai.goal.Goal: only what the mod calls.
package net.minecraft.entity.ai.goal;

import java.util.EnumSet;

public abstract class Goal {
    private final EnumSet<Flag> flags = EnumSet.noneOf(Flag.class);

    /** shouldExecute */
    public abstract boolean func_75250_a();

    /** shouldContinueExecuting */
    public boolean func_75253_b() {
        return this.func_75250_a();
    }

    /** startExecuting */
    public void func_75249_e() {
    }

    /** tick */
    public void func_75246_d() {
    }

    /** resetTask: the goal stopped. */
    public void standinResetTask() {
    }

    /** setMutexFlags: goals sharing a flag never run together. */
    public void func_220684_a(EnumSet<Flag> flags) {
        this.flags.clear();
        this.flags.addAll(flags);
    }

    public EnumSet<Flag> standinFlags() {
        return this.flags;
    }

    public enum Flag {
        MOVE,
        LOOK,
        JUMP,
        TARGET
    }
}
