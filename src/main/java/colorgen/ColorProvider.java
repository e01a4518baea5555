package colorgen;

import java.util.Arrays;
import java.util.List;

/**
 * Picks a colour for a key from a fixed palette, the same colour for equal keys.
 */
public class ColorProvider {

    public static final ColorProvider DEFAULT = new ColorProvider(Arrays.asList(
            0xffe57373, 0xfff06292, 0xffba68c8, 0xff9575cd, 0xff7986cb, 0xff64b5f6,
            0xff4fc3f7, 0xff4dd0e1, 0xff4db6ac, 0xff81c784, 0xffaed581, 0xffff8a65,
            0xffd4e157, 0xffffd54f, 0xffffb74d, 0xffa1887f, 0xff90a4ae));

    private final List<Integer> colors;

    private ColorProvider(List<Integer> colors) {
        this.colors = colors;
    }

    /** An ARGB colour from the palette, chosen by the key's hash code. */
    public int pickColor(Object key) {
        return colors.get(Math.abs(key.hashCode() % colors.size()));
    }
}
