package com.galrenex.business.base

/**
 *@Description: 页面意图
 */
interface MviIntent {
}
