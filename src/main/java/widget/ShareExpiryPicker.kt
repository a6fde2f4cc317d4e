package widget

import android.app.DatePickerDialog
import android.content.Context
import java.util.Calendar

/**
 * Picks the day a share expires (UserPermissionActivity's expiry picker). The listener gets the end
 * of the chosen day in milliseconds.
 */
class ShareExpiryPicker(private val context: Context) {

    private var listener: ((Long?) -> Unit)? = null

    fun setOnTimeSelectedListener(listener: (Long?) -> Unit) {
        this.listener = listener
    }

    fun show() {
        val now = Calendar.getInstance()
        DatePickerDialog(context, { _, year, month, day ->
            val end = Calendar.getInstance()
            end.set(year, month, day, 23, 59, 59)
            end.set(Calendar.MILLISECOND, 0)
            listener?.invoke(end.timeInMillis)
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).show()
    }
}
