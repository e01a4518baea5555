package app.dao;

import navigation.AppContainer;

/**
 * Base DAO that keeps the source it operates on.
 *
 * @param <T> The class parameter for the type of object that this DAO will be operating on.
 * @param <ID> The class parameter for the type of the object's ID that this DAO will be operating on.
 */

public abstract class BaseDao<T, ID> {

    /**
     * Fixed at construction; subclasses reach it only through the getter.
     */
    private final AppContainer connectionSource;

    public BaseDao(AppContainer connectionSource) {
        this.connectionSource = connectionSource;
    }

    public AppContainer getConnectionSource() {
        return connectionSource;
    }

}
