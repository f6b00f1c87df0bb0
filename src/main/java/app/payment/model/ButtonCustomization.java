package app.payment.model;

import java.io.Serializable;

/**
 * How a button of the 3-D Secure challenge screen look, as {@link ButtonCustomizationStore}
 * holds it (Cardinal Mobile SDK's {@code ButtonCustomization}).
 */
public class ButtonCustomization implements Serializable {
}
