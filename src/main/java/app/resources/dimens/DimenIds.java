/*
 * Holds one fixed integer identifier as a compile-time constant.
 */
package app.resources.dimens;

public final class DimenIds {

    public final static int dimenId =  2131035332;

}
