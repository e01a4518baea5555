package app.bridatro;

import app.util.Checks;

import java.util.ArrayList;
import java.util.List;

/**
 * Utility for text carrying '#' markers, each followed by one character.
 */
public class HashDelimitedText {

    /** Digit following the last '#' marker, or null if none. */
    public static Integer parseTrailingDigit(String dialogDefaultText) {
        List<Integer> indexList = indexesOfChar(dialogDefaultText, "#".charAt(0));
        if (Checks.isEmptyList(indexList)) {
            return null;
        }
        // A '#' as the last character makes this index out of range. A non-digit after it makes
        // parseInt throw. Example: "a#1b#3" gives 3.
        int digitPos = indexList.get(indexList.size() - 1) + 1;
        return Integer.parseInt(String.valueOf(dialogDefaultText.charAt(digitPos)));
    }

    public static List<Integer> indexesOfChar(String target, char character) {
        List<Integer> indices = new ArrayList<>();
        for (int i = 0; i < target.length(); i++) {
            if (target.charAt(i) == character) {
                indices.add(i);
            }
        }
        return indices;
    }

    /** True if text, with its '#' markers stripped, exactly equals one of values. */
    public static boolean containsStripped(String text, List<String> values) {
        String stripped = stripHashMarkers(text);
        for (String value : values) {
            if (value.equals(stripped)) {
                return true;
            }
        }
        return false;
    }

    /** Removes every '#' together with the character after it. */
    public static String stripHashMarkers(String dialogDefaultText) {
        StringBuilder buffer = new StringBuilder(dialogDefaultText);
        if (dialogDefaultText.contains("#")) {
            int count = 0;
            for (Integer i : indexesOfChar(dialogDefaultText, "#".charAt(0))) {
                // Example: "ab#1cd#2" has markers at 2 and 6. After the first pair is removed, 6
                // shifts to 4, giving "abcd".
                if (count > 0) {
                    // two characters were already removed for each earlier marker
                    i = i - 2 * count;
                }
                buffer.deleteCharAt(i);
                buffer.deleteCharAt(i);
                count++;
            }
            dialogDefaultText = buffer.toString();
        }
        return dialogDefaultText;
    }
}
