package familylistener;

import com.galrenex.business.family.api.model.FamilyModel;

/** Told by the home title bar: manage families, the family name was tapped, a family was picked. */
public interface FamilyTitleListener {
    void onManageFamily();

    void onTitleClick();

    void onFamilySelected(FamilyModel familyModel);
}
