// Stand-in for the game's net.minecraft.pathfinding.GroundPathNavigator: only what the mod calls.
package net.minecraft.pathfinding;

import net.minecraft.entity.MobEntity;
import net.minecraft.world.World;

public class GroundPathNavigator extends PathNavigator {
    public GroundPathNavigator(MobEntity mob, World world) {
        super(mob, world);
    }

    /** setBreakDoors: nothing to keep; straight-line walking never plans through doors, an open-door goal opens them. */
    public void func_179688_b(boolean breakDoors) {
    }
}
