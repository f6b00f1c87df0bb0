package app.payment.model;

import java.io.Serializable;

/**
 * How the text boxes of the 3-D Secure challenge screen look, as {@link ButtonCustomizationStore}
 * holds it (Cardinal Mobile SDK's {@code TextBoxCustomization}).
 */
public class TextBoxCustomization implements Serializable {
}
