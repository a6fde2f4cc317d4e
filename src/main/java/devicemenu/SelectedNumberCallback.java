package devicemenu;

/**
 * The bar that shows how many devices the list has selected (the family and the home-page
 * SelectedDeviceNumberPopup): show it, update the count, hide it without a cancel; closing it
 * from the bar tells the listener onCancel.
 */
public interface SelectedNumberCallback {
    void show();

    void hide();

    void updateCount(int count);

    void setOnSelectedDeviceNumberListener(OnSelectedDeviceNumberListener listener);
}
