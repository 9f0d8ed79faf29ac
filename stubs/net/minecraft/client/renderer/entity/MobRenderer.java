// Stand-in for the game's net.minecraft.client.renderer.entity.MobRenderer: poses its model for the mob, then renders it.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;
import net.minecraft.client.renderer.entity.model.EntityModel;
import net.minecraft.entity.MobEntity;
import net.minecraft.util.math.vector.Vector3d;

public abstract class MobRenderer<T extends MobEntity, M extends EntityModel<T>> extends EntityRenderer<T> {
    private static final IVertexBuilder BUFFER = new IVertexBuilder() {
    };

    protected final M standinModel;
    protected final float standinShadowSize;

    public MobRenderer(EntityRendererManager manager, M model, float shadowSize) {
        super(manager);
        this.standinModel = model;
        this.standinShadowSize = shadowSize;
    }

    @Override
    public String standinRender(T entity, float partialTicks) {
        String drawn = super.standinRender(entity, partialTicks);
        Vector3d motion = entity.func_213322_ci();
        float speed = (float) Math.sqrt(motion.field_72450_a * motion.field_72450_a + motion.field_72449_c * motion.field_72449_c);
        float limbSwingAmount = Math.min(1.0F, speed * 4.0F);
        float age = entity.field_70173_aa + partialTicks;
        float limbSwing = age * limbSwingAmount;
        float netHeadYaw = wrapDegrees(entity.field_70759_as - entity.field_70761_aq);
        standinModel.func_225597_a_(entity, limbSwing, limbSwingAmount, age, netHeadYaw, entity.field_70125_A);
        standinModel.standinBoxesDrawn = 0;
        standinModel.func_225598_a_(new MatrixStack(), BUFFER, 0xF000F0, 0, 1, 1, 1, 1);
        return drawn + " model " + standinModel.getClass().getSimpleName() + " boxes " + standinModel.standinBoxesDrawn
                + " shadow " + standinShadowSize + " pose " + standinModel.standinPose();
    }

    private static float wrapDegrees(float degrees) {
        float d = degrees % 360.0F;
        if (d >= 180.0F) {
            d -= 360.0F;
        }
        if (d < -180.0F) {
            d += 360.0F;
        }
        return d;
    }
}
