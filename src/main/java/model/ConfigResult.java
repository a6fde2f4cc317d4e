package model;

import java.util.List;

import category.CategoryItem;

/**
 * The app's pairing product categories from the cloud: mode 0 gives first-level categories with
 * their second-level items, otherwise only second-level items.
 */
public class ConfigResult {
    private int mode;
    private List<CategoryItem> firstLevelItems;
    private List<CategoryItem> secondLevelItems;

    public int getMode() {
        return mode;
    }

    public List<CategoryItem> getFirstLevelItems() {
        return firstLevelItems;
    }

    public List<CategoryItem> getSecondLevelItems() {
        return secondLevelItems;
    }
}
