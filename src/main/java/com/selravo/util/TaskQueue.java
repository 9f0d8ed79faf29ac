package com.selravo.util;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.server.FMLServerStoppingEvent;

/** Running tasks on the server tick, e.g. staged jump scare actions. */
@Mod.EventBusSubscriber(modid = "selravo", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class TaskQueue {

    private static final class Task {
        final long due;
        final Runnable run;

        Task(long due, Runnable run) {
            this.due = due;
            this.run = run;
        }
    }

    /**
     * This list is not synchronized. schedule must run on the server thread that also runs onTick.
     */
    private static final List<Task> TASKS = new ArrayList<>();
    /**
     * Counts server ticks since class load and is not reset on stop. Due times are measured
     * against it.
     */
    private static long now;

    private TaskQueue() {}

    /** runs {@code r} after {@code delayTicks} server ticks, at least one */
    public static void schedule(int delayTicks, Runnable r) {
        // A delay of zero or less becomes 1, so the earliest run is at the end of the next tick.
        TASKS.add(new Task(now + Math.max(1, delayTicks), r));
    }

    @SubscribeEvent
    public static void onTick(TickEvent.ServerTickEvent e) {
        if (e.phase != TickEvent.Phase.END) {
            return;
        }
        now++;
        if (TASKS.isEmpty()) {
            return;
        }
        // iterate over a copy, safe against re-schedules from within a task
        for (Task t : new ArrayList<>(TASKS)) {
            if (t.due <= now) {
                // The task is removed before running, so one that throws is not retried.
                TASKS.remove(t);
                try {
                    t.run.run();
                } catch (Exception ex) {
                    // a broken scripted action must not tear down the tick
                    ex.printStackTrace();
                }
            }
        }
    }

    /** drops staged actions on server stop */
    @SubscribeEvent
    public static void onStopping(FMLServerStoppingEvent e) {
        // Only the tasks are cleared; the tick counter keeps its value.
        TASKS.clear();
    }
}
