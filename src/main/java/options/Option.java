package options;

/**
 * A typed key, named by its string; two options with the same name are equal.
 */
public final class Option<T> {

    private final String name;

    private Option(String name) {
        this.name = name;
    }

    public static <T> Option<T> of(String name) {
        return new Option<>(name);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Option && name.equals(((Option<?>) o).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }
}
