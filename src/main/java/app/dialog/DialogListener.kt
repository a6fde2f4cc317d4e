/*
 * Callbacks that receive the dialog of type T when it is shown and when it is dismissed.
 */
package app.dialog

interface DialogListener<T> {
    fun onShow(dialog: T)

    fun onDismiss(dialog: T)
}
