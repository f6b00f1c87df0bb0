/*
 * Holds one fixed integer identifier as a compile-time constant.
 */
package app.resources.ids;

public final class LayoutIds {

    public static final int iconId = 2131623936;
}
