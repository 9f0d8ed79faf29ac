// Stand-in for the game's net.minecraft.entity.ai.controller.LookController: only what the mod calls.
package net.minecraft.entity.ai.controller;

import net.minecraft.entity.Entity;
import net.minecraft.entity.MobEntity;
import net.minecraft.util.math.vector.Vector3d;

public class LookController {
    private final MobEntity mob;
    private boolean looking;
    private double x;
    private double y;
    private double z;
    private float deltaYaw;
    private float deltaPitch;

    public LookController(MobEntity mob) {
        this.mob = mob;
    }

    /** setLookPositionWithEntity: look at the entity's eyes. */
    public void func_75651_a(Entity target, float deltaYaw, float deltaPitch) {
        Vector3d eyes = target.func_174824_e(1.0F);
        this.func_75650_a(eyes.field_72450_a, eyes.field_72448_b, eyes.field_72449_c, deltaYaw, deltaPitch);
    }

    /** setLookPosition */
    public void func_75650_a(double x, double y, double z, float deltaYaw, float deltaPitch) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.deltaYaw = deltaYaw;
        this.deltaPitch = deltaPitch;
        this.looking = true;
    }

    /** Turns the head toward the point, at most deltaYaw / deltaPitch degrees per tick. */
    public void standinTick() {
        // When no look was asked this tick the head stays where it is in this stub, unlike the
        // game, whose controller turns the head back toward the body's yaw at up to 10 degrees per
        // tick.
        if (!this.looking) {
            return;
        }
        this.looking = false;
        Vector3d eyes = this.mob.func_174824_e(1.0F);
        double dx = this.x - eyes.field_72450_a;
        double dy = this.y - eyes.field_72448_b;
        double dz = this.z - eyes.field_72449_c;
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        if (horizontal > 1.0E-7D) {
            float yaw = (float) (Math.atan2(dz, dx) * 180.0D / Math.PI) - 90.0F;
            this.mob.field_70759_as = approach(this.mob.field_70759_as, yaw, this.deltaYaw);
        }
        float pitch = (float) -(Math.atan2(dy, horizontal) * 180.0D / Math.PI);
        this.mob.field_70125_A = approach(this.mob.field_70125_A, pitch, this.deltaPitch);
    }

    private static float approach(float from, float to, float maxStep) {
        float diff = to - from;
        while (diff < -180.0F) {
            diff += 360.0F;
        }
        while (diff >= 180.0F) {
            diff -= 360.0F;
        }
        return from + Math.max(-maxStep, Math.min(maxStep, diff));
    }
}
