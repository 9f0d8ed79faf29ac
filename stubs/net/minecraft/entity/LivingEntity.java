// Stand-in for the game's net.minecraft.entity.LivingEntity: only what the mod calls.
package net.minecraft.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.entity.ai.attributes.Attribute;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.ai.attributes.GlobalEntityTypeAttributes;
import net.minecraft.entity.ai.attributes.ModifiableAttributeInstance;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.inventory.EquipmentSlotType;
import net.minecraft.item.ItemStack;
import net.minecraft.potion.Effect;
import net.minecraft.potion.EffectInstance;
import net.minecraft.util.DamageSource;
import net.minecraft.util.Hand;
import net.minecraft.util.math.RayTraceContext;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import standin.Game;

public abstract class LivingEntity extends Entity {
    /** rotationYawHead */
    public float field_70759_as;
    /** renderYawOffset (body yaw) */
    public float field_70761_aq;
    /** isSwingInProgress */
    public boolean field_82175_bq;
    /** swingProgress, 0..1 over the six ticks of a swing */
    public float field_70733_aJ;

    /**
     * This is fixed at six ticks here, while Minecraft shortens the swing under Haste and
     * lengthens it under Mining Fatigue.
     */
    private static final int SWING_TICKS = 6;
    private int swingTicks;
    private float health;
    private boolean dead;
    private final Map<Attribute, ModifiableAttributeInstance> attributes;
    private final Map<Effect, EffectInstance> effects = new LinkedHashMap<>();
    private final Map<EquipmentSlotType, ItemStack> equipment = new HashMap<>();
    private LivingEntity revengeTarget;
    private int revengeTimer;

    protected LivingEntity(EntityType<? extends LivingEntity> type, World world) {
        super(type, world);
        this.attributes = GlobalEntityTypeAttributes.standinGet(type).standinCreateInstances();
        this.health = this.func_110138_aP();
    }

    @Override
    protected void func_70088_a() {
    }

    /** getAttribute, or null when the type has no such attribute. */
    public ModifiableAttributeInstance func_110148_a(Attribute attribute) {
        return this.attributes.get(attribute);
    }

    public double standinAttributeValue(Attribute attribute, double fallback) {
        ModifiableAttributeInstance instance = this.attributes.get(attribute);
        return instance == null ? fallback : instance.standinValue();
    }

    /** getHealth */
    public float func_110143_aJ() {
        return this.health;
    }

    /** getMaxHealth */
    public float func_110138_aP() {
        // A type without max health gets 20 here, while Minecraft throws for a missing attribute.
        return (float) this.standinAttributeValue(Attributes.field_233818_a_, 20.0D);
    }

    /** setHealth */
    public void func_70606_j(float health) {
        this.health = Math.max(0.0F, Math.min(this.func_110138_aP(), health));
    }

    @Override
    public boolean func_70089_S() {
        return !this.field_70128_L && this.health > 0.0F;
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        if (this.field_82175_bq) {
            this.swingTicks++;
            if (this.swingTicks >= SWING_TICKS) {
                this.swingTicks = 0;
                this.field_82175_bq = false;
            }
        }
        this.field_70733_aJ = this.field_82175_bq ? (float) this.swingTicks / SWING_TICKS : 0.0F;
        for (EffectInstance effect : new ArrayList<>(this.effects.values())) {
            if (!effect.standinTick()) {
                this.effects.remove(effect.standinEffect());
                this.standinEffectLine("[effect] -" + effect.standinEffect().standinId());
            }
        }
        if (this.field_70170_p.field_72995_K || this.field_70128_L) {
            return;
        }
        this.standinAiStep();
        Vector3d motion = this.func_213322_ci();
        this.func_213315_a(MoverType.SELF, motion);
        motion = this.func_213322_ci();
        // Horizontal motion halves every tick here, on the ground or in the air, while Minecraft
        // scales it by 0.91 in the air and by slipperiness times 0.91 on the ground (0.546 on most
        // blocks); the gravity of 0.08 and the drag of 0.98 match.
        this.func_213293_j(motion.field_72450_a * 0.5D, (motion.field_72448_b - 0.08D) * 0.98D, motion.field_72449_c * 0.5D);
    }

    /** The entity's own decisions for this update, before it moves by its motion and falls. */
    protected void standinAiStep() {
    }

    /** swingArm */
    public void func_184609_a(Hand hand) {
        if (!this.field_82175_bq || this.swingTicks >= SWING_TICKS / 2) {
            this.swingTicks = 0;
            this.field_82175_bq = true;
        }
    }

    /** jump */
    protected void func_70664_aZ() {
        Vector3d motion = this.func_213322_ci();
        this.func_213293_j(motion.field_72450_a, 0.42D, motion.field_72449_c);
        this.field_70122_E = false;
    }

    /** canEntityBeSeen: no block collider on the line between the eyes. */
    public boolean func_70685_l(Entity other) {
        RayTraceContext ctx = new RayTraceContext(this.func_174824_e(1.0F), other.func_174824_e(1.0F),
                RayTraceContext.BlockMode.COLLIDER, RayTraceContext.FluidMode.NONE, this);
        return this.field_70170_p.func_217299_a(ctx).func_216346_c() == RayTraceResult.Type.MISS;
    }

    /** addPotionEffect: a new instance of the same effect replaces the old one. */
    public boolean func_195064_c(EffectInstance effect) {
        // Minecraft instead merges a new instance of an active effect into the old one, keeping
        // the stronger or longer, and may refuse effects the entity is immune to.
        this.effects.put(effect.standinEffect(), effect);
        this.standinEffectLine("[effect] +" + effect.standinDescribe());
        return true;
    }

    /** getActivePotionEffect */
    public EffectInstance func_70660_b(Effect effect) {
        return this.effects.get(effect);
    }

    /** removePotionEffect */
    public boolean func_195063_d(Effect effect) {
        if (this.effects.remove(effect) == null) {
            return false;
        }
        this.standinEffectLine("[effect] -" + effect.standinId());
        return true;
    }

    public List<EffectInstance> standinEffects() {
        return new ArrayList<>(this.effects.values());
    }

    private void standinEffectLine(String line) {
        if (this instanceof PlayerEntity) {
            Game.out(line);
        }
    }

    /** setItemStackToSlot */
    public void func_184201_a(EquipmentSlotType slot, ItemStack stack) {
        this.equipment.put(slot, stack);
    }

    public ItemStack standinEquipment(EquipmentSlotType slot) {
        return this.equipment.get(slot);
    }

    public LivingEntity standinRevengeTarget() {
        return this.revengeTarget;
    }

    public int standinRevengeTimer() {
        return this.revengeTimer;
    }

    /**
     * attackEntityFrom: invulnerable entities take only void damage; LivingHurtEvent may cancel or
     * change the amount; at zero health the entity dies.
     */
    @Override
    public boolean func_70097_a(DamageSource source, float amount) {
        if (this.field_70170_p.field_72995_K || this.dead || !this.func_70089_S()) {
            return false;
        }
        // Minecraft also lets damage from a creative-mode player through.
        if (this.invulnerable && source != DamageSource.field_76380_i) {
            return false;
        }
        LivingHurtEvent event = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(event)) {
            return false;
        }
        amount = event.getAmount();
        Entity attacker = source.func_76346_g();
        if (attacker instanceof LivingEntity && attacker != this) {
            this.revengeTarget = (LivingEntity) attacker;
            this.revengeTimer = this.field_70173_aa + 1;
        }
        // Every hit takes its full amount here, with no armor, Resistance or hurt cooldown;
        // Minecraft ignores a repeat hit during the cooldown unless it is stronger, and then
        // applies only the excess.
        this.health = Math.max(0.0F, this.health - Math.max(0.0F, amount));
        this.standinHurt(source, amount);
        if (this.health <= 0.0F) {
            this.standinDie(source);
        }
        return true;
    }

    /** Called after damage was taken. */
    protected void standinHurt(DamageSource source, float amount) {
    }

    private void standinDie(DamageSource source) {
        if (this.dead) {
            return;
        }
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) {
            return;
        }
        this.dead = true;
        Entity attacker = source.func_76346_g();
        String name = this.func_200200_C_().getString();
        Game.out("[death] " + (attacker != null
                ? name + " was killed by " + attacker.func_200200_C_().getString()
                : name + " died (" + source.standinType() + ")"));
        this.standinOnDeath(source);
    }

    /** After the death event: mobs are removed; players stay dead until they respawn. */
    protected void standinOnDeath(DamageSource source) {
        // Minecraft removes a dead mob only after its 20-tick death animation and drops its loot,
        // while here it goes at once with no drops.
        this.func_70106_y();
    }

    protected static String standinFormat(double value) {
        return String.format(Locale.ROOT, "%.1f", value);
    }
}
