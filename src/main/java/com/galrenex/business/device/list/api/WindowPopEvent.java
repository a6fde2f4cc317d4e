/*
 * A device-cards event that carries a nullable Boolean show flag.
 */
package com.galrenex.business.device.list.api;

import event.DeviceCardsEventBase;

public class WindowPopEvent  implements DeviceCardsEventBase {
    Boolean show;

    public Boolean getShow() {
        return show;
    }

    public void setShow(Boolean show) {
        this.show = show;
    }
}
