/*
 * Holds two fixed integer identifiers as compile-time constants.
 */
package app.resources.ids;

public final class TextIds {

    public static final int titleId=2131492987;
   public static final int messageId=2131492988;
}
