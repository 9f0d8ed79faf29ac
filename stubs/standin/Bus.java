// Stand-in game's event bus (the FORGE bus and each mod bus): listeners by event type, in priority order.
package standin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class Bus implements IEventBus {
    private static final class Listener {
        final EventPriority priority;
        /** The event type, or null for an addListener lambda whose type is found on first use. */
        final Class<?> type;
        final Consumer<Event> action;
        final Map<Class<?>, Boolean> accepts = new HashMap<>();

        Listener(EventPriority priority, Class<?> type, Consumer<Event> action) {
            this.priority = priority;
            this.type = type;
            this.action = action;
        }
    }

    private final List<Listener> listeners = new ArrayList<>();

    /** Drops every listener (a new game start in the same JVM registers them again). */
    public synchronized void clear() {
        listeners.clear();
    }

    @Override
    public void register(Object target) {
        boolean statics = target instanceof Class;
        Class<?> cls = statics ? (Class<?>) target : target.getClass();
        for (Method m : cls.getDeclaredMethods()) {
            SubscribeEvent sub = m.getAnnotation(SubscribeEvent.class);
            if (sub == null || Modifier.isStatic(m.getModifiers()) != statics) {
                continue;
            }
            m.setAccessible(true);
            Object receiver = statics ? null : target;
            add(new Listener(sub.priority(), m.getParameterTypes()[0], e -> invoke(m, receiver, e)));
        }
    }

    private static void invoke(Method m, Object receiver, Event e) {
        try {
            m.invoke(receiver, e);
        } catch (InvocationTargetException ex) {
            if (ex.getCause() instanceof RuntimeException) {
                throw (RuntimeException) ex.getCause();
            }
            throw new IllegalStateException(ex.getCause());
        } catch (IllegalAccessException ex) {
            throw new IllegalStateException(ex);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> consumer) {
        add(new Listener(EventPriority.NORMAL, null, (Consumer<Event>) consumer));
    }

    private synchronized void add(Listener l) {
        int i = listeners.size();
        while (i > 0 && listeners.get(i - 1).priority.ordinal() > l.priority.ordinal()) {
            i--;
        }
        listeners.add(i, l);
    }

    @Override
    public boolean post(Event event) {
        List<Listener> snapshot;
        synchronized (this) {
            snapshot = new ArrayList<>(listeners);
        }
        for (Listener l : snapshot) {
            if (event.isCanceled()) {
                break;
            }
            if (l.type != null) {
                if (l.type.isInstance(event)) {
                    l.action.accept(event);
                }
                continue;
            }
            Boolean ok = l.accepts.get(event.getClass());
            if (ok == null) {
                l.accepts.put(event.getClass(), tryLambda(l, event));
            } else if (ok) {
                l.action.accept(event);
            }
        }
        return event.isCanceled();
    }

    /**
     * A lambda's event type is erased, so it is found by trying it: a lambda of another type fails
     * its cast before its body runs, in its own (hidden) frame, so the exception's top frame is here.
     */
    private boolean tryLambda(Listener l, Event event) {
        try {
            l.action.accept(event);
            return true;
        } catch (ClassCastException ex) {
            // A cast the JIT has made hot throws without a trace (OmitStackTraceInFastThrow).
            StackTraceElement[] trace = ex.getStackTrace();
            String top = trace.length > 0 ? trace[0].getClassName() : "";
            if (trace.length == 0 || top.equals(Bus.class.getName()) || top.contains("$$Lambda")) {
                return false;
            }
            throw ex;
        }
    }
}
