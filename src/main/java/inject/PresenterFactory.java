package inject;

/**
 * A provider of one binding of the object graph, the shape of Dagger's generated factories:
 * get() returns the bound object. The factories' static create/newInstance methods build the same
 * object from explicit arguments.
 */
public interface PresenterFactory<T> extends javax.inject.Provider<T> {
}
