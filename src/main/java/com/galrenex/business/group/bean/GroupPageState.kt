package com.galrenex.business.group.bean

/** Whether the group page creates a new group or edits an existing one. */
enum class GroupPageState {
    Create, Edit
}
