// Stand-in for the game's net.minecraft.state.BooleanProperty: a true/false property.
package net.minecraft.state;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class BooleanProperty extends Property<Boolean> {
    private static final List<Boolean> VALUES = Collections.unmodifiableList(Arrays.asList(true, false));

    /** stand-in internal: a true/false property (e.g. a door's open) */
    public BooleanProperty(String name) {
        super(name, Boolean.class);
    }

    @Override
    public Collection<Boolean> standinValues() {
        return VALUES;
    }
}
