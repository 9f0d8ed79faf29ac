// Stand-in for Forge's net.minecraftforge.event.ServerChatEvent: a player's chat line, cancelable.
package net.minecraftforge.event;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.text.ITextComponent;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

@Cancelable
public class ServerChatEvent extends Event {
    private final ServerPlayerEntity player;
    private final String message;

    /**
     * The component is dropped here, while Forge's event keeps it, with getComponent and
     * setComponent.
     */
    public ServerChatEvent(ServerPlayerEntity player, String message, ITextComponent component) {
        this.player = player;
        this.message = message;
    }

    public ServerPlayerEntity getPlayer() {
        return player;
    }

    public String getMessage() {
        return message;
    }
}
