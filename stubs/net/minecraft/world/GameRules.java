// Stand-in for the game's net.minecraft.world.GameRules: only what the mod calls.
package net.minecraft.world;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

/**
 * Only keepInventory exists here, and setting a value ignores the server argument, which the game
 * uses to notify the rule's listeners.
 */
public class GameRules {
    /** KEEP_INVENTORY */
    public static final RuleKey<BooleanValue> field_223600_c = new RuleKey<>("keepInventory", () -> new BooleanValue(false));

    private final Map<RuleKey<?>, RuleValue<?>> values = new HashMap<>();

    /** get: this server's value of a rule. */
    @SuppressWarnings("unchecked")
    public <T extends RuleValue<T>> T func_223585_a(RuleKey<T> key) {
        return (T) values.computeIfAbsent(key, k -> k.factory.get());
    }

    public static final class RuleKey<T extends RuleValue<T>> {
        private final Supplier<T> factory;

        RuleKey(String name, Supplier<T> factory) {
            this.factory = factory;
        }
    }

    public abstract static class RuleValue<T extends RuleValue<T>> {
    }

    public static class BooleanValue extends RuleValue<BooleanValue> {
        private boolean value;

        BooleanValue(boolean value) {
            this.value = value;
        }

        /** get */
        public boolean func_223572_a() {
            return value;
        }

        /** set */
        public void func_223570_a(boolean value, MinecraftServer server) {
            this.value = value;
        }
    }
}
