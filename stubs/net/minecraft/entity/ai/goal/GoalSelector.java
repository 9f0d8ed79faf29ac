// Stand-in for the game's net.minecraft.entity.ai.goal.GoalSelector: only what the mod calls.
package net.minecraft.entity.ai.goal;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class GoalSelector {
    private final List<Entry> entries = new ArrayList<>();
    private final Map<Goal.Flag, Entry> owners = new EnumMap<>(Goal.Flag.class);

    /** addGoal: a lower number is a higher priority. */
    public void func_75776_a(int priority, Goal goal) {
        int at = 0;
        while (at < this.entries.size() && this.entries.get(at).priority <= priority) {
            at++;
        }
        this.entries.add(at, new Entry(priority, goal));
    }

    /**
     * One update: running goals that should not continue stop; goals whose flags are free (or held
     * by a goal of lower priority, which is stopped) start when they should execute; then every
     * running goal ticks.
     */
    public void standinTick() {
        for (Entry e : this.entries) {
            if (e.running && !e.goal.func_75253_b()) {
                this.stop(e);
            }
        }
        for (Entry e : this.entries) {
            if (e.running || !this.flagsAvailable(e) || !e.goal.func_75250_a()) {
                continue;
            }
            for (Goal.Flag flag : e.goal.standinFlags()) {
                Entry owner = this.owners.get(flag);
                if (owner != null) {
                    this.stop(owner);
                }
                this.owners.put(flag, e);
            }
            e.running = true;
            e.goal.func_75249_e();
        }
        for (Entry e : this.entries) {
            if (e.running) {
                e.goal.func_75246_d();
            }
        }
    }

    private boolean flagsAvailable(Entry e) {
        for (Goal.Flag flag : e.goal.standinFlags()) {
            Entry owner = this.owners.get(flag);
            if (owner != null && owner.priority <= e.priority) {
                return false;
            }
        }
        return true;
    }

    private void stop(Entry e) {
        e.running = false;
        for (Goal.Flag flag : e.goal.standinFlags()) {
            if (this.owners.get(flag) == e) {
                this.owners.remove(flag);
            }
        }
        e.goal.standinResetTask();
    }

    private static final class Entry {
        final int priority;
        final Goal goal;
        boolean running;

        Entry(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }
    }
}
