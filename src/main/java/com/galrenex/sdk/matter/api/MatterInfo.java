/*
 * Flat Matter device record that extends BaseEntity and implements QuecBaseModel. It holds fabric
 * and node ids, vendor, product, version, discriminator, device and product keys, categories and
 * extension data.
 */
package com.galrenex.sdk.matter.api;

import matterbase.BaseEntity;
import matterbase.CategoryInfo;

import com.galrenex.basic.common.entity.QuecBaseModel;

import java.util.List;

public class MatterInfo extends BaseEntity implements QuecBaseModel {
    public static final String KEY = "matter";
    public List<CategoryInfo> catList;
    public long fabricId;
    public long nodeId;
    public String nodeIdStr;
    public int matterVendorId;
    public int matterProductId;
    public int matterVersion;
    public int discriminator;
    /**
     * isNative and isMatter are plain ints, not booleans, and default to 0.
     */
    public int isNative;
    public int isMatter;
    public String deviceKey;
    public String productKey;
    public String extra;
    public long deviceType;
    public matter.MatterExtra extraData;
}
