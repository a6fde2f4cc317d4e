package com.galrenex.business.automate.editauto.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.widget.NestedScrollView

/**
 * Scroll view of the automation editor: while a row of its lists is dragged (intercept state on),
 * it leaves the touch stream to the list instead of scrolling.
 */
class QuecScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : NestedScrollView(context, attrs) {

    private var interceptState = false

    fun setInterceptState(state: Boolean) {
        interceptState = state
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean =
        if (interceptState) false else super.onInterceptTouchEvent(ev)
}
