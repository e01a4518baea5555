/*
 * Offers a static trace hook whose body ignores the given string.
 */
package app.textbuffer;

public class Trace2 {
    public static void trace(String value) {
    }
}
