/*
 * Enumerates two parse modes, STRICT and LENIENT, with no extra data.
 */
package app.parsing;

public enum ParseMode {
    STRICT, LENIENT
}
