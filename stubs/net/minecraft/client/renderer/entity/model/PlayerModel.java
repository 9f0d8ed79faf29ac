// Stand-in for the game's net.minecraft.client.renderer.entity.model.PlayerModel: a player-shaped model on a 64x64 skin.
package net.minecraft.client.renderer.entity.model;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;
import net.minecraft.client.renderer.model.ModelRenderer;
import net.minecraft.entity.LivingEntity;
import net.minecraft.util.math.MathHelper;

public class PlayerModel<T extends LivingEntity> extends EntityModel<T> {
    private static final float DEG = (float) (Math.PI / 180.0);

    /** head, body, rightArm, leftArm, rightLeg, leftLeg */
    public final ModelRenderer field_78116_c;
    public final ModelRenderer field_78115_e;
    public final ModelRenderer field_178723_h;
    public final ModelRenderer field_178724_i;
    public final ModelRenderer field_178721_j;
    public final ModelRenderer field_178722_k;

    /** modelSize inflates the boxes (not drawn here); smallArms gives 3 px wide arms. */
    public PlayerModel(float modelSize, boolean smallArms) {
        field_78090_t = 64;
        field_78089_u = 64;
        int arm = smallArms ? 3 : 4;
        field_78116_c = new ModelRenderer(this, 0, 0).func_228300_a_(-4, -8, -4, 8, 8, 8);
        field_78115_e = new ModelRenderer(this, 16, 16).func_228300_a_(-4, 0, -2, 8, 12, 4);
        field_178723_h = new ModelRenderer(this, 40, 16).func_228300_a_(-arm + 1, -2, -2, arm, 12, 4);
        field_178723_h.func_78793_a(-5, 2, 0);
        field_178724_i = new ModelRenderer(this, 32, 48).func_228300_a_(-1, -2, -2, arm, 12, 4);
        field_178724_i.func_78793_a(5, 2, 0);
        field_178721_j = new ModelRenderer(this, 0, 16).func_228300_a_(-2, 0, -2, 4, 12, 4);
        field_178721_j.func_78793_a(-1.9F, 12, 0);
        field_178722_k = new ModelRenderer(this, 16, 48).func_228300_a_(-2, 0, -2, 4, 12, 4);
        field_178722_k.func_78793_a(1.9F, 12, 0);
    }

    /** Walking pose: head turned and tilted, arms and legs swinging against each other with the stride. */
    @Override
    public void func_225597_a_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks,
            float netHeadYaw, float headPitch) {
        float swing = MathHelper.func_76126_a(limbSwing * 0.66F) * limbSwingAmount;
        field_78116_c.field_78796_g = netHeadYaw * DEG;
        field_78116_c.field_78795_f = headPitch * DEG;
        field_78116_c.field_78808_h = 0;
        field_78115_e.field_78808_h = 0;
        field_178723_h.field_78795_f = swing;
        field_178724_i.field_78795_f = -swing;
        field_178723_h.field_78808_h = 0.05F + MathHelper.func_76126_a(ageInTicks * 0.07F) * 0.03F;
        field_178724_i.field_78808_h = -field_178723_h.field_78808_h;
        field_178721_j.field_78795_f = -swing * 1.4F;
        field_178722_k.field_78795_f = swing * 1.4F;
    }

    @Override
    public void func_225598_a_(MatrixStack ms, IVertexBuilder buffer, int light, int overlay,
            float red, float green, float blue, float alpha) {
        field_78116_c.func_228309_a_(ms, buffer, light, overlay, red, green, blue, alpha);
        field_78115_e.func_228309_a_(ms, buffer, light, overlay, red, green, blue, alpha);
        field_178723_h.func_228309_a_(ms, buffer, light, overlay, red, green, blue, alpha);
        field_178724_i.func_228309_a_(ms, buffer, light, overlay, red, green, blue, alpha);
        field_178721_j.func_228309_a_(ms, buffer, light, overlay, red, green, blue, alpha);
        field_178722_k.func_228309_a_(ms, buffer, light, overlay, red, green, blue, alpha);
    }

    @Override
    public String standinPose() {
        return "head=" + field_78116_c.standinAngles() + " body=" + field_78115_e.standinAngles()
                + " rightArm=" + field_178723_h.standinAngles() + " leftArm=" + field_178724_i.standinAngles()
                + " rightLeg=" + field_178721_j.standinAngles() + " leftLeg=" + field_178722_k.standinAngles();
    }
}
