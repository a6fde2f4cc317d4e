/*
 * Carries no data; its type alone is the signal.
 */
package com.galrenex.business.device.list.api;

import event.DeviceCardsEventBase;

public class RefreshDeviceListEvent implements DeviceCardsEventBase {
}
