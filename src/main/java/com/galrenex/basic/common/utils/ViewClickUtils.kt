package com.galrenex.basic.common.utils

import android.view.View

/**
 * View 扩展：防抖点击监听
 * 
 * @param listener 点击回调
 * 
 * 使用示例:
 * ```kotlin
 * button.setDebouncedClickListener { view ->
 *     // 处理点击事件
 * }
 * ```
 */
fun View.setDebouncedClickListener(listener: (View) -> Unit) {
    setOnClickListener { view ->
        if (!FastClickFilter.isFastClick()) {
            // Runs only when FastClickFilter does not report a fast click; rapid repeat clicks are
            // dropped.
            listener(view)
        }
    }
}

/** Same as [View.setDebouncedClickListener], with the view as the first argument. */
@JvmName("setDebouncedClickListenerFor")
fun setDebouncedClickListener(view: View, listener: (View) -> Unit) {
    view.setDebouncedClickListener(listener)
}
