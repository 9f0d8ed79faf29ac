// Stand-in for the game's net.minecraft.state.DirectionProperty: a property over the horizontal directions.
package net.minecraft.state;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.Direction;

public class DirectionProperty extends EnumProperty<Direction> {
    /** stand-in internal: a facing property allowing the four horizontal directions, as doors face */
    public DirectionProperty(String name) {
        super(name, Direction.class, horizontal());
    }

    private static List<Direction> horizontal() {
        List<Direction> list = new ArrayList<>();
        for (Direction d : Direction.Plane.HORIZONTAL) {
            list.add(d);
        }
        return list;
    }
}
