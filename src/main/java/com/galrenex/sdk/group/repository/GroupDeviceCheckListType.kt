package com.galrenex.sdk.group.repository

import com.google.gson.reflect.TypeToken
import com.galrenex.basic.common.entity.QuecResult
import com.galrenex.sdk.group.bean.QuecGroupDeviceCheckBean

/**
 * Gson type token for a [QuecResult] holding a list of [QuecGroupDeviceCheckBean].
 */
class GroupDeviceCheckListType internal constructor() : TypeToken<QuecResult<List<QuecGroupDeviceCheckBean?>?>>()
