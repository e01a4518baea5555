package equality;

/**
 * Decides whether two objects count as equal (for comparing sequences element by element).
 */
public interface Equator<T> {

    boolean equate(T o1, T o2);
}
