// Stand-in for Forge's net.minecraftforge.eventbus.api.Event: the cancel flag.
package net.minecraftforge.eventbus.api;

public class Event {
    private boolean canceled;

    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled(boolean cancel) {
        // Checks only this class; Forge also honours a cancelable superclass.
        if (!getClass().isAnnotationPresent(Cancelable.class)) {
            throw new UnsupportedOperationException(getClass().getName() + " is not cancelable");
        }
        canceled = cancel;
    }
}
