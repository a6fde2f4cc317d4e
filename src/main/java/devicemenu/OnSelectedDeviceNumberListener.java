package devicemenu;

/** Told when the user closes the selected-count bar (the list leaves select mode). */
public interface OnSelectedDeviceNumberListener {
    void onCancel();
}
