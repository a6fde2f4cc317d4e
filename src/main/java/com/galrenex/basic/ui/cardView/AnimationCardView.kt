/*
 * Draws a translucent fill that sweeps left to right across the card after a click, then clears
 * it. When enableAnimation is set, performClick starts an ObjectAnimator on start. Each setter
 * call invalidates, and onDraw paints a rectangle whose width is that fraction of the view width.
 */
package com.galrenex.basic.ui.cardView

import colorutils.ColorBlender
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.cardview.widget.CardView
import com.galrenex.basic.ui.R
import com.galrenex.ui.config.`R$color` as ConfigColor

class AnimationCardView :CardView {

    var enableAnimation  = false
    // Progress of the fill, driven by ObjectAnimator through setStart
    var start:Float = 0f
        set(value) {
            field = value
            invalidate()
        }
    /**
     * Top of the animated range. The reset in onDraw fires only when start equals exactly 1f,
     * which is this default.
     */
    var max:Float = 1f
    var paint:Paint
    var color = Color.parseColor("#66999999") // 40% opacity grey
    var colorRed = Color.RED
    val rect = Rect()
    var redPaint:Paint? = null

    constructor(context: Context)  : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        paint = Paint()
        paint.color = color
        paint.style = Paint.Style.FILL
        val array = context.obtainStyledAttributes(attrs, R.styleable.AnimationCardView)
        enableAnimation = array.getBoolean(R.styleable.AnimationCardView_enableAnimation, false)
        // Fallback fill colour when animateColor is absent: the config colour M1 passed through
        // ColorBlender.applyAlpha with 0.08f.
        val defaultColor = ColorBlender.applyAlpha(0.08f, context.resources.getColor(ConfigColor.M1))
        color = array.getColor(R.styleable.AnimationCardView_animateColor, defaultColor)
        paint.color = color
        array.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        rect.left = 0
        rect.bottom = height
        rect.top = 0
        // With width 400 and start 0.25, the fill spans x 0 to 100.
        rect.right = (width * start).toInt()
        canvas.drawRect(rect, paint)
        // At the final value, start goes back to 0 through its setter, which invalidates, and
        // another redraw follows 150 ms later, so the full fill gives way to an empty card.
        if(start == 1f){
            start = 0f
            postInvalidateDelayed(150)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun performClick(): Boolean {
        if(enableAnimation){
            playStartAnimation()
        }
        return super.performClick()
    }

    /**
     * Changes only the paint, so color keeps the value read from attributes.
     */
    fun setAnimationColor(animationColor:Int){
        paint.color = animationColor
    }

    fun playStartAnimation(){
        // The property name "start" resolves to the generated setStart, so every animation frame
        // passes through its invalidate.
        val animator = ObjectAnimator.ofFloat(this, "start",0f, max)
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.duration = 350
        animator.start()
    }

}
