// Stand-in for the game's net.minecraft.client.renderer.entity.MobRenderer: poses its model for the mob, then renders it.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;
import net.minecraft.client.renderer.entity.model.EntityModel;
import net.minecraft.entity.MobEntity;
import net.minecraft.util.math.vector.Vector3d;

public abstract class MobRenderer<T extends MobEntity, M extends EntityModel<T>> extends EntityRenderer<T> {
    private static final IVertexBuilder BUFFER = new IVertexBuilder() { };
    private final M model;
    private final float shadowSize;

    public MobRenderer(EntityRendererManager manager, M model, float shadowSize) {
        super(manager);
        this.model = model;
        this.shadowSize = shadowSize;
    }

    @Override
    public String standinRender(T e, float partialTicks) {
        String drawn = super.standinRender(e, partialTicks);
        Vector3d v = e.func_213322_ci();
        // Swing follows horizontal speed here, not the limb-swing fields the game interpolates by
        // partialTicks; both cap the amount at 1.
        float amount = (float) Math.min(1, 4 * Math.sqrt(v.field_72450_a * v.field_72450_a + v.field_72449_c * v.field_72449_c));
        float age = e.field_70173_aa + partialTicks;
        float headYaw = ((e.field_70759_as - e.field_70761_aq) % 360 + 540) % 360 - 180;
        model.func_225597_a_(e, age * amount, amount, age, headYaw, e.field_70125_A);
        model.standinBoxesDrawn = 0;
        model.func_225598_a_(new MatrixStack(), BUFFER, 0xF000F0, 0, 1, 1, 1, 1);
        return drawn + " model " + model.getClass().getSimpleName() + " boxes " + model.standinBoxesDrawn
                + " shadow " + shadowSize + " pose " + model.standinPose();
    }
}
