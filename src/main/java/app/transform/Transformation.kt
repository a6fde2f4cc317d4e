package app.transform

import android.graphics.Bitmap
import coil3.size.Size

/**
 * A class which modifies the pixels of a [Bitmap].
 */
abstract class Transformation {

    /** A unique key used to cache the result of this transformation. */
    abstract val cacheKey: String

    /**
     * Apply a transformation to [input] and return the result.
     */
    abstract suspend fun transform(input: Bitmap, size: Size): Bitmap

    /**
     * Equality depends only on cacheKey, so the key must encode every parameter that changes the
     * output.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Transformation) return false

        return cacheKey == other.cacheKey
    }

    /**
     * Hashes the same field equals compares, so equal transformations share a hash code.
     */
    override fun hashCode(): Int {
        return cacheKey.hashCode()
    }

    override fun toString(): String {
        return "Transformation(cacheKey=$cacheKey)"
    }
}
