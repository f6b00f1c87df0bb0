package app.payment.model;

import java.io.Serializable;

/**
 * How the labels of the 3-D Secure challenge screen look, as {@link ButtonCustomizationStore}
 * holds it (Cardinal Mobile SDK's {@code LabelCustomization}).
 */
public class LabelCustomization implements Serializable {
}
