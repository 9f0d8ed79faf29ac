// Stand-in for the game's net.minecraft.client.renderer.entity.model.PlayerModel: a player-shaped model on a 64x64 skin.
package net.minecraft.client.renderer.entity.model;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;
import net.minecraft.client.renderer.model.ModelRenderer;
import net.minecraft.entity.LivingEntity;
import net.minecraft.util.math.MathHelper;

public class PlayerModel<T extends LivingEntity> extends EntityModel<T> {
    /** head, body, rightArm, leftArm, rightLeg, leftLeg */
    public final ModelRenderer field_78116_c, field_78115_e, field_178723_h, field_178724_i, field_178721_j, field_178722_k;

    /** modelSize (inflation) is not drawn here; smallArms gives 3 px arms. */
    public PlayerModel(float modelSize, boolean smallArms) {
        field_78089_u = 64;
        int arm = smallArms ? 3 : 4;
        // Only these six parts are built; the game's player model also has hat, jacket, sleeve and
        // trouser layers.
        field_78116_c = new ModelRenderer(this, 0, 0).func_228300_a_(-4, -8, -4, 8, 8, 8);
        field_78115_e = new ModelRenderer(this, 16, 16).func_228300_a_(-4, 0, -2, 8, 12, 4);
        field_178723_h = new ModelRenderer(this, 40, 16).func_228300_a_(1 - arm, -2, -2, arm, 12, 4);
        field_178723_h.func_78793_a(-5, 2, 0);
        field_178724_i = new ModelRenderer(this, 32, 48).func_228300_a_(-1, -2, -2, arm, 12, 4);
        field_178724_i.func_78793_a(5, 2, 0);
        field_178721_j = new ModelRenderer(this, 0, 16).func_228300_a_(-2, 0, -2, 4, 12, 4);
        field_178721_j.func_78793_a(-1.9F, 12, 0);
        field_178722_k = new ModelRenderer(this, 16, 48).func_228300_a_(-2, 0, -2, 4, 12, 4);
        field_178722_k.func_78793_a(1.9F, 12, 0);
    }

    /** Walking: head turned, arms and legs swinging with the stride, arms swaying a little. */
    @Override
    public void func_225597_a_(T entity, float limbSwing, float limbSwingAmount, float age, float netHeadYaw, float headPitch) {
        // Stride is a sine of limbSwing at 0.66 here, where the game's biped uses a cosine at
        // 0.6662 and also poses sneaking, riding, held items and swinging.
        float swing = MathHelper.func_76126_a(limbSwing * 0.66F) * limbSwingAmount;
        float sway = 0.05F + MathHelper.func_76126_a(age * 0.07F) * 0.03F;
        field_78116_c.field_78796_g = netHeadYaw * 0.017453292F;
        field_78116_c.field_78795_f = headPitch * 0.017453292F;
        field_78116_c.field_78808_h = 0;
        field_78115_e.field_78808_h = 0;
        field_178723_h.field_78795_f = swing;
        field_178724_i.field_78795_f = -swing;
        field_178723_h.field_78808_h = sway;
        field_178724_i.field_78808_h = -sway;
        field_178721_j.field_78795_f = -swing * 1.4F;
        field_178722_k.field_78795_f = swing * 1.4F;
    }

    @Override
    public void func_225598_a_(MatrixStack ms, IVertexBuilder buf, int light, int overlay, float r, float g, float b, float a) {
        for (ModelRenderer part : new ModelRenderer[] {field_78116_c, field_78115_e, field_178723_h, field_178724_i, field_178721_j, field_178722_k}) {
            part.func_228309_a_(ms, buf, light, overlay, r, g, b, a);
        }
    }

    @Override
    public String standinPose() {
        return "head=" + field_78116_c.standinAngles() + " body=" + field_78115_e.standinAngles()
                + " rightArm=" + field_178723_h.standinAngles() + " leftArm=" + field_178724_i.standinAngles()
                + " rightLeg=" + field_178721_j.standinAngles() + " leftLeg=" + field_178722_k.standinAngles();
    }
}
