package datetime

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimerStartTime {
    /** The time a new timer starts at: now, as "HH:mm". */
    @JvmStatic
    fun defaultDays(): String = SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date())
}
