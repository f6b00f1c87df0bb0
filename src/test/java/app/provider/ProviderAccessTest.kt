/*
 * Checks lookup of providers by type. ProviderAccess.getProvider returns the same registered
 * instance when asked for its own class or for the Provider supertype, and returns null for an
 * unregistered type. ProviderRegistry.buildProviders puts OptionalProvider ahead of
 * FallbackProvider only while the app.provider.optional system property is set.
 */
package app.provider

import core.Provider
import core.ProviderSet
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class ProviderAccessTest {

    @Test
    fun getProviderReturnsTheRegisteredProviderOfThatType() {
        val fallback = ProviderAccess.getProvider(FallbackProvider::class.java)

        assertTrue(fallback is FallbackProvider)
        assertSame(fallback, ProviderAccess.getProvider(FallbackProvider::class.java))
        // Without the property, the fallback is the only provider built, so a lookup by the
        // supertype also lands on it.
        assertSame(fallback, ProviderAccess.getProvider(Provider::class.java))
        assertNull(ProviderAccess.getProvider(PrimaryProvider::class.java))
    }

    @Test
    fun theOptionalProviderComesFirstWhenSwitchedOn() {
        assertEquals(listOf(FallbackProvider::class.java), ProviderRegistry.buildProviders().map { it.javaClass })

        // System properties are process-wide, so the property is cleared in finally. Otherwise
        // every later test would also get the optional provider first.
        System.setProperty("app.provider.optional", "true")
        try {
            val providers = ProviderRegistry.buildProviders()
            assertEquals(listOf(OptionalProvider::class.java, FallbackProvider::class.java), providers.map { it.javaClass })
            val set = ProviderSet(providers)
            // Both providers match Provider, and the test expects the one earlier in the list to
            // win.
            assertTrue(set.get(Provider::class.java) is OptionalProvider)
            assertTrue(set.get(FallbackProvider::class.java) is FallbackProvider)
        } finally {
            System.clearProperty("app.provider.optional")
        }
    }
}
