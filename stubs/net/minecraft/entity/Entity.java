// Stand-in for the game's net.minecraft.entity.Entity: only what the mod calls.
package net.minecraft.entity;

import java.util.Random;
import java.util.UUID;

import net.minecraft.entity.item.ItemEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.util.DamageSource;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.World;

public abstract class Entity {
    /** world */
    public World field_70170_p;
    /** ticksExisted */
    public int field_70173_aa;
    /** rotationYaw: 0 faces +z, 90 faces -x */
    public float field_70177_z;
    /** rotationPitch: positive looks down */
    public float field_70125_A;
    /** onGround */
    public boolean field_70122_E;
    /** velocityChanged */
    public boolean field_70133_I;
    /** removed */
    public boolean field_70128_L;
    /** rand */
    public final Random field_70146_Z = new Random();
    /** dataManager */
    protected final EntityDataManager field_70180_af;

    private final EntityType<?> type;
    private UUID uuid = UUID.randomUUID();
    private double posX;
    private double posY;
    private double posZ;
    private Vector3d motion = new Vector3d(0.0D, 0.0D, 0.0D);
    private ITextComponent customName;
    boolean invulnerable;
    private boolean sneaking;
    private boolean sprinting;
    private CompoundNBT persistentData;

    public Entity(EntityType<?> type, World world) {
        this.type = type;
        this.field_70170_p = world;
        this.field_70180_af = new EntityDataManager(this);
        this.func_70088_a();
    }

    /** registerData: subclasses register their data keys here. */
    protected abstract void func_70088_a();

    /** tick */
    public void func_70071_h_() {
        this.field_70173_aa++;
        if (this.posY < -64.0D) {
            this.func_70097_a(DamageSource.field_76380_i, 4.0F);
        }
    }

    /** remove: the world drops it after its tick loop. */
    public void func_70106_y() {
        this.field_70128_L = true;
    }

    /** isAlive */
    public boolean func_70089_S() {
        return !this.field_70128_L;
    }

    /** getUniqueID */
    public UUID func_110124_au() {
        return this.uuid;
    }

    protected void standinSetUniqueId(UUID id) {
        this.uuid = id;
    }

    /** getType */
    public EntityType<?> func_200600_R() {
        return this.type;
    }

    public double func_226277_ct_() {
        return this.posX;
    }

    public double func_226278_cu_() {
        return this.posY;
    }

    public double func_226281_cx_() {
        return this.posZ;
    }

    /** getPositionVec */
    public Vector3d func_213303_ch() {
        return new Vector3d(this.posX, this.posY, this.posZ);
    }

    /** getPosition: the block the feet are in. */
    public BlockPos func_233580_cy_() {
        return new BlockPos(this.posX, this.posY, this.posZ);
    }

    void standinSetPos(double x, double y, double z) {
        this.posX = x;
        this.posY = y;
        this.posZ = z;
    }

    /** setLocationAndAngles */
    public void func_70012_b(double x, double y, double z, float yaw, float pitch) {
        this.standinSetPos(x, y, z);
        this.field_70177_z = yaw;
        this.field_70125_A = pitch;
    }

    /** setPositionAndUpdate */
    public void func_70634_a(double x, double y, double z) {
        this.standinSetPos(x, y, z);
    }

    /** Moves the entity into another world object (dimension change). */
    public void standinSetWorld(World world) {
        this.field_70170_p = world;
    }

    /** getBoundingBox */
    public AxisAlignedBB func_174813_aQ() {
        return this.type.func_220328_a(this.posX, this.posY, this.posZ);
    }

    protected double standinEyeHeight() {
        return this.type.standinHeight() * 0.85D;
    }

    /** getEyePosition */
    public Vector3d func_174824_e(float partialTicks) {
        // partialTicks is ignored here, while Minecraft interpolates from the previous tick's
        // position when it is not 1.
        return new Vector3d(this.posX, this.posY + this.standinEyeHeight(), this.posZ);
    }

    /** getLookVec from yaw and pitch. */
    public Vector3d func_70040_Z() {
        double yaw = Math.toRadians(this.field_70177_z);
        double pitch = Math.toRadians(this.field_70125_A);
        double horizontal = Math.cos(pitch);
        return new Vector3d(-Math.sin(yaw) * horizontal, -Math.sin(pitch), Math.cos(yaw) * horizontal);
    }

    /** getDistance */
    public float func_70032_d(Entity other) {
        return (float) Math.sqrt(this.func_70068_e(other));
    }

    /** getDistanceSq */
    public double func_70068_e(Entity other) {
        return this.func_70092_e(other.posX, other.posY, other.posZ);
    }

    /** getDistanceSq */
    public double func_70092_e(double x, double y, double z) {
        double dx = this.posX - x;
        double dy = this.posY - y;
        double dz = this.posZ - z;
        return dx * dx + dy * dy + dz * dz;
    }

    /** getMotion */
    public Vector3d func_213322_ci() {
        return this.motion;
    }

    /** setMotion */
    public void func_213293_j(double x, double y, double z) {
        this.motion = new Vector3d(x, y, z);
    }

    private boolean standinFree(double x, double y, double z) {
        return this.field_70170_p.func_226664_a_(this.type.func_220328_a(x, y, z).func_186662_g(-1.0E-4D));
    }

    /**
     * move: straight moves checked against the world's blocks. A blocked horizontal move climbs
     * one block when there is room above, else slides along the wall; a blocked fall lands on top
     * of the block below.
     */
    public void func_213315_a(MoverType type, Vector3d vec) {
        double dx = vec.field_72450_a;
        double dy = vec.field_72448_b;
        double dz = vec.field_72449_c;
        // Unlike Minecraft, this stub ignores the MoverType, tests whole moves against block boxes
        // and climbs a full block; Minecraft sweeps the box along each axis and steps up only as
        // far as the entity's step height.
        if (dx != 0.0D || dz != 0.0D) {
            double up = Math.floor(this.posY) + 1.0D;
            if (this.standinFree(this.posX + dx, this.posY, this.posZ + dz)) {
                this.posX += dx;
                this.posZ += dz;
            } else if (this.field_70122_E && this.standinFree(this.posX, up, this.posZ)
                    && this.standinFree(this.posX + dx, up, this.posZ + dz)) {
                this.posY = up;
                this.posX += dx;
                this.posZ += dz;
            } else if (dx != 0.0D && this.standinFree(this.posX + dx, this.posY, this.posZ)) {
                this.posX += dx;
            } else if (dz != 0.0D && this.standinFree(this.posX, this.posY, this.posZ + dz)) {
                this.posZ += dz;
            }
        }
        while (dy != 0.0D) {
            double step = Math.max(-0.5D, Math.min(0.5D, dy));
            dy -= step;
            if (this.standinFree(this.posX, this.posY + step, this.posZ)) {
                this.posY += step;
                this.field_70122_E = false;
                continue;
            }
            if (step < 0.0D) {
                double top = Math.floor(this.posY + step) + 1.0D;
                if (top <= this.posY) {
                    this.posY = top;
                }
                this.field_70122_E = true;
            }
            this.motion = new Vector3d(this.motion.field_72450_a, 0.0D, this.motion.field_72449_c);
            break;
        }
    }

    /** setSneaking */
    public void func_226284_e_(boolean sneaking) {
        this.sneaking = sneaking;
    }

    /** isSneaking */
    public boolean func_225608_bj_() {
        return this.sneaking;
    }

    /** setSprinting */
    public void func_70031_b(boolean sprinting) {
        this.sprinting = sprinting;
    }

    /** isSprinting */
    public boolean func_70051_ag() {
        return this.sprinting;
    }

    /** playSound at the entity's position. */
    public void func_184185_a(SoundEvent sound, float volume, float pitch) {
        this.field_70170_p.func_184148_a(null, this.posX, this.posY, this.posZ, sound, SoundCategory.NEUTRAL, volume, pitch);
    }

    /** setCustomName */
    public void func_200203_b(ITextComponent name) {
        this.customName = name;
    }

    /** setCustomNameVisible: the stand-in draws no name tags. */
    public void func_174805_g(boolean visible) {
    }

    /** getName: the custom name, else the type's id. */
    public ITextComponent func_200200_C_() {
        // Without a custom name this stub returns the type's id, such as minecraft:player, while
        // Minecraft returns the type's translated name.
        return this.customName != null ? this.customName : new StringTextComponent(this.type.standinId());
    }

    /** setInvulnerable: then only void damage gets through. */
    public void func_184224_h(boolean invulnerable) {
        this.invulnerable = invulnerable;
    }

    /** attackEntityFrom: plain entities take no damage. */
    public boolean func_70097_a(DamageSource source, float amount) {
        return false;
    }

    /** entityDropItem: the stack lands in the world as an item entity. */
    public ItemEntity func_70099_a(ItemStack stack, float offsetY) {
        if (stack == null || stack.standinIsEmpty()) {
            return null;
        }
        // This stub sets no pickup delay and drops on a client world too, where Minecraft returns
        // null.
        ItemEntity item = new ItemEntity(this.field_70170_p, this.posX, this.posY + offsetY, this.posZ, stack);
        this.field_70170_p.func_217376_c(item);
        return item;
    }

    /** Forge: data kept with the entity. */
    public CompoundNBT getPersistentData() {
        if (this.persistentData == null) {
            this.persistentData = new CompoundNBT();
        }
        return this.persistentData;
    }
}
