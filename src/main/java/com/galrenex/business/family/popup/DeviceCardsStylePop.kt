/*
 * Shows a popup for choosing one of three device card sizes and reports the choice to a callback
 * as an integer code. The codes 0, 1 and 2 map to the small, centre and big rows, and
 * refreshSelection turns the stored code into highlighted views through selectCardStyle.
 * setCardStyle only stores the code, and onShowing applies it each time the popup appears. Tapping
 * a row highlights it, reports its code and dismisses the popup, while the dismiss area closes it
 * without reporting anything.
 */
package com.galrenex.business.family.popup

import response.EmptyResponse

import android.content.Context
import android.view.View

import com.galrenex.business.family.databinding.QuecFamilyPageDeviceCardsStylePopupBinding

import razerdp.basepopup.BasePopupWindow

class DeviceCardsStylePop(private val context: Context) :
    BasePopupWindow(context) {

    private lateinit var binding: QuecFamilyPageDeviceCardsStylePopupBinding
    /**
     * Defaults to 1, so centre is highlighted until setCardStyle changes it. A value outside 0 to
     * 2 matches no branch in refreshSelection, which leaves the current highlight as it is.
     */
    private var style: Int = 1
    private var styleListener: ((Int) -> EmptyResponse)? = null

    init {
        setPopupFadeEnable(false)
        // The binding must exist before setContentView and before any listener refers to its
        // views.
        binding = QuecFamilyPageDeviceCardsStylePopupBinding.inflate(getContext().layoutInflater)
        setContentView(binding.root)
        initView()

        refreshSelection()
        setListeners()
    }

    private fun initView() {
    }

    /**
     * Clears all six views first so only one card and its check remain selected; for example,
     * choosing small after centre deselects centre's pair.
     */
    private fun selectCardStyle(cardBg: View, check: View) {
        val views = listOf(
            binding.llCardBigChoose, binding.llCardCentreChoose, binding.llCardSmallChoose, // Card backgrounds
            binding.ivCardBigChoose, binding.ivCardSmallChoose, binding.ivCardCentreChoose  // Checks
        )

        for (view in views) {
            view.isSelected = false
        }
        cardBg.isSelected = true
        check.isSelected = true
    }

    private fun refreshSelection() {
        when(style) {
            0 -> selectCardStyle(binding.llCardSmallChoose, binding.ivCardSmallChoose)
            1 -> selectCardStyle(binding.llCardCentreChoose, binding.ivCardCentreChoose)
            2 -> selectCardStyle(binding.llCardBigChoose, binding.ivCardBigChoose)
        }
    }

    private fun setListeners() {
        // Closes without invoking styleListener, so no style code is reported.
        binding.viewDismiss.setOnClickListener {
            dismiss()
        }

        // Updates only the highlight, not the style field, so the next onShowing restores the
        // stored style unless setCardStyle is called with the chosen code.
        binding.llCardSmallChoose.setOnClickListener {
            selectCardStyle(binding.llCardSmallChoose, binding.ivCardSmallChoose)
            styleListener?.invoke(0)
            dismiss()
        }

        binding.llCardCentreChoose.setOnClickListener {
            selectCardStyle(binding.llCardCentreChoose, binding.ivCardCentreChoose)
            styleListener?.invoke(1)
            dismiss()
        }

        binding.llCardBigChoose.setOnClickListener {
            selectCardStyle(binding.llCardBigChoose, binding.ivCardBigChoose)
            styleListener?.invoke(2)
            dismiss()
        }
    }

    /**
     * Passing null clears the callback, and row taps then still highlight and dismiss.
     */
    fun setOnStyleSelectedListener(listener: ((Int) -> EmptyResponse)?) {
        styleListener = listener
    }

    /**
     * Only stores the value; the highlight changes when onShowing runs refreshSelection.
     */
    fun setCardStyle(style: Int) {
        this.style = style
    }

    /**
     * Re-applies the stored style on every show, replacing any highlight left by an earlier tap.
     */
    override fun onShowing() {
        super.onShowing()
        refreshSelection()
    }
}
