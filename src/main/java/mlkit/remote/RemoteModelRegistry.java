/*
 * Builds a map from each RemoteModel subclass to the loader registered for it, filled once in the
 * constructor from a set of registrations.
 */
package mlkit.remote;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

public class RemoteModelRegistry {
    private final Map providers = new HashMap();

    public static class Registration {
        private final Class remoteModelClass;
        private final Provider modelLoader;

        final Provider getModelLoader() {
            return modelLoader;
        }

        final Class getRemoteModelClass() {
            return remoteModelClass;
        }

        /**
         * The type bound ties the class to RemoteModel at compile time, though the fields keep raw
         * types.
         */
        public <RemoteT extends RemoteModel> Registration(Class<RemoteT> cls, Provider<Object> loader) {
            this.remoteModelClass = cls;
            this.modelLoader = loader;
        }
    }

    public RemoteModelRegistry(Set<Registration> set) {
        Iterator it = set.iterator();
        while (it.hasNext()) {
            Registration registration = (Registration) it.next();
            // A class registered twice keeps whichever loader the set's iteration yields last.
            this.providers.put(registration.getRemoteModelClass(), registration.getModelLoader());
        }
    }
}
