package core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The providers registered at start, in order of preference; a lookup by type returns the first
 * one that is of that type.
 */
public class ProviderSet {

    private final List<Provider> providers;

    public ProviderSet(List<Provider> providers) {
        this.providers = Collections.unmodifiableList(new ArrayList<Provider>(providers));
    }

    /**
     * Returns the first registered provider that is an instance of {@code clazz}, or null when
     * none is.
     */
    public <T extends Provider> T get(Class<T> clazz) {
        for (Provider provider : providers) {
            if (clazz.isInstance(provider)) {
                return clazz.cast(provider);
            }
        }
        return null;
    }
}
