/*
 * Exposes one shared ProviderSet, built once at class load from ProviderRegistry's list, for typed
 * provider lookups.
 */
package app.provider;

import core.Provider;
import core.ProviderSet;

public class ProviderAccess {

    private static final ProviderSet factory = new ProviderSet(ProviderRegistry.buildProviders());

    public static <T extends Provider> T getProvider(Class<T> clazz) {
        return factory.get(clazz);
    }

}
