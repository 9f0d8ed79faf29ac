// Stand-in for the game's net.minecraft.network.play.server.SEntityVelocityPacket: only what the mod calls.
package net.minecraft.network.play.server;

import net.minecraft.entity.Entity;
import net.minecraft.network.IPacket;
import net.minecraft.util.math.vector.Vector3d;

/** Tells a client an entity's motion, taken when the packet is made. */
public class SEntityVelocityPacket implements IPacket<Object> {
    private final Entity entity;
    private final Vector3d motion;

    public SEntityVelocityPacket(Entity entity) {
        this.entity = entity;
        this.motion = entity.func_213322_ci();
    }

    /** e.g. "[packet] velocity Dev 0.8 0.3 -0.2" */
    @Override
    public String standinLine() {
        return String.format(java.util.Locale.ROOT, "[packet] velocity %s %.1f %.1f %.1f", entity.func_200200_C_().getString(),
                motion.field_72450_a, motion.field_72448_b, motion.field_72449_c);
    }
}
