// Stand-in for the game's net.minecraft.client.renderer.model.ModelRenderer: a model part with boxes, pivot, angles and children.
package net.minecraft.client.renderer.model;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.entity.model.EntityModel;

public class ModelRenderer {
    /** rotateAngleX, Y, Z (radians) */
    public float field_78795_f, field_78796_g, field_78808_h;
    private final EntityModel<?> model;
    private final List<ModelRenderer> children = new ArrayList<>();
    private int boxes;

    public ModelRenderer(EntityModel<?> model, int textureU, int textureV) {
        this.model = model;
    }

    /** addBox */
    public ModelRenderer func_228300_a_(float x, float y, float z, float width, float height, float depth) {
        boxes++;
        return this;
    }

    /** setRotationPoint: not kept, as the stand-in draws no geometry. */
    public void func_78793_a(float x, float y, float z) {
    }

    /** addChild */
    public void func_78792_a(ModelRenderer child) {
        children.add(child);
    }

    /** render: its boxes and children, counted on the model */
    public void func_228309_a_(MatrixStack ms, IVertexBuilder buf, int light, int overlay, float r, float g, float b, float a) {
        model.standinBoxesDrawn += boxes;
        for (ModelRenderer child : children) {
            child.func_228309_a_(ms, buf, light, overlay, r, g, b, a);
        }
    }

    public String standinAngles() {
        return String.format("%.2f/%.2f/%.2f", field_78795_f, field_78796_g, field_78808_h);
    }
}
