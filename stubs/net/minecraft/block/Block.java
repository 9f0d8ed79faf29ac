// Stand-in for the game's net.minecraft.block.Block: only what the mod calls.
package net.minecraft.block;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.block.material.Material;
import net.minecraft.fluid.FluidState;
import net.minecraft.state.Property;
import net.minecraft.tileentity.TileEntity;

public class Block {
    /** Collision shape of a full cube, in the block's own coordinates (minX, minY, minZ, maxX, maxY, maxZ). */
    public static final double[] FULL_CUBE = {0, 0, 0, 1, 1, 1};

    private final String id;
    private final Material material;
    private final float hardness;
    private final double[] shape;
    private final boolean solidCube;
    private final Map<Property<?>, Comparable<?>> defaults = new LinkedHashMap<>();
    private BlockState defaultState;

    /**
     * @param shape collision box in block coordinates, null when nothing collides
     * @param solidCube a full opaque cube: solid on every side
     */
    public Block(String id, Material material, float hardness, double[] shape, boolean solidCube) {
        this.id = id.indexOf(':') < 0 ? "minecraft:" + id : id;
        this.material = material;
        this.hardness = hardness;
        this.shape = shape;
        this.solidCube = solidCube;
    }

    /** Declares a property of this block's states with its default value (subclass constructors). */
    protected <T extends Comparable<T>> void standinDefault(Property<T> property, T value) {
        defaults.put(property, value);
        defaultState = null;
    }

    /** getDefaultState */
    public BlockState func_176223_P() {
        if (defaultState == null) {
            defaultState = new BlockState(this, Collections.unmodifiableMap(new LinkedHashMap<>(defaults)));
        }
        return defaultState;
    }

    public String standinId() {
        return id;
    }

    public Material standinMaterial() {
        return material;
    }

    public float standinHardness() {
        return hardness;
    }

    /** The collision box of a state of this block, or null. */
    public double[] standinShape(BlockState state) {
        return shape;
    }

    public boolean standinSolidCube() {
        return solidCube;
    }

    public FluidState standinFluid() {
        return material == Material.WATER ? FluidState.WATER : FluidState.EMPTY;
    }

    /** A new tile entity for a placed block of this kind, or null when it has none. */
    public TileEntity standinCreateTileEntity() {
        return null;
    }

    @Override
    public String toString() {
        return "Block{" + id + "}";
    }
}
