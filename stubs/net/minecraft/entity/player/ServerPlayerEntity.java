// Stand-in for the game's net.minecraft.entity.player.ServerPlayerEntity: only what the mod calls.
package net.minecraft.entity.player;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.advancements.PlayerAdvancements;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.item.ItemEntity;
import net.minecraft.inventory.EquipmentSlotType;
import net.minecraft.item.ItemStack;
import net.minecraft.network.play.ServerPlayNetHandler;
import net.minecraft.potion.EffectInstance;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.DamageSource;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.GameRules;
import net.minecraft.world.server.ServerWorld;
import standin.Console;
import standin.Game;

public class ServerPlayerEntity extends PlayerEntity {
    /** connection */
    public ServerPlayNetHandler field_71135_a;
    private final MinecraftServer server;
    private PlayerAdvancements advancements;

    public ServerPlayerEntity(MinecraftServer server, ServerWorld world, GameProfile profile) {
        super(world, profile);
        this.server = server;
        this.field_71135_a = new ServerPlayNetHandler(this);
    }

    /** getServerWorld */
    public ServerWorld func_71121_q() {
        return (ServerWorld) this.field_70170_p;
    }

    /** getServer */
    public MinecraftServer func_184102_h() {
        return this.server;
    }

    /** getAdvancements */
    public PlayerAdvancements func_192039_O() {
        if (this.advancements == null) {
            this.advancements = new PlayerAdvancements(this);
        }
        return this.advancements;
    }

    /** sendMessage: a chat line. */
    public void func_145747_a(ITextComponent message, UUID sender) {
        // The sender is ignored here, whereas the game sends it along with the chat packet.
        Game.out("[chat] " + message.getString());
    }

    /** setPositionAndUpdate: a teleport through the connection. */
    @Override
    public void func_70634_a(double x, double y, double z) {
        this.field_71135_a.func_147364_a(x, y, z, this.field_70177_z, this.field_70125_A);
    }

    /** Death drops the inventory at his feet unless the keepInventory rule is on. */
    @Override
    protected void standinOnDeath(DamageSource source) {
        super.standinOnDeath(source);
        if (this.server != null && this.server.func_200252_aR().func_223585_a(GameRules.field_223600_c).func_223572_a()) {
            return;
        }
        for (ItemStack stack : this.field_71071_by.standinStacks()) {
            // Each stack lands at the player's feet with no spread, whereas the game's
            // dropAllItems throws the stacks out in random directions.
            this.func_70099_a(stack, 0.0F);
        }
        this.field_71071_by.standinClear();
    }

    /** Respawn: the new player object takes over what the old one still carries. */
    public void standinCopyFrom(ServerPlayerEntity old) {
        this.field_71071_by.standinCopyFrom(old.field_71071_by);
    }

    /** `!status`: the player's position, health, effects, inventory and the entities near him. */
    public static void standinConsole() {
        Console.register("status", args -> {
            ServerPlayerEntity p = Game.player();
            if (p == null) {
                Game.out("[status] no player");
                return;
            }
            Game.out("[status] " + p.func_200200_C_().getString() + " at " + where(p)
                    + " health " + standinFormat(p.func_110143_aJ()) + "/" + standinFormat(p.func_110138_aP())
                    + (p.func_70608_bn() ? " sleeping" : ""));
            List<String> effects = new ArrayList<>();
            for (EffectInstance e : p.standinEffects()) {
                effects.add(e.standinDescribe());
            }
            Game.out("[status] effects: " + (effects.isEmpty() ? "none" : String.join(", ", effects)));
            List<String> items = new ArrayList<>();
            for (ItemStack s : p.field_71071_by.standinStacks()) {
                items.add(s.standinDescribe());
            }
            Game.out("[status] inventory: " + (items.isEmpty() ? "empty" : String.join(", ", items)));
            List<Entity> near = new ArrayList<>(p.field_70170_p.func_175647_a(Entity.class,
                    p.func_174813_aQ().func_186662_g(64.0D), e -> e != p));
            near.sort(Comparator.comparingDouble(e -> e.func_70068_e(p)));
            for (Entity e : near) {
                String id = e.func_200600_R().standinId();
                String name = e.func_200200_C_().getString();
                String shown = e instanceof ItemEntity ? " " + name : name.equals(id) ? "" : " \"" + name + "\"";
                ItemStack held = e instanceof LivingEntity ? ((LivingEntity) e).standinEquipment(EquipmentSlotType.MAINHAND) : null;
                Game.out("[status] near " + id + shown + " " + where(e) + " (" + standinFormat(e.func_70032_d(p)) + " away)"
                        + (held == null || held.standinIsEmpty() ? "" : " holding " + held.standinDescribe())
                        + (e instanceof LivingEntity && ((LivingEntity) e).field_82175_bq ? " swinging" : "")
                        + (e.func_225608_bj_() ? " sneaking" : "") + (e.func_70051_ag() ? " sprinting" : ""));
            }
        });
    }

    private static String where(Entity e) {
        return standinFormat(e.func_226277_ct_()) + " " + standinFormat(e.func_226278_cu_()) + " " + standinFormat(e.func_226281_cx_());
    }
}
