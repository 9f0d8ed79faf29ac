// Stand-in game's registration event: posted on the mod bus by the loader, fires every DeferredRegister attached to it.
package standin;

import net.minecraftforge.eventbus.api.Event;

public class RegisterEntriesEvent extends Event {
}
