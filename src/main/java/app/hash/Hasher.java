/*
 * Contract for mapping an input string to a hash string.
 */
package app.hash;

public interface Hasher {
    String hash(String input);
}
