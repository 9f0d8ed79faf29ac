// Stand-in for the game's net.minecraft.entity.ai.controller.MovementController: only what the mod calls.
package net.minecraft.entity.ai.controller;

import net.minecraft.entity.MobEntity;
import net.minecraft.entity.MoverType;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.util.math.vector.Vector3d;

public class MovementController {
    private final MobEntity mob;
    private boolean moving;
    private double x;
    private double z;
    private double speed;

    public MovementController(MobEntity mob) {
        this.mob = mob;
    }

    /** setMoveTo: one update's step toward the point, at movement speed times the factor. */
    public void func_75642_a(double x, double y, double z, double speed) {
        this.x = x;
        this.z = z;
        this.speed = speed;
        this.moving = true;
    }

    /** Walks one step in a straight line (blocks per tick = movement-speed attribute x factor). */
    public void standinTick() {
        if (!this.moving) {
            return;
        }
        this.moving = false;
        double dx = this.x - this.mob.func_226277_ct_();
        double dz = this.z - this.mob.func_226281_cx_();
        double distance = Math.sqrt(dx * dx + dz * dz);
        if (distance < 1.0E-4D) {
            return;
        }
        double step = Math.min(distance, this.mob.standinAttributeValue(Attributes.field_233821_d_, 0.0D) * this.speed);
        float yaw = (float) (Math.atan2(dz, dx) * 180.0D / Math.PI) - 90.0F;
        this.mob.field_70177_z = yaw;
        this.mob.field_70761_aq = yaw;
        this.mob.func_213315_a(MoverType.SELF, new Vector3d(dx / distance * step, 0.0D, dz / distance * step));
    }
}
