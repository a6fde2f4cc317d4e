package com.galrenex.sdk.matter.api;

import matterbase.BaseEntity;
import matterbase.CategoryInfo;

import com.galrenex.basic.common.entity.QuecBaseModel;

import java.util.List;

/**
 * catList starts null until it is assigned.
 */
public class MatterInfo extends BaseEntity implements QuecBaseModel {
    /**
     * Fixed key string; the class does not read it itself.
     */
    public static final String KEY = "matter";
    public List<CategoryInfo> catList;
}
