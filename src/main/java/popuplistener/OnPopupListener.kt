package popuplistener

/** Told when a popup is confirmed or cancelled; the popup is handed back so its choice can be read. */
interface OnPopupListener<T> {
    fun onCancel(dialog: T)

    fun onConfirm(dialog: T)
}
