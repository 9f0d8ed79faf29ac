// Stand-in for Forge's net.minecraftforge.event.entity.player.PlayerSleepInBedEvent: a listener may deny the sleep.
package net.minecraftforge.event.entity.player;

import java.util.Optional;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.math.BlockPos;

public class PlayerSleepInBedEvent extends PlayerEvent {
    private final BlockPos pos;
    private PlayerEntity.SleepResult result;

    public PlayerSleepInBedEvent(PlayerEntity player, BlockPos pos) {
        super(player);
        this.pos = pos;
    }

    /** Null unless a listener denied the sleep. */
    public PlayerEntity.SleepResult getResultStatus() {
        return result;
    }

    public void setResult(PlayerEntity.SleepResult result) {
        this.result = result;
    }

    public Optional<BlockPos> getOptionalPos() {
        return Optional.ofNullable(pos);
    }
}
