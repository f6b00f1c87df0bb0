/*
 * Checks BufferedSourceReader over an okio Buffer. readHeaders takes lines ending in CRLF or bare
 * LF up to the blank line and leaves the body unread. The header block as a whole is limited to
 * 256 KiB. Input without the closing blank line ends in EOFException.
 */
package app.io

import java.io.EOFException
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class BufferedSourceReaderTest {

    @Test
    fun readsTheHeaderBlockUpToTheBlankLine() {
        val source = Buffer().writeUtf8("Content-Type: text/plain\r\nX-Count: 2\nX-Count: 3\r\n\r\nbody")

        val headers = BufferedSourceReader(source).readHeaders()

        // Three entries because the repeated X-Count is kept as two values, not merged.
        assertEquals(3, headers.size())
        assertEquals("text/plain", headers["Content-Type"])
        assertEquals(listOf("2", "3"), headers.values("X-Count"))
        assertEquals("body", source.readUtf8())
    }

    @Test
    fun theWholeBlockIsCappedAt256KiB() {
        val value = "a".repeat(150 * 1024)
        val source = Buffer().writeUtf8("X-A: $value\r\nX-B: $value\r\n\r\n")
        val reader = BufferedSourceReader(source)

        // "X-A: " adds 5 characters and the line ending is stripped: 153600 + 5 = 153605.
        assertEquals(value.length + 5, reader.readUtf8Line().length)
        // The second line would bring the block to about 300 KiB, past 256 KiB, so reading it
        // throws instead of returning.
        assertThrows(EOFException::class.java) { reader.readUtf8Line() }
    }

    @Test
    fun aBlockWithoutItsBlankLineFails() {
        val source = Buffer().writeUtf8("Content-Type: text/plain\r\n")
        assertThrows(EOFException::class.java) { BufferedSourceReader(source).readHeaders() }
    }
}
