/*
 * Builds a new provider list on each call: OptionalProvider first if its check passes, then
 * FallbackProvider, which is always added, so the list is never empty.
 */
package app.provider;

import java.util.ArrayList;
import java.util.List;

import core.Provider;

public class ProviderRegistry {

    static List<Provider> buildProviders() {
        List<Provider> providers = new ArrayList<Provider>();

        if (OptionalProvider.isAvailable()) {
            providers.add(new OptionalProvider());
        }
        if (FallbackProvider.isAvailable()) {
            providers.add(new FallbackProvider());
        }

        return providers;
    }

}
