/*
 * Holds three fixed integer identifiers as compile-time constants.
 */
package app.resources.ids;

public final class ButtonIds {

     public static final int buttonId =2131887185;
     public static final int cancelId = 2131887186;
     public static final int dialogId = 2131887623;
}
