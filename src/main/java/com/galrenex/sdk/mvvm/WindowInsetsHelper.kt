/*
 * Adjusts a page's layout for system bar insets. setupWindowInsets installs a root listener that
 * acts on the first dispatch only: it records the status bar height, passes the insets to a
 * callback, grows the first title bar found by the top inset, and can pad a content view three
 * levels deep by the bottom inset. applyExtraHeight does the resizing and uses the theme's action
 * bar size when the bar has no measured height. applyTopInset and applyBottomInset apply the
 * padding on their own.
 */
package com.galrenex.sdk.mvvm

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.google.android.material.appbar.MaterialToolbar
import com.galrenex.basic.ui.titlebar.QuecTitleBar
import kotlin.jvm.internal.Ref
import kotlin.math.max

/**
 *
 * 竖屏是自定义TitleBar高度不对，需要增加statusHeight
 *
 */

object WindowInsetsHelper {
    /**
     * Reads actionBarSize from the context's styled attributes in pixels and falls back to 0 when
     * nothing resolves. The TypedArray is recycled because the framework pools these objects.
     */
    private fun getActionBarHeight(context: Context): Int {
        var actionBarHeight = 0
        val typedValue = TypedValue()
        val textSizeAttrs = intArrayOf(
            androidx.appcompat.R.attr.actionBarSize
        )
        val indexOfAttrTextSize = 0
        val a = context.obtainStyledAttributes(
            typedValue.data,
            textSizeAttrs
        )
        actionBarHeight = a.getDimensionPixelSize(indexOfAttrTextSize, 0)
        a.recycle()
        return actionBarHeight
    }

    /**
     * Holds the largest top inset any page has reported, because max stops it from shrinking.
     */
    private var statusBarHeight = 0

    private fun applyWindowInsets(
        haveSet: Ref.BooleanRef,
        callback: (Insets) -> Unit,
        rootView: View,
        setBottomPadding: Boolean,
        context: Context,
        view: View,
        compat: WindowInsetsCompat
    ): WindowInsetsCompat {
        val insets = compat.getInsets(WindowInsetsCompat.Type.systemBars())
        // The flag is shared by every dispatch to one listener, so later dispatches return the
        // insets untouched and the layout is adjusted only once.
        if (!haveSet.element) {
            haveSet.element = true
            statusBarHeight = max(statusBarHeight, insets.top)
            callback.invoke(insets)
            //给标题栏加上状态栏高度
            findToolbar(rootView)?.let {
                val params = it.layoutParams as ViewGroup.MarginLayoutParams
                val topHeight = insets.top
                // For a QuecTitleBar, its rootView gets the extra height plus top padding, and the
                // bar itself gets only the height. Any other toolbar gets both directly.
                if (it is QuecTitleBar) {
                    it.rootView?.let { root ->
                        applyExtraHeight(context, root, topHeight, true)
                    }
                    applyExtraHeight(context, it, topHeight, false)
                } else {
                    applyExtraHeight(context, it, topHeight, true)
                }
                it.layoutParams = params
            }
            if (setBottomPadding) {
                //给根布局下第三层的内容布局补上底部系统栏高度
                val flRoot = getChildViewGroup(rootView, 0)
                val llInflate = getChildViewGroup(flRoot, 1)
                val viewStub = getChildViewGroup(llInflate, 0)
                viewStub?.let {
                    it.setPadding(
                        it.paddingLeft,
                        it.paddingTop,
                        it.paddingRight,
                        it.paddingBottom + insets.bottom
                    )
                }
            }
        }
        return compat
    }

    /**
     * Returns the child only when view is a ViewGroup with more than index children and that child
     * is itself a ViewGroup. Otherwise it returns null, which lets lookups be chained.
     */
    private fun getChildViewGroup(view: View?, index: Int): ViewGroup? {
        var viewGroup: ViewGroup? = null
        view?.let {
            if (view is ViewGroup) {
                if (view.childCount >= index + 1) {
                    val childView = view.getChildAt(index)
                    if (childView is ViewGroup) {
                        viewGroup = childView
                    }
                }
            }
        }
        return viewGroup
    }

    private fun findToolbar(rootView: View): View? {
        return searchToolbar(rootView)
    }

    //深度优先查找标题栏，同时关闭途经View的fitsSystemWindows
    private fun searchToolbar(view: View): View? {
        // Each view visited before a match loses fitsSystemWindows, so the framework does not also
        // pad it while this helper adds the inset itself. The search stops at the first match in
        // depth-first order, so views after it keep the flag.
        if (view.fitsSystemWindows) {
            view.fitsSystemWindows = false
        }
        if (view is QuecTitleBar) {
            return view
        }
        if (view is MaterialToolbar) {
            return view
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                val child = view.getChildAt(i)
                val result = searchToolbar(child)
                if (result != null) {
                    return result
                }
            }
        }

        return null
    }

    @JvmStatic
    fun applyExtraHeight(
        context: Context,
        toolbar: View?,
        height: Int,
        setTopPadding: Boolean = false,
        setBottomPadding: Boolean = false
    ) {
        toolbar?.let {
            // The view must have MarginLayoutParams, or this cast throws.
            val params = toolbar.layoutParams as ViewGroup.MarginLayoutParams

            val oldParams: ViewGroup.LayoutParams = toolbar.layoutParams
            val newHeight: Int
            // An unmeasured bar, with height 0, gets the action bar size plus the extra amount.
            // For example, 168 + 72 = 240.
            if (toolbar.height == WRAP_CONTENT || toolbar.height == 0) {
                newHeight = getActionBarHeight(context) + height
            } else {
                // Otherwise the height grows by the extra amount, starting from the measured
                // height when the layout height is a constant. A negative amount can
                // shrink it, but never below 0.
                newHeight = ((if (oldParams.height < 0) toolbar.height else oldParams.height) + height).coerceAtLeast(0)
            }

            oldParams.height = newHeight
            toolbar.layoutParams = oldParams
            // Padding grows by the same amount so that content sits below the added area. With
            // neither flag set, only the height changes.
            if (setTopPadding || setBottomPadding) {
                toolbar.setPadding(
                    toolbar.paddingLeft,
                    if (setTopPadding)
                        toolbar.paddingTop + height
                    else
                        toolbar.paddingTop,
                    toolbar.paddingRight,
                    when {
                        setBottomPadding -> toolbar.paddingBottom + height
                        else -> toolbar.paddingBottom
                    }
                )
            }
            toolbar.layoutParams = params
        }
    }

    /** Pads the view's top by the status bar inset once insets arrive. */
    @JvmStatic
    fun applyTopInset(context: Context, view: View) {
        // Runs on every dispatch and replaces the top padding rather than adding to it, so
        // repeated dispatches do not pile up. The insets are returned unchanged.
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, compat ->
            val top = compat.getInsets(WindowInsetsCompat.Type.statusBars()).top
            v.setPadding(v.paddingLeft, top, v.paddingRight, v.paddingBottom)
            compat
        }
    }

    fun applyBottomInset(rootView: View, insets: Insets) {
        // Grows both the height and the bottom padding by the bottom inset.
        applyExtraHeight(rootView.context, rootView, insets.bottom, false, true)
    }

    //监听系统栏insets，只在第一次回调时调整标题栏和底部边距
    fun setupWindowInsets(
        context: Context,
        rootView: View,
        setBottomPadding: Boolean,
        callback: (Insets) -> Unit
    ) {
        // Each call gets its own flag, captured by the listener, so every page gets one first
        // pass. Installing the listener replaces any earlier one on rootView.
        var haveSet = kotlin.jvm.internal.Ref.BooleanRef()//防止多次调用
        ViewCompat.setOnApplyWindowInsetsListener(
            rootView,
            fun(view: View, compat: WindowInsetsCompat): WindowInsetsCompat {
                return applyWindowInsets(
                    haveSet,
                    callback,
                    rootView,
                    setBottomPadding,
                    context,
                    view,
                    compat
                )
            }
        )
    }
}
