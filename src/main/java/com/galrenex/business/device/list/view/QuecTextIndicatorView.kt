/*
 * A text view that animates a trailing indicator, growing it one character per interval and then
 * wrapping back to one. setShowUpdateAnimation calls updateState, which starts or stops a single
 * coroutine on a main-thread scope. Attaching to the window reruns updateState, and detaching
 * cancels the job. Each tick rewrites the view's own text.
 */
package com.galrenex.business.device.list.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield

class QuecTextIndicatorView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs)  {

    private var showUpdateAnimation: Boolean = false

    private var indicator: String = "..."

    private var intervalMillis: Long = 1000

    private var job: Job? = null
    private val scope: CoroutineScope by lazy { MainScope() }

    /**
     * Count of indicator characters shown. It cycles from 1 to indicator.length and is not reset
     * when the job stops, so a restart resumes mid-cycle.
     */
    @Volatile
    private var visibleLength = 1

    fun setShowUpdateAnimation(showUpdateAnimation: Boolean) {
        this.showUpdateAnimation = showUpdateAnimation
        updateState()
    }

    /**
     * Neither this setter nor setTime restarts the loop; the loop reads indicator and
     * intervalMillis again on every tick.
     */
    fun setIndicator(indicator: String) {
        this.indicator = indicator
    }

    fun setTime(time: Long) {
        intervalMillis = time
    }

    // Repeatedly replaces the trailing indicator with a growing prefix of it.
    private fun startJob() {
        // This guard stops a second loop from starting while a job reference exists.
        if (job != null) return

        job = scope.launch {
            while (true) {
                val source = text.takeUnless { it.isNullOrBlank() } ?: ""
                // The current text is cut at the first occurrence of the indicator's first
                // character. With indicator "..." and text "Loading..", the base is "Loading" and
                // the text shows "Loading.", "Loading..", "Loading...", then "Loading." again.
                val indicatorIndex = source.indexOf(indicator[0])
                val targetIndex = if (indicatorIndex >= 0) indicatorIndex else source.length
                val sourcePlainText = source.subSequence(0, targetIndex).toString()
                val targetText = indicator.substring(0, visibleLength)
                setText(sourcePlainText + targetText)
                postInvalidate()
                withContext(Dispatchers.Main) {
                    delay(intervalMillis)
                    yield()
                    visibleLength++
                    if (visibleLength > indicator.length) {
                        visibleLength = 1
                    }
                }
            }
        }
        job?.start()
    }

    private fun stopJob() {
        job?.cancel()
        job = null
    }

    private fun updateState() {
        when {

            showUpdateAnimation -> {
                startJob()
            }

            // When not animating, nothing happens if no job is active and the indicator and
            // interval are usable; every other case cancels the job.
            !showUpdateAnimation && job?.isActive != true && indicator.isNotBlank() && intervalMillis >= 0 -> {}
            indicator.isBlank() || intervalMillis < 0 -> {
                stopJob()
            }
            else -> {
                stopJob()
            }
        }
    }
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        updateState()
    }
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopJob()

    }

    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        super.setText(text, type)
    }
}
