package palette;

import java.util.Arrays;
import java.util.List;

/**
 * A fixed, ordered set of chart colours; index i gets colour i (wrapping round when the set runs out).
 */
public final class ColorPalette {

    public static final ColorPalette colorSet = new ColorPalette(Arrays.asList(
            0xff2093cd, 0xfff16364, 0xff67bf74, 0xfff9a43e, 0xffad62a7,
            0xff59a2be, 0xffe4c62e, 0xfff58559, 0xff805781, 0xff3f51b5));

    private final List<Integer> colors;

    private ColorPalette(List<Integer> colors) {
        this.colors = colors;
    }

    public int getColor(int index) {
        return colors.get(Math.floorMod(index, colors.size()));
    }
}
