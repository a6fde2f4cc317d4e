package category;

import java.util.List;

/**
 * A pairing category or product of the cloud's category list; a product carries its guidance id,
 * product key and network way.
 */
public class CategoryItem {
    private String showItemValue;
    private String guidanceId;
    private String productKey;
    private String netWay;
    private List<CategoryItem> secondLevelItems;
    private transient boolean select;

    public String getShowItemValue() {
        return showItemValue;
    }

    public String getGuidanceId() {
        return guidanceId;
    }

    public String getProductKey() {
        return productKey;
    }

    public String getNetWay() {
        return netWay;
    }

    public List<CategoryItem> getSecondLevelItems() {
        return secondLevelItems;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
