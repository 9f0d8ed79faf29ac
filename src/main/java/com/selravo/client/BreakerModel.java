/*
 * Builds a skeletal figure from seven stored parts plus child spikes and claws, then poses it each
 * frame from the entity's breaker state. STAND gets a slow sway, PREP1 and PREP2 a hunched
 * tremble, and every other state value a sprint. func_225597_a_ first writes default angles to
 * every posed part, then one branch overwrites them. func_225598_a_ submits only the root parts.
 */
package com.selravo.client;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;
import com.selravo.entity.BreakerEntity;

import net.minecraft.client.renderer.entity.model.EntityModel;
import net.minecraft.client.renderer.model.ModelRenderer;
import net.minecraft.util.math.MathHelper;

/** Breaker mob model; the pose is chosen from the entity's breaker state. */
public class BreakerModel extends EntityModel<BreakerEntity> {
    /**
     * jaw is kept as a field only so the pose code can move it on its own; it is handed to
     * head.func_78792_a and never submitted directly.
     */
    private final ModelRenderer head, jaw, body, rightArm, leftArm, rightLeg, leftLeg;

    public BreakerModel() {
        field_78090_t = 128; field_78089_u = 128;

        head = new ModelRenderer(this, 0, 0);
        head.func_228300_a_(-4, -8, -4, 8, 8, 8);
        head.func_78793_a(0, -8, 0);

        jaw = new ModelRenderer(this, 40, 0);
        jaw.func_228300_a_(-3, 0, -5, 6, 2, 5);
        jaw.func_78793_a(0, -2, 0);
        head.func_78792_a(jaw);

        body = new ModelRenderer(this, 0, 16);
        body.func_228300_a_(-4, 0, -2, 8, 14, 4);
        body.func_78793_a(0, -8, 0);
        // protruding bony spikes down the spine
        for (int i = 0; i < 3; i++) {
            ModelRenderer spike = new ModelRenderer(this, 72, 16);
            spike.func_228300_a_(-0.5f, 0, 0, 1, 4, 1);
            // Rotation points step by 4 per spike, giving y values 1, 5 and 9, each tilted by the
            // same 0.6.
            spike.func_78793_a(0, 1 + i * 4f, 2);
            spike.field_78795_f = 0.6f;
            body.func_78792_a(spike);
        }

        // Long skeletal arms tipped with claws
        rightArm = new ModelRenderer(this, 24, 16);
        rightArm.func_228300_a_(-1.5f, 0, -1.5f, 3, 20, 3);
        rightArm.func_78793_a(-5.5f, -7, 0);
        ModelRenderer rightClaw = new ModelRenderer(this, 76, 16);
        // The claw box starts at y 20, the same value as the arm box's height argument, and both
        // claws share texture offset 76,16.
        rightClaw.func_228300_a_(-1.5f, 20, -1.5f, 3, 4, 3);
        rightArm.func_78792_a(rightClaw);

        leftArm = new ModelRenderer(this, 36, 16);
        leftArm.func_228300_a_(-1.5f, 0, -1.5f, 3, 20, 3);
        leftArm.func_78793_a(5.5f, -7, 0);
        ModelRenderer leftClaw = new ModelRenderer(this, 76, 16);
        leftClaw.func_228300_a_(-1.5f, 20, -1.5f, 3, 4, 3);
        leftArm.func_78792_a(leftClaw);

        // thin grasper legs
        rightLeg = new ModelRenderer(this, 48, 16);
        rightLeg.func_228300_a_(-1.5f, 0, -1.5f, 3, 18, 3);
        rightLeg.func_78793_a(-2.5f, 6, 0);
        leftLeg = new ModelRenderer(this, 60, 16);
        leftLeg.func_228300_a_(-1.5f, 0, -1.5f, 3, 18, 3);
        leftLeg.func_78793_a(2.5f, 6, 0);
    }

    @Override
    public void func_225597_a_(BreakerEntity e, float limbSwing, float limbSwingAmount, float age, float netHeadYaw, float headPitch) {
        int st = e.getBreakerState();
        // 0.017453292 is π/180, turning degrees into radians: a netHeadYaw of 90 becomes about
        // 1.571.
        float yaw = netHeadYaw * 0.017453292f, pitch = headPitch * 0.017453292f;

        // Every angle any branch touches is reset here first, because one model instance poses
        // each entity in turn; head.field_78808_h, for example, is only set under STAND and would
        // otherwise keep a sway value on a sprinting mob.
        head.field_78796_g = yaw;
        head.field_78795_f = pitch + 0.15f; // default: leering down
        head.field_78808_h = 0;
        body.field_78795_f = 0; body.field_78808_h = 0;
        jaw.field_78795_f = 0.1f;
        rightArm.field_78795_f = 0; leftArm.field_78795_f = 0;
        rightArm.field_78808_h = 0.08f; leftArm.field_78808_h = -0.08f; // arms hang out wide
        rightLeg.field_78795_f = 0; leftLeg.field_78795_f = 0;

        if (st == BreakerEntity.STAND) {
            // Slumped, slow swaying
            body.field_78795_f = MathHelper.func_76126_a(age * 0.08f) * 0.03f;
            rightArm.field_78795_f = MathHelper.func_76126_a(age * 0.07f) * 0.06f;
            leftArm.field_78795_f = -MathHelper.func_76126_a(age * 0.07f) * 0.06f;
            head.field_78808_h = MathHelper.func_76126_a(age * 0.04f) * 0.12f;
            jaw.field_78795_f = 0.12f + MathHelper.func_76126_a(age * 0.05f) * 0.06f;
        } else if (st == BreakerEntity.PREP1 || st == BreakerEntity.PREP2) {
            // Hunched forward and trembling, jaw open; stronger in state 2
            float k = st == BreakerEntity.PREP2 ? 1.8f : 1.0f;
            float tremble = MathHelper.func_76126_a(age * 3.1f) * 0.05f * k;
            body.field_78795_f = 0.35f * k;
            head.field_78795_f = pitch + 0.25f * k;
            // Adding tremble to one limb and subtracting it from its partner makes the two sides
            // shake against each other.
            rightArm.field_78795_f = 0.7f * k + tremble; leftArm.field_78795_f = 0.7f * k - tremble;
            rightArm.field_78808_h = 0.35f * k; leftArm.field_78808_h = -0.35f * k;
            rightLeg.field_78795_f = -0.4f * k + tremble; leftLeg.field_78795_f = 0.4f * k - tremble;
            jaw.field_78795_f = 0.5f * k + MathHelper.func_76126_a(age * 2f) * 0.15f;
        } else {
            // Sprinting with arms thrown forward
            float run = age * 0.95f;
            // Any state besides STAND, PREP1 and PREP2 lands here; legs follow the cosine of run
            // and arms its sine, a quarter cycle apart, and each pair takes opposite signs.
            body.field_78795_f = 0.4f;
            head.field_78795_f = pitch + 0.2f;
            rightArm.field_78795_f = -1.5f + MathHelper.func_76126_a(run) * 0.25f;
            leftArm.field_78795_f = -1.5f - MathHelper.func_76126_a(run) * 0.25f;
            rightArm.field_78808_h = 0.12f; leftArm.field_78808_h = -0.12f;
            rightLeg.field_78795_f = MathHelper.func_76134_b(run) * 1.3f;
            leftLeg.field_78795_f = -MathHelper.func_76134_b(run) * 1.3f;
            jaw.field_78795_f = 0.7f + MathHelper.func_76126_a(run * 1.3f) * 0.3f;
        }
    }

    @Override
    public void func_225598_a_(MatrixStack ms, IVertexBuilder buf, int light, int overlay, float r, float g, float b, float a) {
        // jaw, spikes and claws are not listed; each is reached through the parent it was passed
        // to with func_78792_a.
        head.func_228309_a_(ms, buf, light, overlay, r, g, b, a);
        body.func_228309_a_(ms, buf, light, overlay, r, g, b, a);
        rightArm.func_228309_a_(ms, buf, light, overlay, r, g, b, a);
        leftArm.func_228309_a_(ms, buf, light, overlay, r, g, b, a);
        rightLeg.func_228309_a_(ms, buf, light, overlay, r, g, b, a);
        leftLeg.func_228309_a_(ms, buf, light, overlay, r, g, b, a);
    }
}
