// Stand-in for the game's net.minecraft.state.EnumProperty: a property over an enum's constants.
package net.minecraft.state;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class EnumProperty<T extends Enum<T>> extends Property<T> {
    private final List<T> values;

    /** stand-in internal: a property allowing every constant of type */
    public EnumProperty(String name, Class<T> type) {
        this(name, type, Arrays.asList(type.getEnumConstants()));
    }

    protected EnumProperty(String name, Class<T> type, List<T> values) {
        super(name, type);
        this.values = Collections.unmodifiableList(values);
    }

    @Override
    public Collection<T> standinValues() {
        return values;
    }
}
