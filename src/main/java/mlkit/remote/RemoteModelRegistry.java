package mlkit.remote;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import provider.ValueProvider;

public class RemoteModelRegistry {
    private final Map providers = new HashMap();

    /**
     * Pairs a RemoteModel subclass with the loader for it.
     */
    public static class Registration {
        private final Class remoteModelClass;
        private final ValueProvider modelLoader;

        final ValueProvider getModelLoader() {
            return modelLoader;
        }

        final Class getRemoteModelClass() {
            return remoteModelClass;
        }

        public <RemoteT extends RemoteModel> Registration(Class<RemoteT> cls, ValueProvider<Object> loader) {
            this.remoteModelClass = cls;
            this.modelLoader = loader;
        }
    }

    /**
     * Maps each model class to its loader. If two registrations share a class, only the one
     * iterated last is kept, and the set's iteration order decides which.
     */
    public RemoteModelRegistry(Set<Registration> set) {
        Iterator it = set.iterator();
        while (it.hasNext()) {
            Registration registration = (Registration) it.next();
            this.providers.put(registration.getRemoteModelClass(), registration.getModelLoader());
        }
    }
}
