/*
 * A new ButtonCustomizationStore throws InvalidInputException, whose message is its class name,
 * for a null button type. It returns null for a button type that was never set and for its label,
 * text box and toolbar customizations.
 */
package app.payment.model

import app.payment.enums.ButtonType
import com.cardinalcommerce.shared.models.exceptions.InvalidInputException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test

class ButtonCustomizationStoreTest {

    @Test
    fun aNullButtonTypeIsRejectedAndAnUnsetOneHasNoCustomization() {
        val store = ButtonCustomizationStore()

        val e = assertThrows(InvalidInputException::class.java) { store.getButtonCustomization(null) }
        assertEquals("InvalidInputException", e.message)
        assertNull(store.getButtonCustomization(ButtonType.VERIFY))
        assertNull(store.labelCustomization)
        assertNull(store.textBoxCustomization)
        assertNull(store.toolbarCustomization)
    }
}
