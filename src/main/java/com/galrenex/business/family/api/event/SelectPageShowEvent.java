/*
 * Event carrying whether the family-selection window is shown; the flag is a boxed Boolean, so it
 * can also be null.
 */
package com.galrenex.business.family.api.event;

import event.PendingEvent;

/**
 * 选择家庭窗是否展示
 */
public class SelectPageShowEvent implements PendingEvent {

   private Boolean isSelectPageShow;

    public SelectPageShowEvent(Boolean isSelectPageShow) {
        this.isSelectPageShow = isSelectPageShow;
    }

    public Boolean getSelectPageShow() {
        return isSelectPageShow;
    }

    public void setSelectPageShow(Boolean selectPageShow) {
        isSelectPageShow = selectPageShow;
    }
}
