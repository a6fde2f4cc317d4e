/*
 * Serializable description of one device: a flag plus two optional extension holders, one with
 * four string fields and one with Matter protocol data (fabric, node, vendor, product, version,
 * device types, categories). The constructor sets only isQuec. quecInfo and matterInfo both start
 * null, so callers assign whichever extension they fill and readers must null-check both.
 */
package com.galrenex.sdk.matter.api;

import matterbase.CategoryInfo;
import matterbase.ExtraInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 设备信息。
 * </p>
 */

public class DeviceInfo implements Serializable {

    public boolean isQuec;

    /**
     * 自有体系的设备扩展
     */
    public QuecInfo quecInfo;

    /**
     * Matter 设备信息扩展
     */
    public MatterInfo matterInfo;

    public DeviceInfo(boolean isQuec) {
        this.isQuec = isQuec;
    }

    /**
     * 自有体系的设备扩展实体
     */
    public static class QuecInfo implements Serializable {
        public String pk;
        public String dk;
        public String bindingCode;
        public String discriminator;

        public QuecInfo(String pk, String dk, String bindingCode, String discriminator) {
            this.pk = pk;
            this.dk = dk;
            this.bindingCode = bindingCode;
            this.discriminator = discriminator;
        }

        /**
         * Leaves all four fields null, to be assigned directly afterwards.
         */
        public QuecInfo() {
        }
    }

    /**
     * A nested type, separate from the package's top-level MatterInfo; the matterInfo field above
     * uses this one. extra and both lists start non-null and empty.
     */
    public static class MatterInfo implements Serializable {
        //Matter协议信息扩展
        public ExtraInfo extra = new ExtraInfo();

        //Matter设备连接到的 fabricId
        public long fabricId;

        //Matter设备的唯一 node id
        public long nodeId;

        public int discriminator;

        //Matter设备的version
        public int version;

        //Matter设备的vendorId
        public int vendorId;

        //Matter设备的productId
        public int productId;

        //Matter设备支持的设备类型列表。
        public List<Long> deviceTypes = new ArrayList<>();

        //Matter设备的类别信息的扩展
        public List<CategoryInfo> catList = new ArrayList<>();
    }

}
