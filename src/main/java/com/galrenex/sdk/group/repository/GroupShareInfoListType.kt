package com.galrenex.sdk.group.repository

import com.google.gson.reflect.TypeToken
import com.galrenex.basic.common.entity.QuecResult
import com.galrenex.sdk.group.bean.QuecGroupShareInfoBean

/**
 * Gson type token for a [QuecResult] holding a list of [QuecGroupShareInfoBean].
 */
class GroupShareInfoListType internal constructor() : TypeToken<QuecResult<List<QuecGroupShareInfoBean?>?>>()
