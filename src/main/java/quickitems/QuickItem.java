package quickitems;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.galrenex.basic.common.entity.QuickOperationSettingsBean;

/**
 * One quick-operation row of a device card: its item type (1 number, 2 bool, 3 enum, 4 read-only)
 * and the common function it shows.
 */
public class QuickItem implements MultiItemEntity {
    private final int itemType;
    private QuickOperationSettingsBean.CommonFunctionsBean commonFunction;

    public QuickItem(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public QuickOperationSettingsBean.CommonFunctionsBean getCommonFunction() {
        return commonFunction;
    }

    public void setCommonFunction(QuickOperationSettingsBean.CommonFunctionsBean commonFunction) {
        this.commonFunction = commonFunction;
    }
}
