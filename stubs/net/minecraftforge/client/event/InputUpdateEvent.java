// Stand-in for Forge's net.minecraftforge.client.event.InputUpdateEvent: the player's movement input, open to changes.
package net.minecraftforge.client.event;

import net.minecraft.util.MovementInput;
import net.minecraftforge.eventbus.api.Event;

public class InputUpdateEvent extends Event {
    private final MovementInput movementInput;

    public InputUpdateEvent(MovementInput movementInput) {
        this.movementInput = movementInput;
    }

    public MovementInput getMovementInput() { return movementInput; }
}
