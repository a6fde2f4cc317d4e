package com.galrenex.business.group.bean

/** What GroupEditListActivity is editing: members for a new group, a group's members, or devices to add. */
enum class GroupStatus {
    EDIT_GROUP, EDIT_DEVICE, ADD_DEVICE
}
