/*
 * Hashes a string to the decimal text of its Java hashCode.
 */
package app.hash;

public class HashcodeHasher implements Hasher {
    @Override
    public String hash(String input) {
        return String.valueOf(input.hashCode());
    }
}
