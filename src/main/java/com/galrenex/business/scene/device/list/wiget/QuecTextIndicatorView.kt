/*
 * Text view that animates an indicator after its text by rewriting its own text in a loop on a
 * main-thread coroutine. Each pass keeps the text before the first occurrence of the indicator's
 * first character and adds the first position characters of the indicator. It then waits time
 * milliseconds and moves position forward, going back to 1 after the full length.
 * setShowUpdateAnimation and onAttachedToWindow start or stop the loop through
 * updateAnimationState, and onDetachedFromWindow cancels it.
 */
package com.galrenex.business.scene.device.list.wiget

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class QuecTextIndicatorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs){
    private var indicator: String? = "..."
    private  var time : Long = 1000
    @Volatile
    private var position: Int = 1
    private var job: Job? = null
    private var showUpdateAnimation = false
    private val scope by lazy {
        MainScope()
    }

    private fun startJob() {
        // Only one loop runs at a time; calls made while job is set do nothing.
        if (job == null) {
            job = scope.launch {
                do {
                    var text: CharSequence? = this@QuecTextIndicatorView.getText()
                    if (text.isNullOrBlank()) {
                        text = ""
                    }
                    // Example: text "Loading.." with indicator "..." and position 3 finds '.' at
                    // index 7 and sets "Loading...". Text without that character keeps its full
                    // length.
                    var index = text!!.indexOf(indicator!![0])
                    index = if (index < 0) {
                        text.length
                    } else{
                        index
                    }
                    val str = "${text.subSequence(0,index)}${indicator?.let { it.substring(0, minOf(position, it.length)) }}"
                    setText(str)
                    postInvalidate()
                    withContext(Dispatchers.Main) {
                        delay(time)
                        // With "..." position goes 1, 2, 3, 1, so the dots grow and then start
                        // again.
                        position++
                        if (position > indicator!!.length) {
                            position = 1
                        }
                    }
                } while (true)
            }
            job?.start()
        }
    }

    private fun stopJob() {
        job?.cancel()
        // Clearing job lets a later startJob launch a new loop.
        job = null
    }

    private fun updateAnimationState() {
        if (showUpdateAnimation)
            startJob()
        else if (job?.isActive == true || indicator.isNullOrBlank() || time < 0) {
            stopJob()
        }
    }

    fun setShowUpdateAnimation(isShow: Boolean) {
        showUpdateAnimation = isShow
        updateAnimationState()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        updateAnimationState()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopJob()
    }

    fun setIndicator(indicator: String) {
        this.indicator = indicator
    }

    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        super.setText(text, type)
    }

    fun setTime(time: Long) {
        this.time = time
    }

}
