// Stand-in for the game's net.minecraft.client.renderer.entity.model.EntityModel: posed per entity, then rendered.
package net.minecraft.client.renderer.entity.model;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.model.ModelRenderer;
import net.minecraft.entity.Entity;

public abstract class EntityModel<T extends Entity> {
    /** textureWidth, textureHeight */
    public int field_78090_t = 64;
    public int field_78089_u = 32;

    /** Boxes drawn by the last render (stand-in record). */
    public int standinBoxesDrawn;

    /** setRotationAngles(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch) */
    public abstract void func_225597_a_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks,
            float netHeadYaw, float headPitch);

    /** render */
    public abstract void func_225598_a_(MatrixStack ms, IVertexBuilder buffer, int light, int overlay,
            float red, float green, float blue, float alpha);

    /** The pose for the draw record: each part field's name and its x/y/z angles. */
    public String standinPose() {
        List<String> parts = new ArrayList<>();
        for (Class<?> c = getClass(); c != EntityModel.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getType() != ModelRenderer.class) {
                    continue;
                }
                try {
                    f.setAccessible(true);
                    parts.add(f.getName() + "=" + ((ModelRenderer) f.get(this)).standinAngles());
                } catch (ReflectiveOperationException e) {
                    parts.add(f.getName() + "=?");
                }
            }
        }
        return String.join(" ", parts);
    }
}
