package com.galrenex.business.group.api

/** A group was renamed. */
class GroupNameChaneEvent(val name: String?)
