package com.galrenex.app.device.bean;

/** A TSL property of a product with the device's current value (attributeValue, null when none). */
public class QuecProductTSLPropertyModel extends ModelBridgeBasic<Object> {
}
