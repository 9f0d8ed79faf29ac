// Stand-in for Forge's net.minecraftforge.event.entity.player.PlayerInteractEvent: right-clicks, cancelable.
package net.minecraftforge.event.entity.player;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.Hand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.eventbus.api.Cancelable;

public class PlayerInteractEvent extends PlayerEvent {
    private final Hand hand;
    private final BlockPos pos;

    public PlayerInteractEvent(PlayerEntity player, Hand hand, BlockPos pos) {
        super(player);
        this.hand = hand;
        this.pos = pos;
    }

    public Hand getHand() {
        return hand;
    }

    public BlockPos getPos() {
        return pos;
    }

    public World getWorld() {
        return getPlayer().field_70170_p;
    }

    @Cancelable
    public static class EntityInteract extends PlayerInteractEvent {
        private final Entity target;

        public EntityInteract(PlayerEntity player, Hand hand, Entity target) {
            super(player, hand, target.func_233580_cy_());
            this.target = target;
        }

        public Entity getTarget() {
            return target;
        }
    }

    @Cancelable
    public static class RightClickBlock extends PlayerInteractEvent {
        /**
         * Takes just a position here, while Forge's event takes the hit result and has useBlock
         * and useItem settings.
         */
        public RightClickBlock(PlayerEntity player, Hand hand, BlockPos pos) {
            super(player, hand, pos);
        }
    }
}
