package app.palette;

import java.util.Arrays;
import java.util.List;

/**
 * A fixed set of colours; a name always gets the same one (chosen by its hash).
 */
public final class NameColorPalette {

    public static final NameColorPalette DEFAULT = new NameColorPalette(Arrays.asList(
            0xfff16364, 0xfff58559, 0xfff9a43e, 0xffe4c62e, 0xff67bf74,
            0xff59a2be, 0xff2093cd, 0xffad62a7, 0xff805781));

    private final List<Integer> colors;

    private NameColorPalette(List<Integer> colors) {
        this.colors = colors;
    }

    public int colorFor(Object key) {
        return colors.get(Math.floorMod(key.hashCode(), colors.size()));
    }
}
