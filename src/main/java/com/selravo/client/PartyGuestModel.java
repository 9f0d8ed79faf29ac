/*
 * Poses a player-shaped party guest. The stock player animation runs first, and only guests whose
 * party state is DANCE then get their arms, legs, body and head overwritten with a sine-driven
 * dance.
 */
package com.selravo.client;

import com.selravo.entity.PartyGuestEntity;

import net.minecraft.client.renderer.entity.model.PlayerModel;
import net.minecraft.util.math.MathHelper;

/** Full-body player model with a simple frantic party dance pose. */
public class PartyGuestModel extends PlayerModel<PartyGuestEntity> {
    public PartyGuestModel() {
        super(0.0F, false);
    }

    @Override
    public void func_225597_a_(PartyGuestEntity entity, float limbSwing, float limbSwingAmount,
                               float age, float netHeadYaw, float headPitch) {
        super.func_225597_a_(entity, limbSwing, limbSwingAmount, age, netHeadYaw, headPitch);
        // Every other state keeps the pose the parent just set, because nothing below runs for it.
        if (entity.getPartyState() != PartyGuestEntity.DANCE) return;

        // At 0.55 radians per tick one sway cycle takes about 11.4 ticks. The arms sit near
        // straight up at -2.7 ± 0.5 in opposite phase and flare sideways at twice that rate.
        float t = age * 0.55F;
        field_178723_h.field_78795_f = -2.7F + MathHelper.func_76126_a(t) * 0.5F;
        field_178724_i.field_78795_f = -2.7F + MathHelper.func_76126_a(t + (float) Math.PI) * 0.5F;
        field_178723_h.field_78808_h = 0.45F + MathHelper.func_76126_a(t * 2.0F) * 0.25F;
        field_178724_i.field_78808_h = -0.45F - MathHelper.func_76126_a(t * 2.0F) * 0.25F;
        field_178721_j.field_78795_f = MathHelper.func_76126_a(t) * 0.9F;
        field_178722_k.field_78795_f = MathHelper.func_76126_a(t + (float) Math.PI) * 0.9F;
        field_78115_e.field_78808_h = MathHelper.func_76126_a(t) * 0.12F;
        field_78116_c.field_78808_h = MathHelper.func_76126_a(t * 0.5F) * 0.25F;
        field_78116_c.field_78795_f = 0.2F;
    }
}
