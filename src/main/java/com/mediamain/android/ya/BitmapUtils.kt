/*
 * Re-encodes from scratch on every pass until the output fits.
 */
package com.mediamain.android.ya

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream
import kotlin.math.max

object BitmapUtils {
    // The bitmap as JPEG bytes of at most maxBytes: the quality goes down first, then the size.
    @JvmStatic
    fun compress(bitmap: Bitmap, maxBytes: Int): ByteArray {
        var image = bitmap
        var quality = 100
        while (true) {
            val out = ByteArrayOutputStream()
            image.compress(Bitmap.CompressFormat.JPEG, quality, out)
            if (out.size() <= maxBytes) return out.toByteArray()
            // Example: quality falls 100, 90 … 10, ten encodings; after that each pass halves both
            // sides at quality 10, never below 1 px.
            if (quality > 10) quality -= 10
            else image = Bitmap.createScaledBitmap(image, max(1, image.width / 2), max(1, image.height / 2), true)
        }
    }
}
