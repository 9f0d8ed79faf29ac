// Stand-in for the game's net.minecraft.client.renderer.entity.model.EntityModel: posed per entity, then rendered.
package net.minecraft.client.renderer.entity.model;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;
import java.lang.reflect.Field;
import net.minecraft.client.renderer.model.ModelRenderer;
import net.minecraft.entity.Entity;

/**
 * Beyond the game's class, the stub counts boxes drawn and lists each ModelRenderer field's
 * angles, found by reflection.
 */
public abstract class EntityModel<T extends Entity> {
    /** textureWidth, textureHeight */
    public int field_78090_t = 64, field_78089_u = 32;
    public int standinBoxesDrawn;

    /** setRotationAngles(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch) */
    public abstract void func_225597_a_(T entity, float limbSwing, float limbSwingAmount, float age, float netHeadYaw, float headPitch);

    /** render */
    public abstract void func_225598_a_(MatrixStack ms, IVertexBuilder buf, int light, int overlay, float r, float g, float b, float a);

    /** Each part field's name and x/y/z angles. */
    public String standinPose() {
        StringBuilder sb = new StringBuilder();
        // Stops before EntityModel and matches only fields typed exactly ModelRenderer.
        for (Class<?> c = getClass(); c != EntityModel.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getType() == ModelRenderer.class) {
                    f.setAccessible(true);
                    try {
                        sb.append(' ').append(f.getName()).append('=').append(((ModelRenderer) f.get(this)).standinAngles());
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        return sb.toString().trim();
    }
}
