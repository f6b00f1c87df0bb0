package app.payment.enums;

/**
 * The buttons of the 3-D Secure challenge screen whose look can be set (Cardinal Mobile SDK's
 * {@code ButtonType}).
 */
public enum ButtonType {
    VERIFY, CONTINUE, NEXT, CANCEL, RESEND
}
