/*
 * Shrinks an image file to about a requested size and saves it. decodeSampledBitmap first reads
 * only the bounds and asks calculateInSampleSize for a power-of-two factor. It then decodes at
 * that factor and rotates the result by the EXIF orientation, and saveBitmap compresses the result
 * into the destination path.
 */
package app.lock

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import java.io.File
import java.io.FileOutputStream

object BitmapCompressor {

    /**
     * Doubles the factor while both halved sides still meet the request, so the decoded image
     * stays at least reqWidth by reqHeight. For example, a 3000x4000 image with a 612x816 request
     * has halves of 1500x2000; factors 1 and 2 pass, 4 fails on 500<816, so 4 is returned and the
     * image decodes at 750x1000.
     */
    private fun calculateInSampleSize(options: BitmapFactory.Options,
                                      reqWidth: Int, reqHeight: Int): Int {
        // Raw height and width of image
        val height = options.outHeight
        val width = options.outWidth
        var inSampleSize = 1

        if (height > reqHeight || width > reqWidth) {

            val halfHeight = height / 2
            val halfWidth = width / 2

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2
            }
        }

        return inSampleSize
    }

    fun saveBitmap(bmpFile: File?,
                   reqWidth: Int,
                   reqHeight: Int,
                   compressFormat: Bitmap.CompressFormat,
                   quality: Int,
                   destinationPath: String): File {

        val parentFile = File(destinationPath).parentFile
        // Creates any missing parent directories so that FileOutputStream can open the path.
        if (!parentFile.exists()) parentFile.mkdirs()

        var out: FileOutputStream? = null
        try {
            out = FileOutputStream(destinationPath)
            decodeSampledBitmap(bmpFile, reqWidth, reqHeight).compress(compressFormat, quality, out)
        } finally {
            out?.run {
                flush()
                close()
            }
        }

        return File(destinationPath)
    }

    fun decodeSampledBitmap(bmpFile: File?,
                            reqWidth: Int,
                            reqHeight: Int): Bitmap {
        // First decode with inJustDecodeBounds=true to check dimensions
        return BitmapFactory.Options().let {
            // This bounds-only pass fills outWidth and outHeight without allocating pixels.
            it.inJustDecodeBounds = true
            BitmapFactory.decodeFile(bmpFile?.absolutePath, it)
            it.inSampleSize = calculateInSampleSize(it, reqWidth, reqHeight)
            // The second pass decodes the pixels at the chosen sample size.
            it.inJustDecodeBounds = false
            var scaledBitmap = BitmapFactory.decodeFile(bmpFile?.absolutePath, it)
            val ei = ExifInterface(bmpFile!!.absolutePath)
            val orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED)
            val matrix = Matrix()
            // Only the three plain rotations are applied; any other orientation value, mirrored
            // ones included, leaves the matrix as identity.
            when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> matrix.postRotate(90f)
                ExifInterface.ORIENTATION_ROTATE_180 -> matrix.postRotate(180f)
                ExifInterface.ORIENTATION_ROTATE_270 -> matrix.postRotate(270f)
            }
            // Applies the matrix with filtering on; for 90 or 270 degrees, the width and height
            // swap.
            scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.width, scaledBitmap.height, matrix, true)
            return scaledBitmap
        }
    }
}
