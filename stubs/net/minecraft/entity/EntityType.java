// Stand-in for the game's net.minecraft.entity.EntityType: only what the mod calls.
package net.minecraft.entity;

import net.minecraft.entity.item.ItemEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.world.World;

public class EntityType<T extends Entity> {
    /** The five kinds of plain mobs the hunt spawns as prey. */
    public static final EntityType<CreatureEntity> field_200784_X = new EntityType<>(CreatureEntity::new, "minecraft:prey_1", 0.9F, 1.0F);
    public static final EntityType<CreatureEntity> field_200796_j = new EntityType<>(CreatureEntity::new, "minecraft:prey_2", 0.9F, 1.0F);
    public static final EntityType<CreatureEntity> field_200737_ac = new EntityType<>(CreatureEntity::new, "minecraft:prey_3", 0.9F, 1.0F);
    public static final EntityType<CreatureEntity> field_200795_i = new EntityType<>(CreatureEntity::new, "minecraft:prey_4", 0.9F, 1.0F);
    public static final EntityType<CreatureEntity> field_200736_ab = new EntityType<>(CreatureEntity::new, "minecraft:prey_5", 0.9F, 1.0F);

    /** The stand-in's own types of the player and of dropped items. */
    public static final EntityType<PlayerEntity> STANDIN_PLAYER = new EntityType<>(null, "minecraft:player", 0.6F, 1.8F);
    public static final EntityType<ItemEntity> STANDIN_ITEM = new EntityType<>(null, "minecraft:item", 0.25F, 0.25F);

    private final IFactory<T> factory;
    private final String id;
    private final float width;
    private final float height;

    private EntityType(IFactory<T> factory, String id, float width, float height) {
        this.factory = factory;
        this.id = id;
        this.width = width;
        this.height = height;
    }

    /** create: a new entity of this type, not yet added to the world. */
    public T func_200721_a(World world) {
        return this.factory == null ? null : this.factory.create(this, world);
    }

    /** getBoundingBoxWithSizeApplied: the box of an entity of this type standing at x y z. */
    public AxisAlignedBB func_220328_a(double x, double y, double z) {
        double half = this.width / 2.0D;
        return new AxisAlignedBB(x - half, y, z - half, x + half, y + this.height, z + half);
    }

    public String standinId() {
        return this.id;
    }

    public float standinWidth() {
        return this.width;
    }

    public float standinHeight() {
        return this.height;
    }

    public interface IFactory<T extends Entity> {
        T create(EntityType<T> type, World world);
    }

    public static class Builder<T extends Entity> {
        private final IFactory<T> factory;
        private float width = 0.6F;
        private float height = 1.8F;

        private Builder(IFactory<T> factory) {
            this.factory = factory;
        }

        /** create */
        public static <T extends Entity> Builder<T> func_220322_a(IFactory<T> factory, EntityClassification classification) {
            return new Builder<>(factory);
        }

        /** size */
        public Builder<T> func_220321_a(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /** immuneToFire: nothing burns in the stand-in. */
        public Builder<T> func_220320_c() {
            return this;
        }

        /** disableSerialization: the stand-in saves no entities. */
        public Builder<T> func_200706_c() {
            return this;
        }

        /** build */
        public EntityType<T> func_206830_a(String id) {
            return new EntityType<>(this.factory, id, this.width, this.height);
        }
    }
}
