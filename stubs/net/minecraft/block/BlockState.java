// Stand-in for the game's net.minecraft.block.BlockState: only what the mod calls.
package net.minecraft.block;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.block.material.Material;
import net.minecraft.fluid.FluidState;
import net.minecraft.state.Property;
import net.minecraft.util.Direction;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public final class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.values = values;
    }

    /** getBlock */
    public Block func_177230_c() {
        return block;
    }

    /** with: this state with one property changed. */
    public <T extends Comparable<T>, V extends T> BlockState func_206870_a(Property<T> property, V value) {
        if (!values.containsKey(property)) {
            throw new IllegalArgumentException("Cannot set property " + property.standinName()
                    + " as it does not exist in " + block);
        }
        if (!property.standinAllows(value)) {
            throw new IllegalArgumentException("Cannot set property " + property.standinName() + " to " + value
                    + " on " + block);
        }
        if (value.equals(values.get(property))) {
            return this;
        }
        Map<Property<?>, Comparable<?>> changed = new LinkedHashMap<>(values);
        changed.put(property, value);
        return new BlockState(block, Collections.unmodifiableMap(changed));
    }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T standinGet(Property<T> property) {
        if (!values.containsKey(property)) {
            throw new IllegalArgumentException("Cannot get property " + property.standinName()
                    + " as it does not exist in " + block);
        }
        return (T) values.get(property);
    }

    /** isSolidSide: only full cubes offer a solid face. */
    public boolean func_224755_d(World world, BlockPos pos, Direction face) {
        // Ignores world, pos and face: every face of a full opaque cube counts as solid and
        // nothing else does, while the game tests the state's shape against the given face.
        return block.standinSolidCube();
    }

    /** isAir */
    public boolean func_196958_f() {
        return block.standinMaterial() == Material.AIR;
    }

    /** getMaterial */
    public Material func_185904_a() {
        return block.standinMaterial();
    }

    /** isSolid */
    public boolean func_200132_m() {
        return block.standinSolidCube();
    }

    public boolean hasTileEntity() {
        return block.standinCreateTileEntity() != null;
    }

    /** getBlockHardness: -1 for unbreakable blocks. */
    public float func_185887_b(World world, BlockPos pos) {
        return block.standinHardness();
    }

    /** getFluidState */
    public FluidState func_204520_s() {
        return block.standinFluid();
    }

    /** The collision box in block coordinates, or null. */
    public double[] standinShape() {
        return block.standinShape(this);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BlockState)) {
            return false;
        }
        BlockState other = (BlockState) o;
        // Equal by block and values because with builds new objects; the game shares one instance
        // per combination.
        return block == other.block && values.equals(other.values);
    }

    @Override
    public int hashCode() {
        return block.hashCode() * 31 + values.hashCode();
    }

    @Override
    public String toString() {
        // Prints minecraft:stone, where the game prefixes the block's own text, as
        // Block{minecraft:stone}.
        if (values.isEmpty()) {
            return block.standinId();
        }
        StringBuilder sb = new StringBuilder(block.standinId()).append('[');
        boolean first = true;
        for (Map.Entry<Property<?>, Comparable<?>> e : values.entrySet()) {
            if (!first) {
                sb.append(',');
            }
            first = false;
            sb.append(e.getKey().standinName()).append('=').append(e.getKey().standinValueName(e.getValue()));
        }
        return sb.append(']').toString();
    }
}
