package familyservice;

/** A family page that reacts while the device list's select mode (and its menu) shows. */
public interface FamilyMenu {
    void onShow();

    void onDismiss();
}
