package app.platform

import app.random.JavaRandom
import app.random.RandomBase
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

/**
 * What the running platform supplies (kotlin's `PlatformImplementations`): here the default
 * random number generator.
 */
internal open class Platform {

    /** A generator over the calling thread's [ThreadLocalRandom]. */
    open fun randomProvider(): RandomBase = object : JavaRandom() {
        override fun random(): Random = ThreadLocalRandom.current()
    }

    companion object {
        @JvmField
        val instance: Platform = Platform()
    }
}
