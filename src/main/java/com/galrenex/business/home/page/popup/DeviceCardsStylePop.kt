/*
 * Popup that lets the user pick one of three home card sizes, with 0 small, 1 centre and 2 big.
 * The chosen style is highlighted through the isSelected state of a container and its image. A tap
 * reports the index to the listener and dismisses the popup. setCardStyle only stores the value,
 * and the highlight is refreshed each time the popup is shown.
 */
package com.galrenex.business.home.page.popup

import android.content.Context
import android.view.View
import com.galrenex.business.home.page.databinding.QuecHomePageDeviceCardsStylePopupBinding
import razerdp.basepopup.BasePopupWindow

class DeviceCardsStylePop(private val context: Context) : BasePopupWindow(context) {

    /**
     * Defaults to 1, the centre card, until setCardStyle is called.
     */
    private var currentCardStyle: Int = 1

    private var onStyleSelected: ((Int) -> Unit)? = null

    private val binding: QuecHomePageDeviceCardsStylePopupBinding

    init {
        setPopupFadeEnable(false)
        // The binding must exist before setContentView and before updateSelection, which reads its
        // views.
        binding = QuecHomePageDeviceCardsStylePopupBinding.inflate(getContext().layoutInflater)
        setContentView(binding.root)
        setupViews()
        updateSelection()
        bindClickListeners()
    }

    private fun setupViews() {
    }

    private fun bindClickListeners() {
        binding.btnClose.setOnClickListener {
            dismiss()
        }

        binding.llCardSmallChoose.setOnClickListener {
            selectCard(binding.llCardSmallChoose, binding.ivCardSmallChoose)
            // The listener is nullable, so with none set, a tap only highlights and closes.
            onStyleSelected?.invoke(0)
            dismiss()
        }

        binding.llCardCentreChoose.setOnClickListener {
            selectCard(binding.llCardCentreChoose, binding.ivCardCentreChoose)
            onStyleSelected?.invoke(1)
            dismiss()
        }

        binding.llCardBigChoose.setOnClickListener {
            selectCard(binding.llCardBigChoose, binding.ivCardBigChoose)
            onStyleSelected?.invoke(2)
            dismiss()
        }
    }

    private fun selectCard(selectedContainer: View, selectedImage: View) {
        // 重置所有选中状态
        val allContainers = listOf(
            binding.llCardBigChoose,
            binding.llCardCentreChoose,
            binding.llCardSmallChoose
        )

        val allImages = listOf(
            binding.ivCardBigChoose,
            binding.ivCardSmallChoose,
            binding.ivCardCentreChoose
        )

        // Clearing every container and image first leaves exactly one pair selected; the order of
        // the two lists does not matter.
        allContainers.forEach { it.isSelected = false }
        allImages.forEach { it.isSelected = false }

        // 设置当前选中状态
        selectedContainer.isSelected = true
        selectedImage.isSelected = true
    }

    private fun updateSelection() {
        // Any value other than 0, 1 or 2 matches no branch, so the previous highlight stays.
        when (currentCardStyle) {
            0 -> {
                selectCard(binding.llCardSmallChoose, binding.ivCardSmallChoose)
            }
            1 -> {
                selectCard(binding.llCardCentreChoose, binding.ivCardCentreChoose)
            }
            2 -> {
                selectCard(binding.llCardBigChoose, binding.ivCardBigChoose)
            }
        }
    }

    fun setOnStyleSelectedListener(listener: ((Int) -> Unit)?) {
        onStyleSelected = listener
    }

    fun setCardStyle(style: Int) {
        // Only stored here; the highlight follows when onShowing runs updateSelection.
        currentCardStyle = style
    }

    override fun onShowing() {
        super.onShowing()
        // Runs after the base class so the stored style is applied each time the popup appears,
        // not only at construction.
        updateSelection()
    }
}
