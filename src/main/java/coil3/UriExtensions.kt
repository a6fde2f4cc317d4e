/*
 * Converts between Android's Uri and coil3.Uri by round-tripping through the string form.
 */
package coil3

import android.net.Uri

fun Uri.sH7LAhpHOd(): coil3.Uri {
    return toString().toUri()
}

fun coil3.Uri.tl8nbNrOse(): Uri {
    return Uri.parse(toString())
}
