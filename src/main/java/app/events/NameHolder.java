/*
 * Carries one name in a package-private field, with no getter.
 */
package app.events;

public class NameHolder {
    String name;

    public NameHolder(String name) {
        this.name = name;
    }
}
