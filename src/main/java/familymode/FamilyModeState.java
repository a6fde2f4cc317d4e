package familymode;

import preference.PreferenceStore;

/** Whether family mode is on, as the family service last stored it ("familyModeEnabled"). */
public final class FamilyModeState {
    private static final FamilyModeState INSTANCE = new FamilyModeState();

    public static FamilyModeState getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return PreferenceStore.getInstance().get("familyModeEnabled", false);
    }
}
