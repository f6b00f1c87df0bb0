/*
 * Serializable holder for UI customizations: one text box, one label and one toolbar
 * customization, plus button customizations kept in a map.
 */
package app.payment.model;

import app.payment.enums.ButtonType;

import com.cardinalcommerce.shared.models.exceptions.InvalidInputException;

import java.io.Serializable;
import java.util.HashMap;

public class ButtonCustomizationStore implements Serializable {

    private TextBoxCustomization textBoxCustomization;
    private LabelCustomization labelCustomization;
    private ToolbarCustomization toolbarCustomization;

    /**
     * Keys are ButtonType.name() strings, so lookups go through the enum constant's name.
     */
    private final HashMap<String, ButtonCustomization> buttonMap = new HashMap<>();

    /**
     * Throws InvalidInputException, with a fresh Throwable as its cause, for a null type;
     * otherwise returns the mapped entry, or null when no entry exists or the lookup throws.
     */
    public ButtonCustomization getButtonCustomization(final ButtonType buttonType) {

        final Throwable obj = new Throwable("Caught in ButtonCustomization.setButtonCustomization");

        if (buttonType == null) {
            final String s = "InvalidInputException";
            throw new InvalidInputException(s, obj);
        } else {
            try {
                return buttonMap.get(buttonType.name());
            } catch (final Exception e) {
                return null;
            }
        }
    }

    public LabelCustomization getLabelCustomization() {
        return labelCustomization;
    }

    public TextBoxCustomization getTextBoxCustomization() {
        return textBoxCustomization;
    }

    public ToolbarCustomization getToolbarCustomization() {
        return toolbarCustomization;
    }

}
