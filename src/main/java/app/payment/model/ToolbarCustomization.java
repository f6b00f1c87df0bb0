package app.payment.model;

import java.io.Serializable;

/**
 * How the toolbar of the 3-D Secure challenge screen look, as {@link ButtonCustomizationStore}
 * holds it (Cardinal Mobile SDK's {@code ToolbarCustomization}).
 */
public class ToolbarCustomization implements Serializable {
}
