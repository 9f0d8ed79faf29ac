// Stand-in for the game's net.minecraft.state.IntegerProperty: a property over min..max.
package net.minecraft.state;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class IntegerProperty extends Property<Integer> {
    private final List<Integer> values;

    /** stand-in internal: a property allowing min..max (e.g. a sign's 16 rotations 0..15) */
    public IntegerProperty(String name, int min, int max) {
        super(name, Integer.class);
        List<Integer> v = new ArrayList<>();
        for (int i = min; i <= max; i++) {
            v.add(i);
        }
        this.values = Collections.unmodifiableList(v);
    }

    @Override
    public Collection<Integer> standinValues() {
        return values;
    }
}
