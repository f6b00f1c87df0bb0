/*
 * Checks that Gson fills themKey and youKey from the text_get_them and text_you_get keys, and
 * leaves a missing key null.
 */
package app.text

import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class TextKeysTest {

    @Test
    fun gsonFillsTheKeysFromTheirSerializedNames() {
        val keys = Gson().fromJson("""{"text_get_them":"Get them","text_you_get":"You get"}""", TextKeys::class.java)
        assertEquals("Get them", keys.themKey)
        assertEquals("You get", keys.youKey)
        assertNull(Gson().fromJson("{}", TextKeys::class.java).themKey)
    }
}
