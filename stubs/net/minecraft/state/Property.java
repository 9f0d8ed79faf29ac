// Stand-in for the game's net.minecraft.state.Property: a named block state property with its allowed values.
package net.minecraft.state;

import java.util.Collection;

public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final Class<T> type;

    protected Property(String name, Class<T> type) {
        this.name = name;
        this.type = type;
    }

    // stand-in internals, used by the stand-in's BlockState
    public String standinName() {
        return name;
    }

    public abstract Collection<T> standinValues();

    /** whether value is one this property allows */
    public boolean standinAllows(Object value) {
        return type.isInstance(value) && standinValues().contains(value);
    }

    /** the value as the game prints it in a state, e.g. north or 7 */
    public String standinValueName(Object value) {
        return value instanceof Enum ? ((Enum<?>) value).name().toLowerCase() : String.valueOf(value);
    }
}
