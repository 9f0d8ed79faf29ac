// Stand-in for the game's net.minecraft.pathfinding.PathNavigator: only what the mod calls.
package net.minecraft.pathfinding;

import net.minecraft.entity.Entity;
import net.minecraft.entity.MobEntity;
import net.minecraft.world.World;

/** A "path" here is a straight line to one point, walked by the mob's move helper. */
public abstract class PathNavigator {
    private static final int STUCK_TICKS = 40;
    protected final MobEntity mob;
    private boolean hasPath;
    private double x;
    private double y;
    private double z;
    private double speed;
    private double reach;
    private double lastX;
    private double lastZ;
    private int stuckTicks;

    public PathNavigator(MobEntity mob, World world) {
        this.mob = mob;
    }

    /** tryMoveToEntityLiving: walk to where the entity stands now, stopping a block short. */
    public boolean func_75497_a(Entity target, double speed) {
        if (target == null) {
            return false;
        }
        this.start(target.func_226277_ct_(), target.func_226278_cu_(), target.func_226281_cx_(), speed, 1.0D);
        return true;
    }

    /** tryMoveToXYZ */
    public boolean standinMoveTo(double x, double y, double z, double speed) {
        this.start(x, y, z, speed, 0.5D);
        return true;
    }

    private void start(double x, double y, double z, double speed, double reach) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.speed = speed;
        this.reach = reach;
        this.hasPath = true;
        this.stuckTicks = 0;
        this.lastX = this.mob.func_226277_ct_();
        this.lastZ = this.mob.func_226281_cx_();
    }

    /** clearPath */
    public void func_75499_g() {
        this.hasPath = false;
    }

    /** noPath */
    public boolean func_75500_f() {
        return !this.hasPath;
    }

    /** Hands the next step to the move helper; the path ends at the target or when stuck. */
    public void standinTick() {
        if (!this.hasPath) {
            return;
        }
        double px = this.mob.func_226277_ct_();
        double pz = this.mob.func_226281_cx_();
        double dx = this.x - px;
        double dz = this.z - pz;
        if (dx * dx + dz * dz <= this.reach * this.reach) {
            this.hasPath = false;
            return;
        }
        double movedX = px - this.lastX;
        double movedZ = pz - this.lastZ;
        this.stuckTicks = movedX * movedX + movedZ * movedZ < 1.0E-4D ? this.stuckTicks + 1 : 0;
        this.lastX = px;
        this.lastZ = pz;
        if (this.stuckTicks > STUCK_TICKS) {
            this.hasPath = false;
            return;
        }
        this.mob.func_70605_aq().func_75642_a(this.x, this.y, this.z, this.speed);
    }
}
