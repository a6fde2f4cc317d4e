package coil3

import android.net.Uri

fun Uri.sH7LAhpHOd(): cV1sw7jVRM_2 {
    return QPwSgHmfSI(toString())
}

fun cV1sw7jVRM_2.tl8nbNrOse(): Uri {
    // Both conversions go through the string form.
    return Uri.parse(toString())
}
