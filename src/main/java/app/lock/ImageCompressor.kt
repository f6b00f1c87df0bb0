/*
 * Compresses an image through BitmapCompressor to fit within 612x816 and saves it as a JPEG at
 * quality 80 in an images folder under the cache directory.
 */
package app.lock

import android.content.Context
import android.graphics.Bitmap
import java.io.File

class ImageCompressor(context: Context) {

    private val maxWidth = 612
    private val maxHeight = 816
    private val compressFormat = Bitmap.CompressFormat.JPEG
    private val quality = 80
    private val outputDirectory = context.cacheDir.path + File.separator + "images"

    /**
     * The output name defaults to the source file's name, so a null imageFile without an explicit
     * name throws here.
     */
    fun compressToFile(imageFile: File?, compressedFileName: String = imageFile!!.name) =
            BitmapCompressor.saveBitmap(imageFile, maxWidth, maxHeight, compressFormat, quality, "$outputDirectory${File.separator}$compressedFileName")
}
