// Stand-in for the game's net.minecraft.entity.ai.controller.JumpController: only what the mod calls.
package net.minecraft.entity.ai.controller;

import net.minecraft.entity.MobEntity;

public class JumpController {
    private final MobEntity mob;
    private boolean jump;

    public JumpController(MobEntity mob) {
        this.mob = mob;
    }

    /** setJumping: the mob jumps on its next update when on the ground. */
    public void func_75660_a() {
        this.jump = true;
    }

    public void standinTick() {
        this.mob.standinSetJumping(this.jump);
        this.jump = false;
    }
}
