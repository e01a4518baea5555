/*
 * Static helper whose extractValue returns null for any holder given.
 */
package ui.contract;

public final class ValueExtractor {

    public static String extractValue(ValueHolder holder) {
        return null;
    }
}
