/*
 * Provider implementation whose availability check always returns true, so the registry always
 * adds it.
 */
package app.provider;

import core.Provider;

public class FallbackProvider implements Provider {

    static boolean isAvailable() {
        return true;
    }
}
