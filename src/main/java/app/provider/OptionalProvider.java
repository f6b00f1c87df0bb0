package app.provider;

import core.Provider;

/**
 * A provider that joins the registry only when it is switched on: the setting
 * {@code app.provider.optional} (a Java system property) is "true". When it joins, it comes
 * before {@link FallbackProvider}.
 */
public class OptionalProvider implements Provider {

    static boolean isAvailable() {
        return Boolean.getBoolean("app.provider.optional");
    }
}
