/*
 * Reads UTF-8 lines from an okio source and collects header lines until the first empty one, which
 * ends the header block.
 */
package app.io

import okhttp3.Headers
import okio.BufferedSource

class BufferedSourceReader(private val source: BufferedSource) {

    /**
     * Remaining size budget passed to every strict line read; it only shrinks, so it caps all
     * lines of this reader together.
     */
    private var limit = MAX_BYTES

    fun readHeaders(): Headers {
        val headers = Headers.Builder()
        while (true) {
            val line = readUtf8Line()
            if (line.isEmpty()) break
            headers.add(line)
        }
        return headers.build()
    }

    fun readUtf8Line(): String {
        // Read a maximum of [limit] bytes from the source.
        val line = source.readUtf8LineStrict(limit)
        // Update the remaining limit.
        limit -= line.length.toLong()
        return line
    }

    companion object {
        private const val MAX_BYTES = 256L * 1024
    }
}
