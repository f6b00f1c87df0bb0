/*
 * Subtype of Provider that adds no members, usable as a lookup type.
 */
package app.provider;

import core.Provider;

public interface PrimaryProvider extends Provider {
}
