package familyselect;

/**
 * Told by the family picker popup: a row was tapped (its index in the list last given), or the
 * popup's manage button was pressed.
 */
public interface OnFamilySelectListener {
    void onFamilySelected(int position);

    void onConfirm();
}
