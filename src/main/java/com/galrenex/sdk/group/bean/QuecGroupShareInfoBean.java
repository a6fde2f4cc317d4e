package com.galrenex.sdk.group.bean;

/** One entry of a group device's share information list (GroupShareInfoListType); no caller reads its fields. */
public class QuecGroupShareInfoBean {
}
