/*
 * Image checkbox that swaps its background between an on and an off image and detects taps itself.
 * onTouchEvent records the down point and, on release, calls performClick only for a short, nearly
 * still touch. performClick toggles through setChecked, which reapplies the background only when
 * the state really changes, then runs normal click handling.
 */
package com.galrenex.basic.ui.checkbox

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.SoundEffectConstants
import android.view.View
import android.view.ViewConfiguration
import android.widget.Checkable
import androidx.appcompat.widget.AppCompatImageView
import com.galrenex.basic.ui.R
import kotlin.math.abs

class QuecCustomCheckbox : AppCompatImageView, Checkable {

    private var checked = false
    private var touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var clickTimeout = ViewConfiguration.getPressedStateDuration() + ViewConfiguration.getTapTimeout()
    private var downX: Float = 0f
    private var downY: Float = 0f
    private var lastX: Float = 0f

    /**
     * Both constructors need a non-null AttributeSet, so the view comes from layout inflation or
     * an explicit attribute set.
     */
    constructor(context: Context, attributes: AttributeSet) : this(context, attributes, 0)

    constructor(context: Context, attributes: AttributeSet, defStyleAttr: Int) : super(context, attributes, defStyleAttr) {
        updateBackground()
    }

    private fun updateBackground() {
        // Runs on every state change, so clickability is forced back on whenever the state flips.
        isClickable = true
        if (checked) {
            setBackgroundResource(R.drawable.quec_basic_ui_cb_on)
        } else {
            setBackgroundResource(R.mipmap.quec_basic_ui_cb_off)
        }
    }

    override fun isChecked(): Boolean {
        return checked
    }
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if(isEnabled && isClickable){
            val action = event.action
            // Offsets are measured from the last ACTION_DOWN point; on ACTION_DOWN itself they are
            // stale and unused.
            val offsetX = event.x - downX
            val offsetY = event.y - downY
            when (action) {
                MotionEvent.ACTION_DOWN -> {
                    downX = event.x
                    downY = event.y
                    lastX = downX
                    isPressed = true
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    val upTime: Long = event.eventTime - event.downTime
                    // ACTION_CANCEL only clears the pressed state, because the click test below
                    // requires ACTION_UP. With a touchSlop of 16 px, a release 20 px to the side
                    // is not a click either.
                    isPressed = false
                    // Treat as a click only if the finger stayed within the touch slop and was released quickly
                    if (action == MotionEvent.ACTION_UP && abs(offsetX) < touchSlop && abs(offsetY) < touchSlop && upTime < clickTimeout) {
                        performClick()
                    }
                }
            }
            // Consumes the whole gesture while enabled and clickable; returning false otherwise
            // lets other handlers receive it.
            return true
        }else{
            return false
        }
    }

    override fun performClick(): Boolean {
        // Toggling first means a click listener already sees the new state.
        toggle()
        val handled = super.performClick()
        // View.performClick plays the sound itself only when a listener exists and then returns
        // true, so this covers the no-listener case.
        if (!handled) {
            playSoundEffect(SoundEffectConstants.CLICK)
        }
        return handled
    }

    override fun setChecked(checked: Boolean) {
        if(this.checked == checked){
            return
        }
        this.checked = checked
        updateBackground()
    }

    override fun setOnClickListener(l: View.OnClickListener?) {
        super.setOnClickListener(l)
    }

    override fun toggle() {
        setChecked(!checked)
    }

    fun setOnCheckedChangeListener(callback:CheckedChangeCallback){
    }

    interface CheckedChangeCallback{
    }


}
