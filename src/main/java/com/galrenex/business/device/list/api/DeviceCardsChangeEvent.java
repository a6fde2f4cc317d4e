package com.galrenex.business.device.list.api;

import event.DeviceCardsEventBase;

/**
 * description 卡片大小
 */
public class DeviceCardsChangeEvent implements DeviceCardsEventBase{
}
