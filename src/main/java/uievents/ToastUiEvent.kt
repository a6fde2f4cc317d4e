package uievents

/** A toast a screen shows once: the cloud's code, the text, and how long it stays. */
data class ToastUiEvent(
    val code: Int,
    val message: String,
    val duration: Long
)
